package com.fenrofen.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view for the loading animation over a picture that is not there yet.
 */
public class FrescoGifView extends SimpleDraweeView {

    public FrescoGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
