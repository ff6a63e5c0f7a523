/*
 * Draws the landing scene with OpenGL ES 2.0: a background picture plus one point for each element
 * copy, each point handled by aimer. onSurfaceCreated creates the GL objects, and onSurfaceChanged
 * sets the matrices and sensor registration. Each frame draws the background and then every point.
 * Accelerometer events push impulses into the points outside the GL thread, while a moved
 * LandingManager.changeCount makes the GL thread rebuild.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class LandingSceneRenderer(val appContext: Context, private val showType: ShowType = ShowType.preview) : GLSurfaceView.Renderer, SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private val aimer = ProjectileAimer()
    private val vpMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private var textureId = 0
    private var program: ShaderProgram? = null
    private var lighting: BackgroundLayer? = null
    private var objectDrawer: ElementDrawer? = null
    private var shadow: ElementLayer? = null

    private var materialIds: HashMap<String, Int> = hashMapOf()
    private val points: ArrayList<ProgressPoint> = arrayListOf()
    /**
     * Starting at the current count keeps the first frame from repeating the initial build in
     * onSurfaceCreated, which already read current data.
     */
    private var seenChangeCount = LandingManager.changeCount

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        aimer.setPower(appContext.resources.displayMetrics.density)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // GL_ONE with ONE_MINUS_SRC_ALPHA blends correctly only for colors already premultiplied
        // by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        program = ShaderProgram()
        lighting = BackgroundLayer(appContext)
        reloadTexture()
        shadow = ElementLayer(appContext)
        objectDrawer = ElementDrawer()
        rebuildElements()
        sensorManager = appContext.getSystemService(SensorManager::class.java)
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        MatrixHelper.setPerspective(vpMatrix, 45F, width.toFloat() / height, 1f, 10f)
        // This runs before updateViewMatrix, so modelViewMatrix is projection times model
        // translation, without the -2.4 view offset that is later folded into vpMatrix.
        updateModelMatrix()
        updateViewMatrix()
        // Events pause while aimer is reset for the new size and the points are re-aimed;
        // registration resumes below.
        sensorManager?.unregisterListener(this)
        aimer.setDirection(width, height)
        points.forEach {
            aimer.setAngle(it)
        }
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onDrawFrame(gl: GL10?) {
        // changeCount is volatile and bumped elsewhere. Any difference, even after several bumps,
        // triggers exactly one rebuild.
        if (seenChangeCount != LandingManager.changeCount) {
            seenChangeCount = LandingManager.changeCount
            // This lock matches onSensorChanged, which iterates points off the GL thread.
            // rebuildElements clears and refills the list, so the two must not overlap.
            synchronized(points) {
                points.forEach { aimer.remove(it) }
                reloadTexture()
                rebuildElements()
                points.forEach { aimer.setAngle(it) }
            }
        }
        updateCamera()
        drawObjects()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Readings in m/s² are scaled by 3.5 and x is negated. A phone held upright reads
            // about (0, 9.81), which gives an impulse of (0, 34.3).
            val x = event.values[0] * 3.5f
            val y = event.values[1] * 3.5f
            synchronized(points) {
                points.forEach {
                    aimer.applyImpulse(-x, y, it)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(
            modelViewMatrix,
            0,
            vpMatrix,
            0,
            modelMatrix,
            0
        )
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)
        // A separate result array is needed because Matrix.multiplyMM leaves values undefined when
        // its result overlaps an input.
        val result = FloatArray(16)
        Matrix.multiplyMM(
            result,
            0,
            vpMatrix,
            0,
            viewMatrix,
            0
        )
        System.arraycopy(
            result,
            0,
            vpMatrix,
            0,
            16
        )
    }

    private val modelMatrix: FloatArray = FloatArray(16)
    private val modelViewMatrix: FloatArray = FloatArray(16)

    private fun rebuildElements() {
        points.clear()
        materialIds.clear()
        LandingManager.getElements(showType).forEach {
            val materialNo = it.materialNo.toString()
            // Each distinct materialNo is loaded as a texture once per rebuild and shared by all
            // its copies.
            if (!materialIds.containsKey(materialNo)) {
                val materialPath = LandingManager.getMaterialPath(materialNo)
                val loadTexture = TextureLoader.loadTexture(materialPath)
                materialIds[materialNo] = loadTexture
            }
            (1..it.count).forEach { _ ->
                val id = points.size
                // id counts across all elements. Id 0 starts at (-1, 2.2), and id 3 at ((21 % 11)
                // / 5 - 1, 2.2 + 0.75) = (1, 2.95). A count of 0 or less adds no points.
                val x = LandingManager.getX(id)
                val y = LandingManager.getY(id)
                val mId = materialIds[materialNo]!!
                val point = ProgressPoint(x, y, mId)
                points.add(point)
            }
        }
    }

    private fun reloadTexture() {
        val texturePath = LandingManager.getPreviewTexture(showType)
        textureId = TextureLoader.loadTexture(texturePath)
    }

    private fun updateCamera() {
        lighting?.reset()
        lighting?.draw(vpMatrix, textureId)
        program?.use(lighting!!)
        program?.render()
    }

    private fun drawObjects() {
        // aimer and shadow are reset once per frame. Then each point is advanced, bound, given
        // modelViewMatrix and its itemId, and flushed as its own draw.
        aimer.reset()
        shadow?.reset()
        points.forEach {
            aimer.updateAim(it)
            objectDrawer?.bind(it)
            shadow?.setMatrix(modelViewMatrix, it.itemId)
            objectDrawer?.attach(shadow!!)
            objectDrawer?.flush()
        }
    }

}
