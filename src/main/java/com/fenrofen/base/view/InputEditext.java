package com.fenrofen.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text input field of the forms.
 */
public class InputEditext extends AppCompatEditText {

    public InputEditext(Context context) {
        super(context);
    }

    public InputEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
