/*
 * Gives a check box the app's font through CustomTextView.applyFont.
 */
package com.fenrevik.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A CheckBox in the app's font (see CustomTextView).
 */
public class CustomCheckBox extends AppCompatCheckBox {
    public CustomCheckBox(Context context) {
        // Passes null attributes so the font is applied in one place.
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.applyFont(this);
    }
}
