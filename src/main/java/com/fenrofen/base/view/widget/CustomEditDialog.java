package com.fenrofen.base.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrofen.base.R;

/**
 * Dialog with a title, one text field and an ok and a cancel button (layout base_dialog_edit),
 * built by its Builder. A button calls its listener with this dialog and BUTTON_POSITIVE /
 * BUTTON_NEGATIVE; the listener dismisses, or leaves the dialog open for the text to be mended.
 * The tag holds what the text belongs to.
 */
public class CustomEditDialog extends Dialog {

    private final EditText etMessage;
    private Object tag;

    private CustomEditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_edit);
        etMessage = findViewById(R.id.et_dialog_message);
    }

    public String getMessage() {
        return etMessage.getText().toString();
    }

    public void setMessage(String message) {
        etMessage.setText(message);
        etMessage.setSelection(etMessage.length());
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private int messageHint;
        private boolean messageEnable = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The hint the empty text field shows (a string resource).
         */
        public Builder setMessageHint(int hintRes) {
            messageHint = hintRes;
            return this;
        }

        /**
         * false: the text field takes no input.
         */
        public Builder setMessageEnable(boolean enable) {
            messageEnable = enable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * An empty title is hidden, as is a button without text.
         */
        public CustomEditDialog create() {
            CustomEditDialog dialog = new CustomEditDialog(context);
            TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            dialog.setMessage(message);
            if (messageHint != 0) {
                dialog.etMessage.setHint(messageHint);
            }
            dialog.etMessage.setEnabled(messageEnable);
            CustomDialog.setButton(dialog, dialog.findViewById(R.id.tv_dialog_ok), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            CustomDialog.setButton(dialog, dialog.findViewById(R.id.tv_dialog_cancel), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
