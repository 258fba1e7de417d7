/*
 * Turns a Bitmap into a GL 2D texture with linear filtering and either repeating or edge-clamped
 * wrapping, keeping only the handle. The constructor consumes the bitmap and leaves the texture
 * bound on the active unit.
 */
package v7

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

class Texture(bitmap: Bitmap, repeat: Boolean = false) {
    private val textureId: Int

    init {
        // Generate a texture handle
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]

        // Bind the texture to this unit
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)

        // Set filtering
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())

        // In OpenGL ES 2.0, GL_REPEAT needs a width and height that are powers of two; clamping
        // has no such limit.
        if (repeat) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT)
        } else {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }

        // Load the bitmap into the bound texture
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // The bitmap is recycled once its pixels are uploaded, so the caller must not use it
        // afterwards.
        bitmap.recycle()
    }

    fun getTextureId(): Int {
        return textureId
    }
}
