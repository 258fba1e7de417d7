/*
 * Finds a drawable's resource ID by name; Android returns 0 if none matches.
 */
package app.image

import android.content.Context

fun Context.getDrawableResourceId(imageFileName: String) =
    resources.getIdentifier(imageFileName, "drawable", packageName)
