/*
 * Gives a button the app's font through CustomTextView.applyFont.
 */
package com.fenrevik.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app's font (see CustomTextView).
 */
public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        // Passes null attributes so the font is applied in one place.
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.applyFont(this);
    }
}
