/*
 * A plain AppCompatEditText whose constructor is the one layout inflation calls, so XML layouts
 * can use it.
 */
package com.fenrofen.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text input field of the forms.
 */
public class InputEditext extends AppCompatEditText {

    public InputEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
