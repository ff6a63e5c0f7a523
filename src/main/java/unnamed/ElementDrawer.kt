/*
 * bind fills the 16-float buffer with four corners, attach takes the layer's program, flush draws
 * the quad with both.
 */
package unnamed

import java.nio.FloatBuffer

/** Draws one element: a square of its ball's size where its point is. */
class ElementDrawer {
    private val corners: FloatBuffer = ShaderProgram.floatBuffer(FloatArray(16))
    private var program = 0

    fun bind(point: ProgressPoint) {
        // The ball fixture's radius, or ProjectileAimer.RADIUS when target, fixture or shape is
        // missing.
        val r = point.target?.fixtureList?.shape?.radius ?: ProjectileAimer.RADIUS
        corners.position(0)
        // Each corner is x, y, u, v; v is 1 at y - r and 0 at y + r.
        corners.put(floatArrayOf(
            point.x - r, point.y - r, 0f, 1f, point.x + r, point.y - r, 1f, 1f,
            point.x - r, point.y + r, 0f, 0f, point.x + r, point.y + r, 1f, 0f
        ))
    }

    fun attach(layer: ElementLayer) {
        program = layer.program
    }

    fun flush() = ShaderProgram.drawQuad(program, corners)
}
