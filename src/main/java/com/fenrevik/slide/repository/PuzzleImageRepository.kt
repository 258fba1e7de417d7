/*
 * Downloads a puzzle's remote image, re-encodes it as WEBP into local storage and records in the
 * database that the image is present. downloadPuzzleImage gets the file name through the DAO and
 * builds the URL from a string resource. It then does the file and network work on the IO
 * dispatcher. Failures inside that block are logged and returned as PuzzleSaveResult.Empty instead
 * of thrown.
 */
package com.fenrevik.slide.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.fenrevik.slide.R
import com.fenrevik.slide.database.PuzzleDao
import app.image.BitmapLoader
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * The constructor is private, so instances come only from getInstance.
 */
class PuzzleImageRepository private constructor(
    private val context: Context,
    private val puzzleDao: PuzzleDao
) {

    private val httpClient = OkHttpClient()

    suspend fun downloadPuzzleImage(puzzleId: Int): PuzzleSaveResult {
        // This lookup runs on the caller's dispatcher before the switch to IO, and it sits outside
        // the try, so its exceptions reach the caller.
        val puzzle = puzzleDao.findPuzzleById(puzzleId)
        val imageFileName = puzzle.imageFileName
        val request = Request.Builder().url(buildImageUrl(imageFileName)).build()
        return withContext(Dispatchers.IO) {
            try {
                // Create directory if not exist
                val directory = BitmapLoader.getImageDirectory(context)
                if (!directory.exists()) {
                    directory.mkdir()
                }
                // Remove the previous file
                val imageFile = BitmapLoader.getImageFile(context, imageFileName)
                // The old file is deleted before the request, so a download that fails before
                // writing leaves no stale image behind.
                if (imageFile.exists()) {
                    imageFile.delete()
                }
                // Execute request and check for failure
                FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { httpResponse ->
                    if (!httpResponse.isSuccessful) {
                        Timber.d("Status code: ${httpResponse.code}: Fail to download puzzleId:$puzzleId image}")
                        // This returns from the withContext block, and use still closes the
                        // response.
                        return@withContext PuzzleSaveResult.Empty
                    }
                    // Get image stream from response body
                    val byteStream = httpResponse.body?.byteStream()
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = false }
                    // decodeStream returns null for data it cannot decode, so undecodable data and
                    // a missing body both end in this IOException and then Empty.
                    val image = byteStream?.use {
                        BitmapFactory.decodeStream(it, null, options)
                    } ?: throw IOException("input stream is null, or cannot be used to decode a bitmap")
                    // Write image file
                    FileOutputStream(imageFile).use { out ->
                        if (!image.compress(imageFormat, 80, out)) throw IOException("cannot encode the image")
                        out.flush()
                    }
                    // Mark image as downloaded
                    puzzleDao.updateImageDownloaded(puzzleId, true)
                    // Return success result
                    PuzzleSaveResult.Success(puzzleId)
                }
            } catch (e: Exception) {
                Timber.d("$e : Fail to download puzzleId:$puzzleId image")
                PuzzleSaveResult.Empty
            }
        }
    }

    suspend fun updateCacheFlag(puzzleId: Int, cached: Boolean) {
        puzzleDao.updateImageDownloaded(puzzleId, cached)
    }

    private fun buildImageUrl(imageFileName: String): String {
        // For the file name "cat", this yields the image_remote string followed by "cat.webp".
        return context.getString(R.string.image_remote) + imageFileName + ".webp"
    }

    companion object {
        private val imageFormat = Bitmap.CompressFormat.WEBP

        @Volatile
        private var instance: PuzzleImageRepository? = null

        fun getInstance(context: Context, puzzleDao: PuzzleDao) =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance. Once one exists, later arguments are ignored.
                instance ?: PuzzleImageRepository(context, puzzleDao).also { instance = it }
            }
    }

}
