package com.fenrevik.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.FontHolder;

/**
 * A TextView in the app's font: FontHolder's medium font for a bold text style, its regular font otherwise.
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    /** Sets the app's font for the view's current style, once FontHolder has loaded it. */
    static void applyFont(android.widget.TextView view) {
        Typeface current = view.getTypeface();
        Typeface font = FontHolder.getTypeface(current != null ? current.getStyle() : Typeface.NORMAL);
        if (font != null) {
            view.setTypeface(font);
        }
    }
}
