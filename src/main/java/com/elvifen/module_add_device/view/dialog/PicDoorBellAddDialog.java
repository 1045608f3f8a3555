package com.elvifen.module_add_device.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.elvifen.module_add_device.R;

/**
 * Offers to add the picture doorbell of the kit to the chime just added: "add" or "later". Each
 * button closes the dialog, then calls its listener.
 */
public class PicDoorBellAddDialog extends Dialog {

    public PicDoorBellAddDialog(Context context, View.OnClickListener onAdd, View.OnClickListener onSkip) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pic_door_bell_add);
        setCancelable(false);
        setButton(R.id.tv_door_bell_add, onAdd);
        setButton(R.id.tv_door_bell_skip, onSkip);
    }

    private void setButton(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}
