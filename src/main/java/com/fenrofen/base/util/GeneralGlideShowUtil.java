package com.fenrofen.base.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Device pictures shown through Glide.
 */
public class GeneralGlideShowUtil {

    /**
     * Shows the picture of the device type, with placeholderRes until it loads or if it cannot.
     */
    public static void toImgShow(ImageView imageView, String deviceTypeName, int placeholderRes) {
        // TODO(lead): load FenrofenUser.getInstance().getDeviceImageUrl(deviceTypeName) with this placeholder once the stand-in cloud has it
        Glide.with(imageView).load(placeholderRes).into(imageView);
    }
}
