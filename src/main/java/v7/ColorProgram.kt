/*
 * Builds a shader program from two raw resources at construction and draws indexed triangles from
 * a BufferObjects whose vertices interleave 3 position floats and then 4 color floats. Callers
 * wrap their work in use, which makes the program current, runs the block with this program as
 * receiver and then clears it, so setMvpMatrix and drawColored belong inside that block.
 */
package v7

import android.content.Context
import com.fenrevik.slide.R
import android.opengl.GLES20
import e6.ShaderCompiler
import e6.ShaderResources

class ColorProgram(context: Context) {
    private val programId: Int

    init {
        val vertexShaderCode = ShaderResources.readString(context, R.raw.vertex_shader)
        val fragmentShaderCode = ShaderResources.readString(context, R.raw.fragment_shader)

        val vertexShader = ShaderCompiler.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        val fragmentShader = ShaderCompiler.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)

        // The two shader handles from compileShader go to linkProgram with null as the third
        // argument; the returned id is the only state kept.
        programId = ShaderCompiler.linkProgram(vertexShader, fragmentShader, null)
    }

    fun setMvpMatrix(mvpMatrix: FloatArray) {
        // glUniformMatrix4fv writes to whichever program is current, so the matrix only reaches
        // this program while use is running; the location is looked up again on every call.
        val mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix")
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
    }

    fun drawColored(bufferObjects: BufferObjects,  indicesSize: Int) {
        val positionLocation = GLES20.glGetAttribLocation(programId, "a_Position")
        val colorLocation = GLES20.glGetAttribLocation(programId, "a_Color")

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(colorLocation)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferObjects.getVertexBuffer())
        // Each vertex spans 28 bytes, which is 7 floats.
        GLES20.glVertexAttribPointer(
            positionLocation, // attribute location
            3, // number of components per vertex attribute
            GLES20.GL_FLOAT, // type of each components
            false, // normalized (if not float)
            4 * 7, // stride between vertices
            0 // offset to the vertex data in array buffer
        )
        // Color starts 12 bytes in, after the 3 position floats, so vertex 2's color is at 2 * 28
        // + 12 = 68.
        GLES20.glVertexAttribPointer(
            colorLocation, 4, GLES20.GL_FLOAT, false, 4 * 7, 4 * 3
        )

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferObjects.getIndexBuffer())
        // indicesSize counts indices, not triangles or bytes: 4 triangles need 12. Offset 0 reads
        // from the start of the index buffer bound just above.
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            indicesSize,
            GLES20.GL_UNSIGNED_SHORT,
            0
        )

        // Turning the arrays off again means later draws start with these attribute locations
        // disabled.
        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(colorLocation)
    }

    fun use(drawAction: ColorProgram.() -> Unit) {
        GLES20.glUseProgram(programId)
        drawAction.invoke(this)
        GLES20.glUseProgram(0)
    }
}
