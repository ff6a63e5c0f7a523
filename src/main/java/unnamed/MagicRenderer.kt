package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** The magic wallpaper's touch effect: sparks that follow the finger and fade out. */
class MagicRenderer(val context: Context) : GLSurfaceView.Renderer {
    private var program = 0
    private var width = 1
    private var height = 1
    private var touching = false
    private var touchX = 0f
    private var touchY = 0f
    private val sparks = ArrayList<FloatArray>()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE)
        program = GlShaderProgram.buildProgram(VERTEX, FRAGMENT)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        update()
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (sparks.isEmpty()) return
        val data = ByteBuffer.allocateDirect(sparks.size * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        sparks.forEach { data.put(it[0]).put(it[1]).put(it[2]) }
        data.position(0)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aSpark")
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, data)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, sparks.size)
    }

    /** Adds sparks at the finger and ages the others; returns how many are alive. */
    fun update(): Int {
        if (touching) {
            val x = 2 * touchX / width - 1
            val y = 1 - 2 * touchY / height
            repeat(SPARKS_PER_FRAME) {
                sparks.add(floatArrayOf(x + (Math.random().toFloat() - 0.5f) * 0.1f, y + (Math.random().toFloat() - 0.5f) * 0.1f, 1f))
            }
        }
        sparks.forEach { it[1] += 0.01f; it[2] -= 0.02f }
        sparks.removeAll { it[2] <= 0f }
        return sparks.size
    }

    fun onTouchMove(x: Float, y: Float) {
        touching = true
        touchX = x
        touchY = y
    }

    fun onTouchRelease() {
        touching = false
    }

    companion object {
        private const val SPARKS_PER_FRAME = 4
        private const val VERTEX = "attribute vec3 aSpark;varying float vLife;" +
                "void main(){gl_Position=vec4(aSpark.xy,0.0,1.0);gl_PointSize=24.0*aSpark.z;vLife=aSpark.z;}"
        private const val FRAGMENT = "precision mediump float;varying float vLife;void main(){" +
                "float d=distance(gl_PointCoord,vec2(0.5));gl_FragColor=vec4(1.0,0.8,0.3,(1.0-2.0*d)*vLife);}"
    }
}
