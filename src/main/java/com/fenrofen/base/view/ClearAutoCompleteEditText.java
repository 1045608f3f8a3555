/*
 * An auto-complete text field that adds nothing to AppCompatAutoCompleteTextView; its two-argument
 * constructor lets layouts inflate it from XML.
 */
package com.fenrofen.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Account input field of the log-in form.
 */
public class ClearAutoCompleteEditText extends AppCompatAutoCompleteTextView {

    public ClearAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
