/*
 * A Button subclass that sizes itself as a square whose side follows the width spec the parent
 * offers.
 */
package com.fenrevik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CustomButton as tall as it is wide.
 */
public class SquareButton extends CustomButton {
    public SquareButton(Context context) {
        this(context, null);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height measure exactly like the
        // width, so a 120 px wide slot yields a 120 × 120 button whatever height the parent
        // offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
