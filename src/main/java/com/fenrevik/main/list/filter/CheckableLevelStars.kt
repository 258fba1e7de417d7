/*
 * A ConstraintLayout that inflates the checkable_level_stars data-binding layout into itself and
 * passes it a star level and a checked state read from XML attributes. The init block reads both
 * attributes, rejects a bad level and then inflates and binds. setChecked later updates the field
 * and the binding together.
 */
package com.fenrevik.main.list.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.fenrevik.R
import databinding.CheckableLevelStarsBinding

class CheckableLevelStars(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CheckableLevelStarsBinding
    private var level: Int = 0
    private var checked: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setChecked(checked: Boolean) {
        this.checked = checked
        binding.setChecked(this.checked)
    }

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CheckableLevelStars, 0, 0)
        try {
            checked = attributes.getBoolean(R.styleable.CheckableLevelStars_checked, false)
            // The level defaults to 1 when the attribute is absent.
            level = attributes.getInteger(R.styleable.CheckableLevelStars_level, 1)
        } finally {
            attributes.recycle()
        }

        // A level of 0 or below throws here, before anything is inflated.
        if (level < 1) {
            throw IllegalArgumentException("level should be one or more")
        }
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.checkable_level_stars,
                this,
                true)
        binding.setChecked(checked)
        binding.setLevel(level)
    }

}
