/*
 * Creates one GL vertex buffer and one index buffer together at construction and fills them from
 * NIO buffers; the draw programs read the handles back to bind them. Each upload binds its own
 * target first, so callers need no prior binding, but that buffer stays bound afterwards. All
 * calls need the GL context current on the calling thread.
 */
package v7

import android.opengl.GLES20
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.ShortBuffer

class BufferObjects {
    private val vertexBuffer: Int
    private val indexBuffer: Int

    init {
        val handles = IntBuffer.allocate(2)
        GLES20.glGenBuffers(2, handles)  // This generates 2 buffers directly
        vertexBuffer = handles.get(0)
        indexBuffer = handles.get(1)
    }

    private fun uploadIndices(indices: ShortBuffer, usage: Int) {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer)
        // Byte size is capacity times 2 bytes per short, so 6 indices give 12 bytes; capacity, not
        // position or limit, decides how much is sent.
        GLES20.glBufferData(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            indices.capacity() * 2,
            indices,
            usage
        )
    }

    private fun uploadVertices(vertices: FloatBuffer, usage: Int) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer)
        // Likewise 4 bytes per float: 4 vertices of 7 floats are 28 floats, or 112 bytes.
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            vertices.capacity() * 4,
            vertices,
            usage
        )
    }

    fun setVertices(vertices: FloatBuffer) {
        uploadVertices(vertices, GLES20.GL_STATIC_DRAW)
    }

    fun setIndices(indices: ShortBuffer) {
        uploadIndices(indices, GLES20.GL_STATIC_DRAW)
    }

    fun setVerticesDynamic(vertices: FloatBuffer) {
        uploadVertices(vertices, GLES20.GL_DYNAMIC_DRAW)
    }

    fun getIndexBuffer(): Int {
        return indexBuffer
    }

    fun getVertexBuffer(): Int {
        return vertexBuffer
    }

    // Function to update vertices with new buffer data
    fun updateVertices(vertices: FloatBuffer) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer)
        // This overwrites from byte 0 without reallocating, so an earlier set call must have made
        // a store of at least capacity * 4 bytes, or GL rejects the call with GL_INVALID_VALUE.
        GLES20.glBufferSubData(
            GLES20.GL_ARRAY_BUFFER,
            0,
            vertices.capacity() * 4,
            vertices
        )
    }
}
