package com.dormelin.weeye.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;

import com.dormelin.weeye.R;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.sdk.listener.FenrofenSetPwdDeviceListener;

/**
 * Asks for a camera's video password (layout dialog_video_pwd); only its buttons close it. Ok with
 * a password closes and tells the listener's onSuccess; ok with none says it is empty; cancel
 * closes and tells onFailed.
 */
public class InputPwdDialog extends Dialog {

    public InputPwdDialog(Context context, FenrofenSetPwdDeviceListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_pwd);
        setCancelable(false);
        EditText etPassword = findViewById(R.id.et_password);
        findViewById(R.id.positiveButton).setOnClickListener(v -> {
            String pwd = etPassword.getText().toString().trim();
            if (pwd.isEmpty()) {
                CommonUtils.showToast(R.string.toast_null_password);
                return;
            }
            dismiss();
            listener.onSuccess(pwd);
        });
        findViewById(R.id.negativeButton).setOnClickListener(v -> {
            dismiss();
            listener.onFailed();
        });
    }
}
