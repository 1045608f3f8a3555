package com.dormelin.weeye.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a play screen shows a video file in.
 */
public class IjkVideoView extends FrameLayout {

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
