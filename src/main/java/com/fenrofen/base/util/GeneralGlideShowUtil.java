package com.fenrofen.base.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrofen.sdk.FenrofenUser;

/**
 * Device pictures shown through Glide.
 */
public class GeneralGlideShowUtil {

    /**
     * Shows the cloud's picture of the device type, with placeholderRes until it loads or if it cannot.
     */
    public static void toImgShow(ImageView imageView, String deviceTypeName, int placeholderRes) {
        Glide.with(imageView).load(FenrofenUser.getInstance().getDeviceImageUrl(deviceTypeName))
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes)).into(imageView);
    }
}
