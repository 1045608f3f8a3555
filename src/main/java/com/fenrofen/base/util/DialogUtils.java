package com.fenrofen.base.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs the screens share.
 */
public class DialogUtils {

    /**
     * Shows the message with one OK button, which hands the dialog to okListener.
     */
    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener okListener) {
        CommonUtils.showDialog(context, msg, okListener, true);
    }
}
