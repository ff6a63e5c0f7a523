/*
 * Fills matrix, starting at offset 0, with an OpenGL perspective projection whose fovy is in
 * degrees.
 */
package unnamed

import android.opengl.Matrix

object MatrixHelper {
    fun setPerspective(matrix: FloatArray, fovy: Float, aspect: Float, near: Float, far: Float) =
        Matrix.perspectiveM(matrix, 0, fovy, aspect, near, far)
}
