/*
 * Draws indexed triangles whose vertices hold 9 floats: a position, an RGBA color and a texture
 * coordinate sampled from a Texture on unit 0. A per-draw onlyAlpha flag reaches the shader as an
 * int uniform. As with the other programs, the shaders are linked at construction, and uniforms
 * and draws must run inside use so that they land on this program.
 */
package v7

import android.content.Context
import com.fenrevik.slide.R
import android.opengl.GLES20
import e6.ShaderCompiler
import e6.ShaderResources

class TexturedColorProgram(context: Context) {
    private val programId: Int

    init {
        val vertexShaderCode = ShaderResources.readString(context, R.raw.misc_textured_vertex_shader)
        val fragmentShaderCode = ShaderResources.readString(context, R.raw.misc_textured_fragment_shader)

        val vertexShader = ShaderCompiler.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        val fragmentShader = ShaderCompiler.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)

        programId = ShaderCompiler.linkProgram(vertexShader, fragmentShader, null)
    }

    fun setMvpMatrix(mvpMatrix: FloatArray) {
        val mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix")
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
    }

    /**
     * count is the number of indices to draw, not the number of triangles.
     */
    fun drawTexturedColored(texture: Texture, bufferObjects: BufferObjects, count: Int, onlyAlpha: Boolean) {

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId())

        // No sampler uniform is set here, so a sampler left at its default value of 0 reads the
        // unit 0 texture bound above.
        val positionLocation = GLES20.glGetAttribLocation(programId, "a_Position")
        val colorLocation = GLES20.glGetAttribLocation(programId, "a_Color")
        val texLocation = GLES20.glGetAttribLocation(programId, "a_TexCoordinate")

        val useColorTextureLocation = GLES20.glGetUniformLocation(programId, "onlyAlpha")
        // The flag is sent as 1 or 0 with glUniform1i; like the matrix, it only takes effect while
        // use has this program current.
        GLES20.glUniform1i(useColorTextureLocation, if (onlyAlpha) 1 else 0)

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(colorLocation)
        GLES20.glEnableVertexAttribArray(texLocation)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferObjects.getVertexBuffer())
        // The stride is 36 bytes, 9 floats per vertex, with the position at byte 0.
        GLES20.glVertexAttribPointer(
            positionLocation, 3, GLES20.GL_FLOAT, false, 4 * 9, 0
        )
        // Color starts at byte 12, after the 3 position floats.
        GLES20.glVertexAttribPointer(
            colorLocation, 4, GLES20.GL_FLOAT, false, 4 * 9, 4 * 3
        )
        // The texture coordinate starts at byte 28, after 3 position and 4 color floats, so vertex
        // 1's is at 36 + 28 = 64.
        GLES20.glVertexAttribPointer(
            texLocation, 2, GLES20.GL_FLOAT, false, 4 * 9, 4 * 7
        )

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferObjects.getIndexBuffer())

        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            count,
            GLES20.GL_UNSIGNED_SHORT,
            0
        )

        // Unbinding after the draw leaves no texture on unit 0 for whatever runs next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(colorLocation)
        GLES20.glDisableVertexAttribArray(texLocation)
    }

    fun use(drawAction: TexturedColorProgram.() -> Unit) {
        GLES20.glUseProgram(programId)
        drawAction.invoke(this)
        GLES20.glUseProgram(0)
    }
}
