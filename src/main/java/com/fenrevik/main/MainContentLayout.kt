/*
 * A RelativeLayout whose touch interception follows the private intercepting flag; it starts
 * false, so touches pass through to the children.
 */
package com.fenrevik.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class MainContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    private var intercepting = false

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return intercepting
    }
}
