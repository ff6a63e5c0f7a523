package unnamed

import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.EdgeShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World

/**
 * The landing scene's physics, in the units of the elements' camera (y up): each element is a ball that the
 * phone's tilt pulls about a box as large as the screen shows.
 */
class ProjectileAimer {
    private val world = World(Vec2(0f, 0f))
    private var walls: Body? = null
    private var radius = RADIUS

    /** Bigger elements on denser screens. */
    fun setPower(density: Float) {
        radius = RADIUS * density
    }

    /** Walls around what the camera sees of a width x height screen. */
    fun setDirection(width: Int, height: Int) {
        walls?.let { world.destroyBody(it) }
        val halfWidth = HALF_HEIGHT * width / height
        val bottom = CENTER_Y - HALF_HEIGHT
        val top = CENTER_Y + HALF_HEIGHT
        val corners = listOf(Vec2(-halfWidth, bottom), Vec2(halfWidth, bottom), Vec2(halfWidth, top), Vec2(-halfWidth, top))
        walls = world.createBody(BodyDef()).also { body ->
            corners.indices.forEach { i ->
                body.createFixture(EdgeShape().apply { set(corners[i], corners[(i + 1) % corners.size]) }, 0f)
            }
        }
    }

    /** Puts the point's element into the world where the point is. */
    fun setAngle(point: ProgressPoint) {
        point.target?.let { world.destroyBody(it) }
        val body = world.createBody(BodyDef().apply {
            type = BodyType.DYNAMIC
            position.set(point.x, point.y)
        })
        body.createFixture(FixtureDef().apply {
            shape = CircleShape().apply { m_radius = radius }
            density = 1f
            friction = 0.3f
            restitution = 0.3f
        })
        point.updateTarget(body)
    }

    /** Takes the point's element out of the world. */
    fun remove(point: ProgressPoint) {
        point.target?.let { world.destroyBody(it) }
    }

    /** The tilt (the sensor's reading: y along the screen, up) pulls the element the other way. */
    fun applyImpulse(x: Float, y: Float, point: ProgressPoint) {
        val body = point.target ?: return
        body.applyForceToCenter(Vec2(x, -y).mulLocal(body.mass))
    }

    /** One frame of the world. */
    fun reset() {
        world.step(1 / 60f, 8, 3)
    }

    /** The point follows its element. */
    fun updateAim(point: ProgressPoint) {
        val body = point.target ?: return
        point.x = body.position.x
        point.y = body.position.y
    }

    companion object {
        const val RADIUS = 0.08f

        /** The elements' camera looks from 5 units with a 45 degree field, 1.5 units below the scene's centre. */
        const val HALF_HEIGHT = 2.07f
        const val CENTER_Y = 1.5f
    }
}
