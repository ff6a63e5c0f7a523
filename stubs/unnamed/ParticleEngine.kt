// Stand-in for the particle engine SceneRenderer draws the magic touch effect with (an engine is not rebuilt): sparks spawned at the finger rise and fade.
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.nio.ByteBuffer
import java.nio.ByteOrder

object Geometry {
    class Vector3(val x: Float, val y: Float, val z: Float)
}

/** The engine's resources for a show type: its spark shader, and no background picture. */
object ResourcePaths {
    const val SPARK_SHADER = "sparks"

    fun shaderPath(type: ShowType) = SPARK_SHADER

    fun texturePath(type: ShowType) = ""
}

object ResourceLoader {
    private const val VERTEX = "uniform mat4 uMatrix;attribute vec4 aSpark;varying float vLife;" +
            "void main(){gl_Position=uMatrix*vec4(aSpark.xyz,1.0);gl_PointSize=24.0*aSpark.w;vLife=aSpark.w;}"
    private const val FRAGMENT = "precision mediump float;varying float vLife;void main(){" +
            "float d=distance(gl_PointCoord,vec2(0.5));gl_FragColor=vec4(1.0,0.8,0.3,(1.0-2.0*d)*vLife);}"

    /** A shader path gives a GL program, a picture path a texture (0 when there is no picture). */
    fun load(path: String): Int =
        if (path == ResourcePaths.SPARK_SHADER) GlShaderProgram.buildProgram(VERTEX, FRAGMENT) else TextureLoader.loadTexture(path)
}

/** Draws the background picture with the texture shader program. */
class BackgroundRenderer(context: Context) {
    private val program = TextureShaderProgram(context)
    private val quad = ShaderProgram.floatBuffer(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))

    fun onTouchEnd() {}

    fun draw(matrix: FloatArray, texture: Int) {
        if (texture == 0) return
        GLES20.glUseProgram(program.program)
        ShaderProgram.bind(program.program, matrix, texture)
        ShaderProgram.drawQuad(program.program, quad)
    }
}

class Scene {
    private var background: BackgroundRenderer? = null

    fun setBackground(background: BackgroundRenderer) {
        this.background = background
    }

    fun update() {}
}

/** The live sparks: x, y, z and life (1 when spawned, gone at 0). */
class TextureCache(private val capacity: Int) {
    private val sparks = ArrayList<FloatArray>()
    val size get() = sparks.size

    fun add(x: Float, y: Float, z: Float) {
        if (sparks.size < capacity) sparks.add(floatArrayOf(x, y, z, 1f))
    }

    fun draw(system: ParticleSystem) = system.draw(sparks)

    /** Ages the sparks by a frame: they rise and fade. */
    fun flush() {
        sparks.forEach { it[1] += 0.01f; it[3] -= 0.02f }
        sparks.removeAll { it[3] <= 0f }
    }
}

class ParticleBatch {
    fun spawn(cache: TextureCache, position: Geometry.Vector3, startTime: Long) = repeat(4) {
        cache.add(position.x + (Math.random().toFloat() - 0.5f) * 0.1f, position.y + (Math.random().toFloat() - 0.5f) * 0.1f, position.z)
    }
}

class ParticleSystem(val context: Context) {
    private var matrix = FloatArray(16)
    private var program = 0

    fun onTouchEnd() {}

    fun update(mvpMatrix: FloatArray, time: Float, program: Int) {
        matrix = mvpMatrix
        this.program = program
    }

    fun draw(sparks: List<FloatArray>) {
        if (sparks.isEmpty()) return
        val data = ByteBuffer.allocateDirect(sparks.size * 16).order(ByteOrder.nativeOrder()).asFloatBuffer()
        sparks.forEach { data.put(it) }
        data.position(0)
        GLES20.glUseProgram(program)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
        val position = GLES20.glGetAttribLocation(program, "aSpark")
        GLES20.glVertexAttribPointer(position, 4, GLES20.GL_FLOAT, false, 0, data)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, sparks.size)
    }
}
