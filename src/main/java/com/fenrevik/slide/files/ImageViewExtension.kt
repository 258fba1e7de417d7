package com.fenrevik.slide.files

import android.widget.ImageView
import app.image.BitmapLoader
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import java.io.File

// In order to load puzzle image with Coil, we have to know where the image is saved in device storage.
// BitmapLoader handles that.
fun ImageView.loadPuzzleImage(imageFileName: String, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    val imageFile: File = BitmapLoader.getImageFile(context, imageFileName)
    // Loading is asynchronous. The builder runs after data and target are set, so it can override
    // either. The Disposable can cancel the load.
    return Coil.imageLoader(context).enqueue(
        ImageRequest.Builder(context)
            .data(imageFile)
            .target(this)
            .apply(builder)
            .build()
    )
}
