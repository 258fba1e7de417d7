/*
 * Configures an image request so the loaded image gets all four corners rounded by the activity's
 * background corner radius dimension.
 */
package com.fenrevik.slide.ui.puzzle

import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.fenrevik.slide.R

internal class ImageRequestConfigurer(
    private val activity: PuzzleActivity
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        // getDimension returns the value already scaled to pixels for the device, which is the
        // unit the transformation takes.
        val radius = activity.resources.getDimension(R.dimen.background_corner_radius)
        builder.transformations(RoundedCornersTransformation(radius, radius, radius, radius))
    }
}
