package com.fenrofen.base.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrofen.base.R;

/**
 * Dialog with a title, a message and an ok and a cancel button (layout base_dialog_custom).
 * A button calls its listener with this dialog and BUTTON_POSITIVE / BUTTON_NEGATIVE; the
 * listener dismisses. A button without a listener dismisses; one without text is hidden, as is an
 * empty title. Its "don't remind me again" box (cb_never_tip) is hidden unless a screen shows it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String title, String msg, String okText,
                        DialogInterface.OnClickListener okListener, String cancelText,
                        DialogInterface.OnClickListener cancelListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_custom);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        TextView tvMessage = findViewById(R.id.tv_dialog_message);
        TextView tvOk = findViewById(R.id.tv_dialog_ok);
        TextView tvCancel = findViewById(R.id.tv_dialog_cancel);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMessage.setText(msg);
        setButton(this, tvOk, okText, okListener, DialogInterface.BUTTON_POSITIVE);
        setButton(this, tvCancel, cancelText, cancelListener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * True when "don't remind me again" is ticked.
     */
    public boolean isNeverTip() {
        return ((CheckBox) findViewById(R.id.cb_never_tip)).isChecked();
    }

    /**
     * Shows the dialog's button with its text, or hides it when there is none. A tap hands the
     * dialog to the listener, or dismisses it when there is no listener.
     */
    static void setButton(Dialog dialog, TextView button, String text, DialogInterface.OnClickListener listener,
                          int which) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        });
    }
}
