/*
 * Holds one GL program built at construction. reset makes it current through glUseProgram, and
 * draw hands it, a matrix and a texture id to ShaderProgram.bind.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

/** The landing wallpaper's picture behind its elements. */
class BackgroundLayer(context: Context) {
    val program = GlShaderProgram.buildProgram(ShaderProgram.VERTEX, ShaderProgram.FRAGMENT)

    fun reset() = GLES20.glUseProgram(program)

    fun draw(matrix: FloatArray, textureId: Int) = ShaderProgram.bind(program, matrix, textureId)
}
