/*
 * Draws indexed triangles textured from a Texture on unit 0, with vertices of 5 floats: 3 for the
 * position and 2 for the texture coordinate, with no color. Shaders from two raw resources are
 * linked once at construction. use makes the program current around a block, and setMvpMatrix and
 * drawTextured only affect this program inside that block.
 */
package v7

import android.content.Context
import com.fenrevik.slide.R
import android.opengl.GLES20
import e6.ShaderCompiler
import e6.ShaderResources

class TexturedProgram(context: Context) {
    private val programId: Int

    init {
        val vertexShaderCode = ShaderResources.readString(context, R.raw.textured_vertex_shader)
        val fragmentShaderCode = ShaderResources.readString(context, R.raw.textured_fragment_shader)

        val vertexShader = ShaderCompiler.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        val fragmentShader = ShaderCompiler.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)

        programId = ShaderCompiler.linkProgram(vertexShader, fragmentShader, null)
    }

    fun setMvpMatrix(mvpMatrix: FloatArray) {
        val mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix")
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
    }

    fun drawTextured(texture: Texture, bufferObjects: BufferObjects, indicesSize: Int) {
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId())

        val positionLocation = GLES20.glGetAttribLocation(programId, "a_Position")
        val texLocation = GLES20.glGetAttribLocation(programId, "a_TexCoordinate")

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(texLocation)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferObjects.getVertexBuffer())
        // The stride is 20 bytes, 5 floats per vertex, with the position at byte 0.
        GLES20.glVertexAttribPointer(
            positionLocation, 3, GLES20.GL_FLOAT, false, 4 * 5, 0
        )
        // The texture coordinate follows the 3 position floats at byte 12, so vertex 3's is at 3 *
        // 20 + 12 = 72.
        GLES20.glVertexAttribPointer(
            texLocation, 2, GLES20.GL_FLOAT, false, 4 * 5, 4 * 3
        )

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferObjects.getIndexBuffer())

        // indicesSize counts unsigned-short indices and must not exceed what setIndices uploaded,
        // or the draw reads past the index data.
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            indicesSize,
            GLES20.GL_UNSIGNED_SHORT,
            0
        )

        // Unbinding after the draw leaves no texture on unit 0 for later draws.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(texLocation)
    }

    fun use(drawAction: TexturedProgram.() -> Unit) {
        GLES20.glUseProgram(programId)
        drawAction.invoke(this)
        GLES20.glUseProgram(0)
    }
}
