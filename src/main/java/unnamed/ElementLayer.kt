package unnamed

import android.content.Context
import android.opengl.GLES20

/** The program the elements are drawn with, under the elements' camera. */
class ElementLayer(context: Context) {
    val program = GlShaderProgram.buildProgram(ShaderProgram.VERTEX, ShaderProgram.FRAGMENT)

    fun reset() = GLES20.glUseProgram(program)

    /** The camera and the picture of the next element. */
    fun setMatrix(matrix: FloatArray, textureId: Int) = ShaderProgram.bind(program, matrix, textureId)
}
