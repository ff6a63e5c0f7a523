/*
 * Holds a GL program id and draws a full-screen textured quad with it. The id comes either from
 * compiling two raw-resource shaders or from a BackgroundLayer through use, which replaces it. The
 * companion supplies inline shader sources and packs floats into a direct native-order buffer.
 * bind sets the matrix and texture unit 0, and drawQuad points both attributes at one interleaved
 * buffer and draws a four-vertex strip. render sets no uniforms, so bind must have been called on
 * the same program first.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Draws the background's textured quad with the program of the layer it uses. */
open class ShaderProgram() {
    /**
     * The corners run bottom-left, bottom-right, top-left, top-right, as a triangle strip needs. v
     * is flipped against y: the corner (-1,-1) samples (0,1) and the corner (1,1) samples (1,0).
     */
    private val quad = floatBuffer(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
    var program = 0
        protected set

    /** Builds the program from a vertex and a fragment shader kept in raw resources. */
    constructor(context: Context, vertexRes: Int, fragmentRes: Int) : this() {
        // Reads a whole raw resource as text; use closes the reader even if reading throws.
        val source = { res: Int -> context.resources.openRawResource(res).bufferedReader().use { it.readText() } }
        program = GlShaderProgram.buildProgram(source(vertexRes), source(fragmentRes))
    }

    fun getBaseUniformName() = "uMatrix"

    fun getPositionName() = "aPosition"

    /**
     * Takes the layer's program id, replacing whatever id this object held before.
     */
    fun use(layer: BackgroundLayer) {
        program = layer.program
    }

    fun render() = drawQuad(program, quad)

    companion object {
        const val VERTEX = "uniform mat4 uMatrix;attribute vec2 aPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;" +
                "void main(){gl_Position=uMatrix*vec4(aPosition,0.0,1.0);vTexCoord=aTexCoord;}"
        const val FRAGMENT = "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoord;" +
                "void main(){gl_FragColor=texture2D(uTexture,vTexCoord);}"

        fun floatBuffer(data: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(data); position(0) }

        /** Binds a program's matrix and texture. */
        fun bind(program: Int, matrix: FloatArray, textureId: Int) {
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            // The sampler reads unit 0, matching the glActiveTexture call above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        }

        /** Draws a strip of four x, y, u, v corners. */
        fun drawQuad(program: Int, corners: FloatBuffer) {
            val position = GLES20.glGetAttribLocation(program, "aPosition")
            val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
            corners.position(0)
            // The stride is 16 bytes, which is four floats per corner. Starting at float 0 gives x
            // and y.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, corners)
            GLES20.glEnableVertexAttribArray(position)
            // Starting at float 2 picks u and v out of each 16-byte corner.
            corners.position(2)
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, corners)
            GLES20.glEnableVertexAttribArray(texCoord)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
    }
}
