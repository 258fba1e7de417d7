package e6

import android.opengl.GLES20
import android.util.Log

/**
 * Compiles GLSL ES shaders and links them into programs on the current GL context. A failure is
 * logged and gives 0, the handle GL itself uses for "none".
 */
object ShaderCompiler {
    private const val TAG = "ShaderCompiler"

    fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) return 0
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            Log.w(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /**
     * attributes, when given, are bound to locations 0, 1, … in their order before linking.
     */
    fun linkProgram(vertexShader: Int, fragmentShader: Int, attributes: Array<String>?): Int {
        val program = GLES20.glCreateProgram()
        if (program == 0) return 0
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        attributes?.forEachIndexed { index, name -> GLES20.glBindAttribLocation(program, index, name) }
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            Log.w(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program))
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }
}
