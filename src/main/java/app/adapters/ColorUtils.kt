/*
 * Converts one 8-bit channel of a packed color int to a fraction from 0 to 1; for example, 255
 * gives 1.0.
 */
package app.adapters

import android.graphics.Color
import androidx.annotation.ColorInt

object ColorUtils {
	fun getRedFraction(@ColorInt color: Int): Float {
		return Color.red(color) / 255f
	}
	fun getGreenFraction(@ColorInt color: Int): Float {
		return Color.green(color) / 255f
	}
	fun getBlueFraction(@ColorInt color: Int): Float {
		return Color.blue(color) / 255f
	}
}
