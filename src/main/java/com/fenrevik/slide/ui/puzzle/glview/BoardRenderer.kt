/*
 * Draws the puzzle board as one solid-colored quad plus four textured frame strips, one per side,
 * each in its own buffer object. Construction makes a Texture from each frame bitmap and gives all
 * five buffers the same two-triangle index list. Vertex data is written only by updateBuffers, so
 * that must run before draw and again whenever the bounds change. draw binds the color program for
 * the board and then the texture program for the strips, passing the same matrix to both, so the
 * strips are drawn after the board.
 */
package com.fenrevik.slide.ui.puzzle.glview

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import com.fenrevik.slide.ui.puzzle.glkit.asFloatBuffer
import com.fenrevik.slide.ui.puzzle.glkit.asShortBuffer
import v7.BufferObjects
import v7.ColorProgram
import v7.Texture
import v7.TexturedProgram
import app.adapters.ColorUtils

class BoardRenderer constructor(
    private val simpleShader: ColorProgram,
    private val textureShader: TexturedProgram,
    @ColorInt private val color: Int,
    frameTopBitmap: Bitmap,
    frameLeftBitmap: Bitmap,
    frameBottomBitmap: Bitmap,
    frameRightBitmap: Bitmap
) {
    private val boardBuffer = BufferObjects()
    /**
     * Two triangles, (0,1,2) and (0,2,3), cover a quad whose corners updateBuffers lists in the
     * order top-left, bottom-left, bottom-right, top-right.
     */
    private val indices = shortArrayOf(0, 1, 2, 0, 2, 3)

    private val topBuffer = BufferObjects()
    private var topFrame = Texture(frameTopBitmap)

    private val leftBuffer = BufferObjects()
    private var leftFrame = Texture(frameLeftBitmap)

    private val bottomBuffer = BufferObjects()
    private var bottomFrame = Texture(frameBottomBitmap)

    private val rightBuffer = BufferObjects()
    private var rightFrame = Texture(frameRightBitmap)

    init {
        boardBuffer.setIndices(indices.asShortBuffer())
        topBuffer.setIndices(indices.asShortBuffer())
        leftBuffer.setIndices(indices.asShortBuffer())
        bottomBuffer.setIndices(indices.asShortBuffer())
        rightBuffer.setIndices(indices.asShortBuffer())
    }

    fun draw(mvpMatrix: FloatArray) {
        simpleShader.use {
            setMvpMatrix(mvpMatrix)

            // indices.size is 6, the number of indices drawn for each quad.
            drawColored(boardBuffer, indices.size)
        }

        textureShader.use {
            setMvpMatrix(mvpMatrix)

            drawTextured(topFrame, topBuffer, indices.size)
            drawTextured(leftFrame, leftBuffer, indices.size)
            drawTextured(bottomFrame, bottomBuffer, indices.size)
            drawTextured(rightFrame, rightBuffer, indices.size)
        }
    }

    /**
     * Each call rebuilds every quad from the bounds. The board uses 7 floats per vertex (x, y, z,
     * r, g, b, and alpha fixed at 1, whatever the color's own alpha), and the strips use 5 (x, y,
     * z, u, v). The strips lie inside the bounds when top > bottom and right > left. For example,
     * with left -1, right 1, top 1, bottom -1 and frameWidth 0.1, the top strip spans y 0.9 to 1
     * and the left strip spans x -1 to -0.9.
     */
    fun updateBuffers(boardRenderInfo: BoardRenderInfo) {
        val leftBound = boardRenderInfo.left
        val rightBound = boardRenderInfo.right
        val topBound = boardRenderInfo.top
        val bottomBound = boardRenderInfo.bottom
        val frameWidth = boardRenderInfo.frameWidth

        val r = ColorUtils.getRedFraction(color)
        val g = ColorUtils.getGreenFraction(color)
        val b = ColorUtils.getBlueFraction(color)

        boardBuffer.setVerticesDynamic(
            floatArrayOf(
                leftBound, topBound, 0f, r, g, b, 1f,
                leftBound, bottomBound, 0f, r, g, b, 1f,
                rightBound, bottomBound, 0f, r, g, b, 1f,
                rightBound, topBound, 0f, r, g, b, 1f
            ).asFloatBuffer()
        )

        // Each strip maps texture (0,0) to its top-left corner and (1,1) to its bottom-right, with
        // no rotation. The outer edge therefore sits at v 0 for the top strip, u 0 for the left, v
        // 1 for the bottom and u 1 for the right.
        topBuffer.setVerticesDynamic(
            floatArrayOf(
                leftBound, topBound, 0f, 0f, 0f,
                leftBound, topBound - frameWidth, 0f, 0f, 1f,
                rightBound, topBound - frameWidth, 0f, 1f, 1f,
                rightBound, topBound, 0f, 1f, 0f
            ).asFloatBuffer()
        )
        leftBuffer.setVerticesDynamic(
            floatArrayOf(
                leftBound, topBound, 0f, 0f, 0f,
                leftBound, bottomBound, 0f, 0f, 1f,
                leftBound + frameWidth, bottomBound, 0f, 1f, 1f,
                leftBound + frameWidth, topBound, 0f, 1f, 0f
            ).asFloatBuffer()
        )
        bottomBuffer.setVerticesDynamic(
            floatArrayOf(
                leftBound, bottomBound + frameWidth, 0f, 0f, 0f,
                leftBound, bottomBound, 0f, 0f, 1f,
                rightBound, bottomBound, 0f, 1f, 1f,
                rightBound, bottomBound + frameWidth, 0f, 1f, 0f
            ).asFloatBuffer()
        )
        rightBuffer.setVerticesDynamic(
            floatArrayOf(
                rightBound - frameWidth, topBound, 0f, 0f, 0f,
                rightBound - frameWidth, bottomBound, 0f, 0f, 1f,
                rightBound, bottomBound, 0f, 1f, 1f,
                rightBound, topBound, 0f, 1f, 0f
            ).asFloatBuffer()
        )
    }
}
