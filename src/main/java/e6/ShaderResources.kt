package e6

import android.content.Context
import androidx.annotation.RawRes

/**
 * Reads GLSL source kept as raw resources.
 */
object ShaderResources {
    fun readString(context: Context, @RawRes resId: Int): String =
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
}
