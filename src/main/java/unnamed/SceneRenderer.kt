package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix

import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

import java.util.Random

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import unnamed.Geometry.Vector3

class SceneRenderer(val context: Context) : GLSurfaceView.Renderer {

    //视图投影矩阵
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    //结果矩阵
    private val mvpMatrix = FloatArray(16)
    private var shaderProgram = 0

    //背景渲染器
    private var renderer: BackgroundRenderer? = null

    //背景纹理
    private var backgroundTexture = 0

    //粒子系统
    private var particleSystem: ParticleSystem? = null
    private var textureCache: TextureCache? = null

    //粒子批
    private var particleBatch: ParticleBatch? = null

    //场景
    private var scene: Scene? = null


    //视图宽高
    private var viewWidth = 0
    private var viewHeight = 0

    //随机数
    private var random: Random? = null

    //触摸点
    private var touchX = 0f
    private var touchY = 0f

    //触摸点激活状态
    private var touchActive = false

    //起始时间
    private var startTime:Long = 0

    //粒子生成位置
    private var spawnPosition: Vector3? = null

    /**渲染surface**/
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        //init
        // 清除颜色，透明
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        // 开启能力 开启指定的加强功能
        //开启混合
        GLES20.glEnable(GLES20.GL_BLEND)
        // 配置混合
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        //创建渲染场景
        scene = Scene()
        //创建背景渲染器
        renderer = BackgroundRenderer(context)
        //加载背景纹理
        this.loadBackgroundTexture()
        //创建粒子系统
        particleSystem = ParticleSystem(context)
        //创建纹理缓存
        textureCache = TextureCache(10000)
        //创建 particle batch
        particleBatch = ParticleBatch()
        // 加载shader program
        this.loadShaderProgram()
        //创建随机数
        random = Random()
        // 设置起始时间
        startTime = System.nanoTime()

    }

    /**视图变化 视图窗口大小改变**/
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        //初始历定宽高
        viewWidth = width
        viewHeight = height
        //设置图形绘制区域
        GLES20.glViewport(0, 0, width, height)
        //调整透视
        MatrixHelper.setPerspective(projectionMatrix, 45f, width.toFloat() / height, 1f, 10f)
        // Apply the projection and view transformation
        //应用变换
        applyModelMatrix()
        applyViewMatrix()
    }

    /**逐帧渲染**/
    override fun onDrawFrame(gl: GL10?) {
        //清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        //绘制场景
        drawScene()
        // 更新粒子
        updateParticles()
    }

    /**加载shader**/
    fun loadShaderProgram() {
        shaderProgram = ResourceLoader.load(ResourcePaths.shaderPath(ShowType.preview))
    }

    /**加载背景**/
    fun loadBackgroundTexture() {
        backgroundTexture = ResourceLoader.load(ResourcePaths.texturePath(ShowType.preview))
    }

    /**触摸移动**/
    fun onTouchMove(x: Float, y: Float) {
        if (viewHeight == 0 || viewWidth == 0) {
            return
        }
        touchActive = true
        //计算触摸点
        touchX = (2 * x / viewWidth) - 1
        touchY = (-((y / viewHeight) - 1) * 5) - 1
    }

    fun onTouchEnd(){
        touchActive = false
    }

    /**应用变换**/
    private fun applyModelMatrix() {
        // Initialize the model matrix
        Matrix.setIdentityM(modelMatrix, 0)

        // Apply the translation
        //应用位移
        Matrix.translateM(modelMatrix, 0, 0.0f, -1.5f, -5.0f)

        // Apply the projection and model transformation
        //应用变换变换矩阵
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    // Method to set up the view matrix
    private fun applyViewMatrix() {
        // Initialize the view matrix
        Matrix.setIdentityM(viewMatrix, 0)

        // Apply the translation
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -2.4f)

        // Calculate the projection and view matrix
        val tempMatrix = FloatArray(16)
        Matrix.multiplyMM(tempMatrix, 0, projectionMatrix, 0, viewMatrix, 0)

        // Copy the temporary matrix back to the original projection matrix
        System.arraycopy(tempMatrix, 0, projectionMatrix, 0, 16)
    }

    /**绘制**/
    private fun drawScene() {
        this.renderer?.onTouchEnd()
        this.renderer?.draw(projectionMatrix, backgroundTexture)
        this.scene?.apply {
            setBackground(renderer!!)
            update()
        }
    }

    /**
     * 更新粒子
     */
    private fun updateParticles() {
        //触摸时在触摸点生成粒子
        if (touchActive) {
            spawnPosition = Vector3(touchX, touchY, random!!.nextFloat() * 2 - 1)
            this.particleBatch!!.spawn(textureCache!!, spawnPosition!!, startTime)
        }

        val absoluteTime: Float = (System.nanoTime() - this.startTime) / 1000000000f
        this.particleSystem!!.onTouchEnd()
        this.particleSystem!!.update(mvpMatrix, absoluteTime,shaderProgram)
        this.textureCache!!.apply {
            draw(particleSystem!!)
            flush()
        }
    }
}
