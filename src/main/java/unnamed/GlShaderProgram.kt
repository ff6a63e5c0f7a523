/*
 * Compiles GLSL vertex and fragment shaders and links them into an OpenGL ES 2.0 program,
 * reporting failure as handle 0 instead of throwing. buildProgram chains the steps: each shader is
 * compiled, the two handles are linked, and in debug builds the result is validated. Every method
 * issues GL calls, so it must run on a thread with a current GL context. Most logging through
 * Tag.print is gated on AppConfig.isDebug.
 */
package unnamed

import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.base.constants.Tag

object GlShaderProgram {
    private val TAG = StringDecoder.decode("")


    /**
     * Returns 0 when glCreateShader fails or the compile status is GL_FALSE; in the second case
     * the shader is deleted first so its handle is released.
     */
    private fun compileShader(type: Int, shaderSource: String): Int {
        val shaderHandle = GLES20.glCreateShader(type)
        if (shaderHandle == 0) {
            Tag.print(StringDecoder.decode(""), TAG)
            return 0
        }

        GLES20.glShaderSource(shaderHandle, shaderSource)
        GLES20.glCompileShader(shaderHandle)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, status, 0)
        if (AppConfig.isDebug) {
            Tag.print("${StringDecoder.decode("")}$shaderSource${StringDecoder.decode("")}${GLES20.glGetShaderInfoLog(shaderHandle)}", TAG)
        }

        if (status[0] == GLES20.GL_FALSE) {
            GLES20.glDeleteShader(shaderHandle)
            if (AppConfig.isDebug) {
                Tag.print(StringDecoder.decode(""), TAG)
            }
            return 0
        }

        return shaderHandle
    }


    fun compileVertexShader(shaderSource: String): Int {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderSource)
    }


    fun compileFragmentShader(shaderSource: String): Int {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderSource)
    }


    /**
     * Attaches both shaders and links them; a failed link deletes the program and returns 0,
     * otherwise the linked handle is returned.
     */
    fun linkProgram(vertexShaderHandle: Int, fragmentShaderHandle: Int): Int {
        val programHandle = GLES20.glCreateProgram()

        if (programHandle == 0) {
            if (AppConfig.isDebug) {
                Tag.print(StringDecoder.decode(""), TAG)
            }
            // Program creation failed
            return 0
        } else {
            GLES20.glAttachShader(programHandle, vertexShaderHandle)

            GLES20.glAttachShader(programHandle, fragmentShaderHandle)

            GLES20.glLinkProgram(programHandle)

            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0)

            if (AppConfig.isDebug) {
                Tag.print("${StringDecoder.decode("")}${GLES20.glGetProgramInfoLog(programHandle)}", TAG)
            }

            // If the link failed, delete the program
            if (linkStatus[0] == GLES20.GL_FALSE) {
                GLES20.glDeleteProgram(programHandle)
                if (AppConfig.isDebug) {
                    Tag.print(StringDecoder.decode(""), TAG)
                }
                return 0
            } else {
                return programHandle
            }
        }
    }


    /**
     * Logs the GL_VALIDATE_STATUS and info log even outside debug builds, and returns true for any
     * nonzero status.
     */
    fun validateProgram(programObjectId: Int): Boolean {
        GLES20.glValidateProgram(programObjectId)

        val validateStatus = IntArray(1)
        GLES20.glGetProgramiv(programObjectId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0)
        Tag.print("${StringDecoder.decode("")}${validateStatus[0]}${StringDecoder.decode("")}${GLES20.glGetProgramInfoLog(programObjectId)}", TAG)

        return validateStatus[0] != 0
    }


    fun buildProgram(vertexShaderSource: String, fragmentShaderSource: String): Int {
        // Both shaders are compiled before linking, vertex first, since Kotlin evaluates arguments
        // left to right.
        val program = linkProgram(compileVertexShader(vertexShaderSource), compileFragmentShader(fragmentShaderSource))
        if (AppConfig.isDebug) {
            // Validation only logs here; its Boolean result is ignored and the program handle is
            // returned either way.
            validateProgram(program)
        }
        return program
    }
}
