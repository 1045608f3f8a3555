package com.fenrofen.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading spinner of the video screens.
 */
public class ChrysanthemumView extends View {

    public ChrysanthemumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
