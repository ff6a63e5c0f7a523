/*
 * Draws a textured full-screen quad with OpenGL ES 2.0. bindAttributes compiles and links the
 * shaders and looks up the attribute and uniform locations; render then clears the screen,
 * activates the program, uploads the matrix, binds the texture and draws. The vertex and texture
 * coordinate buffers are built once, in the constructor. Subclasses implement onSizeChanged and
 * onDraw, which are reached through setViewport and draw, and they can store keyed int, float and
 * boolean arrays here. GLES20 calls act on the GL context current on the calling thread.
 */
package unnamed

import android.opengl.GLES20
import android.util.Log
import android.util.SparseArray
import com.dalritro.pipi.wallpaper.transparent.core.util.MatrixUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

/**
 * GPU program base class.
 */
abstract class TextureProgram {
  /**
   * 日志标签
   */
  private val TAG: String = StringDecoder.decode("")

  private val primaryFunc = 0x0101

  private val secondaryFunc = 0x0102

  private val depthFunc = 0x0201

  /**
   * GL程序句柄
   */
  private var programId = 0

  /**
   * vertex属性的位置
   */
  private var positionLocation = 0

  /**
   * texture坐标属性的位置
   */
  private var texCoordLocation = 0

  /**
   * 变换矩阵（如视图和投影）的位置
   */
  private var matrixLocation = 0

  /**
   * 纹理位置
   */
  private var samplerLocation = 0

  /**
   * 启用日志
   */
  private var logEnabled = true
  var vertexBuffer: FloatBuffer? = null
  var textureBuffer: FloatBuffer? = null
  var indexBuffer: ShortBuffer? = null
  private val originalMatrix: FloatArray = MatrixUtils.getOriginalMatrix()
  /**
   * Starts as a 16-element copy, so changes to it leave originalMatrix untouched.
   */
  private var matrix: FloatArray? = originalMatrix.copyOf(16)
  /**
   * Two floats per corner in clip space, ordered top-left, bottom-left, top-right, bottom-right,
   * so a triangle strip covers the whole square with two triangles.
   */
  private val vertexCoords = floatArrayOf(
    -1f, 1f,
    -1f, -1f,
    1f, 1f,
    1f, -1f
  )
  /**
   * Matched corner by corner to vertexCoords, with v running from 0 at the top vertices to 1 at
   * the bottom ones.
   */
  private val textureCoords = floatArrayOf(
    0f, 0f,
    0f, 1f,
    1f, 0f,
    1f, 1f
  )
  private var renderMode = 0
  /**
   * Created lazily on the first put call; until then the matching get methods return 0, 0f or
   * false.
   */
  private var intValues: SparseArray<IntArray>? = null
  private var floatValues: SparseArray<FloatArray>? = null
  private var booleanValues: SparseArray<BooleanArray>? = null
  open val invalidLocation: Int
    get() = -1

  open fun getMatrix(): FloatArray? {
    return matrix
  }

  /**
   * Stores the caller's array itself, so the caller's later edits reach the next uploadMatrix;
   * glUniformMatrix4fv reads 16 floats from it.
   */
  open fun setMatrix(matrix: FloatArray) {
    this.matrix = matrix
  }

  fun draw() {
    onDraw()
  }

  abstract fun onSizeChanged(width: Int, height: Int)
  abstract fun onDraw()

  /**
   * Runs after the property initializers declared above it, so both coordinate arrays are already
   * set; because initBuffers is open, an override runs before the subclass's own properties are
   * initialized.
   */
  init {
    initBuffers()
  }

  /**
   * 渲染步骤
   */
  open fun render() {
    // The order matters: glUniformMatrix4fv and glUniform1i set uniforms on the program currently
    // in use, so useProgram must come first.
    clearScreen()
    useProgram()
    uploadMatrix()
    bindTexture()
    drawVertices()
  }

  open fun clearScreen() {
    // 重置清除颜色和清除屏幕
    GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
    // Clears both color and depth to opaque white on every render, before the quad is drawn.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
  }

  open fun useProgram() {
    // 告诉OpenGL ES使用这个程序
    GLES20.glUseProgram(programId)
  }

  open fun uploadMatrix() {
    // 更新给定形状表面的投影和视图矩阵
    GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
  }

  /**
   * 绑定纹理并设置采样器。
   */
  open fun bindTexture() {
    // 设置活动的纹理单元
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
    // 将所使用的纹理绑定到纹理单位
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
    // The sampler takes the plain unit index, so unit 2 means GL_TEXTURE2 above and 2 here.
    GLES20.glUniform1i(samplerLocation, textureUnit)
  }

  /**
   * 在缓冲区中加载顶点和textures坐标以传输到GPU
   */
  open fun initBuffers() {
    // 分配本机缓冲区
    val byteBuff = ByteBuffer.allocateDirect(vertexCoords.size * 4)
    // GL reads these direct buffers as raw memory, so they need native byte order; the 8 floats
    // take 32 bytes.
    byteBuff.order(ByteOrder.nativeOrder())
    vertexBuffer = byteBuff.asFloatBuffer()
    vertexBuffer?.put(vertexCoords)
    // Rewinding to 0 makes the attribute pointer start at the first coordinate rather than after
    // the last one put.
    vertexBuffer?.position(0)
    val textureBuff = ByteBuffer.allocateDirect(textureCoords.size * 4)
    textureBuff.order(ByteOrder.nativeOrder())
    textureBuffer = textureBuff.asFloatBuffer()
    textureBuffer?.put(textureCoords)
    textureBuffer?.position(0)
  }

  /**
   * 通过GPU数据画图
   */
  open fun drawVertices() {
    GLES20.glEnableVertexAttribArray(positionLocation)
    // Two components with stride 0 means tightly packed x,y pairs.
    GLES20.glVertexAttribPointer(
      positionLocation,
      2,
      GLES20.GL_FLOAT,
      false,
      0,
      vertexBuffer
    )
    GLES20.glEnableVertexAttribArray(texCoordLocation)
    GLES20.glVertexAttribPointer(
      texCoordLocation,
      2,
      GLES20.GL_FLOAT,
      false,
      0,
      textureBuffer
    )
    // The vertex count is 8 floats / 2 = 4 corners, drawn as a strip of two triangles.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCoords.size / 2)
    GLES20.glDisableVertexAttribArray(positionLocation)
    GLES20.glDisableVertexAttribArray(texCoordLocation)
  }

  /**
   * 编译着色器并链接程序
   */
  open fun createProgram(vertexShader: String?, fragmentShader: String?): Int {
    // Returns 0 if either shader fails to compile, if GL cannot create a program, or if linking
    // fails.
    val vertexShaderId: Int = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader)
    if (vertexShaderId == 0) return 0
    val fragmentShaderId: Int = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader)
    if (fragmentShaderId == 0) return 0
    var program: Int = GLES20.glCreateProgram()
    if (program != 0) {
      GLES20.glAttachShader(program, vertexShaderId)
      GLES20.glAttachShader(program, fragmentShaderId)
      GLES20.glLinkProgram(program)
      val linkStatus = IntArray(1)
      GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
      // On link failure the info log goes through logError and the program is deleted, so callers
      // get 0.
      if (linkStatus[0] != 1) {
        logError(1, StringDecoder.decode("") + GLES20.glGetProgramInfoLog(program))
        GLES20.glDeleteProgram(program)
        program = 0
      }
    }
    return program
  }

  open fun loadShader(type: Int, shaderCode: String?): Int {
    var shaderHandle = GLES20.glCreateShader(type)
    if (shaderHandle != 0) {
      GLES20.glShaderSource(shaderHandle, shaderCode)
      GLES20.glCompileShader(shaderHandle)
      val compileStatus = IntArray(1)
      GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
      // On compile failure the shader type and info log are logged and the handle is deleted, so
      // callers see 0.
      if (compileStatus[0] == 0) {
        logError(1, StringDecoder.decode("") + type)
        logError(1, StringDecoder.decode("") + GLES20.glGetShaderInfoLog(shaderHandle))
        GLES20.glDeleteShader(shaderHandle)
        shaderHandle = 0
      }
    }
    return shaderHandle
  }

  open fun logError(channel: Int, msg: Any) {
    // Nothing is logged when logging is off or channel is 0; every call in this class passes 1.
    if (logEnabled && channel != 0)
      Log.e(TAG, StringDecoder.decode("") + channel + StringDecoder.decode("") + msg)
  }

  /**
   * Shader Texture属性
   */
  private var textureId = 0

  /**
   * 纹理单元的价值。
   */
  private var textureUnit = 0
  fun setTextureUnit(unit: Int) {
    textureUnit = unit
  }

  /**
   * 设置GL program
   */
  fun bindAttributes(vertexShader: String, fragmentShader: String) {
    // Needs a current GL context; the four locations below are looked up by name in the linked
    // program, and GL returns -1 for a name it cannot find.
    programId = createProgram(vertexShader, fragmentShader)
    positionLocation = GLES20.glGetAttribLocation(
      programId,
      StringDecoder.decode("")
    )
    texCoordLocation = GLES20.glGetAttribLocation(
      programId,
      StringDecoder.decode("")
    )
    matrixLocation = GLES20.glGetUniformLocation(
      programId,
      StringDecoder.decode("")
    )
    samplerLocation = GLES20.glGetUniformLocation(
      programId,
      StringDecoder.decode("")
    )
  }

  /**
   * Stores the vararg array under the key, replacing any values stored earlier for that key.
   */
  open fun putInts(key: Int, vararg values: Int) {
    if (intValues == null) intValues = SparseArray()
    intValues!!.put(key, values)
  }

  open fun putFloats(key: Int, vararg values: Float) {
    if (floatValues == null) floatValues = SparseArray()
    floatValues!!.put(key, values)
  }

  open fun putBooleans(key: Int, vararg values: Boolean) {
    if (booleanValues == null) booleanValues = SparseArray()
    booleanValues!!.put(key, values)
  }

  /**
   * Returns 0 when nothing is stored for the key or index is not below the array size; after
   * putInts(5, 7, 9), getInt(5, 1) is 9 and getInt(5, 2) is 0.
   */
  open fun getInt(key: Int, index: Int): Int {
    var result = 0
    if (intValues != null) {
      val arr: IntArray? = intValues!!.get(key)
      if (null != arr && arr.size > index) result = arr[index]
    }
    return result
  }

  /**
   * Same lookup as getInt, defaulting to 0f.
   */
  open fun getFloat(key: Int, index: Int): Float {
    var result = 0f
    if (floatValues != null) {
      val arr: FloatArray? = floatValues!!.get(key)
      if (null != arr && arr.size > index) result = arr[index]
    }
    return result
  }

  /**
   * Same lookup as getInt, defaulting to false.
   */
  open fun getBoolean(key: Int, index: Int): Boolean {
    var result = false
    if (booleanValues != null) {
      val arr: BooleanArray? = booleanValues!!.get(key)
      if (null != arr && arr.size > index) result = arr[index]
    }
    return result
  }

  fun getPrimaryFunc(): Int {
    return primaryFunc
  }

  fun getSecondaryFunc(): Int {
    return secondaryFunc
  }

  fun getDepthFunc(): Int {
    return depthFunc
  }

  fun setTextureId(textureId: Int) {
    this.textureId = textureId
  }

  fun getProgramId(): Int {
    return programId
  }

  fun getPositionLocation(): Int {
    return positionLocation
  }

  fun getTexCoordLocation(): Int {
    return texCoordLocation
  }

  fun getMatrixLocation(): Int {
    return matrixLocation
  }

  fun getTextureUnit(): Int {
    return textureUnit
  }

  fun getTextureId(): Int {
    return textureId
  }

  fun getSamplerLocation(): Int {
    return samplerLocation
  }

  /**
   * Reads the same field as getRenderModeValue, and both setRenderMode and setRenderModeValue
   * write to it.
   */
  fun getDrawMode(): Int {
    return renderMode
  }

  fun getOriginalMatrix(): FloatArray {
    return originalMatrix
  }

  fun setProgramId(programId: Int) {
    this.programId = programId
  }

  fun setPositionLocation(positionLocation: Int) {
    this.positionLocation = positionLocation
  }

  fun setTexCoordLocation(texCoordLocation: Int) {
    this.texCoordLocation = texCoordLocation
  }

  fun setMatrixLocation(matrixLocation: Int) {
    this.matrixLocation = matrixLocation
  }

  fun setSamplerLocation(samplerLocation: Int) {
    this.samplerLocation = samplerLocation
  }

  fun isLogEnabled(): Boolean {
    return logEnabled
  }

  fun setLogEnabled(logEnabled: Boolean) {
    this.logEnabled = logEnabled
  }

  fun setRenderMode(renderMode: Int) {
    this.renderMode = renderMode
  }

  /**
   * Only forwards to the subclass's onSizeChanged; no glViewport call is made here.
   */
  fun setViewport(width: Int, height: Int) {
    onSizeChanged(width, height)
  }

  open fun getRenderModeValue(): Int {
    return renderMode
  }

  /**
   * Setup the rendering mode.
   */
  open fun setRenderModeValue(renderMode: Int) {
    this.renderMode = renderMode
  }
}
