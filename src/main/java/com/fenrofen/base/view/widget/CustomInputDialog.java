package com.fenrofen.base.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrofen.base.R;

/**
 * Dialog asking for one line of text (layout base_dialog_edit): a title, the field with its hint,
 * and an ok and a cancel button. A button calls its listener with this dialog and BUTTON_POSITIVE /
 * BUTTON_NEGATIVE; the listener dismisses, or leaves the dialog open for the text to be mended.
 */
public class CustomInputDialog extends Dialog {

    private final EditText etMessage;

    public CustomInputDialog(Context context, String title, String hint, String okText,
                             DialogInterface.OnClickListener okListener, String cancelText,
                             DialogInterface.OnClickListener cancelListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_edit);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        etMessage = findViewById(R.id.et_dialog_message);
        etMessage.setHint(hint);
        setButton(R.id.tv_dialog_ok, okText, okListener, DialogInterface.BUTTON_POSITIVE);
        setButton(R.id.tv_dialog_cancel, cancelText, cancelListener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * The text typed, without spaces around it.
     */
    public String getMessage() {
        return etMessage.getText().toString().trim();
    }

    private void setButton(int id, String text, DialogInterface.OnClickListener listener, int which) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> listener.onClick(this, which));
    }
}
