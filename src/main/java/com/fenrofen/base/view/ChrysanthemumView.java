package com.fenrofen.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The loading spinner of the video screens (its picture is the view's background).
 */
public class ChrysanthemumView extends View {

    public ChrysanthemumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the spinner round once a second until stopAnimation.
     */
    public void startAnimation() {
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        startAnimation(turn);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
