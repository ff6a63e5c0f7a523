/*
 * Runs on the GLSurfaceView render thread. onSurfaceCreated makes the external texture, the shader
 * program and a SurfaceTexture on that texture, then opens the camera into it. Each new camera
 * frame asks the view to render, and onDrawFrame latches the frame with updateTexImage before
 * drawing. pause releases the camera. Only onSurfaceCreated calls openCamera, so the camera opens
 * again only on the next surface creation.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** Shows the back camera's preview full screen: the camera fills an external texture drawn on a quad. */
class CameraRenderer(val context: Context, private val glView: GLSurfaceView?) : GLSurfaceView.Renderer {
    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var textureId = 0
    private var program = 0
    /**
     * Holds four interleaved vertices of x, y, u, v floats, 16 bytes each and 64 in all, in
     * triangle-strip order. The texture coordinates are turned a quarter turn against the
     * positions: bottom-left (-1,-1) samples (0,1) and bottom-right (1,-1) samples (0,0).
     */
    private val quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        .apply { put(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 0f, 0f, -1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f)).position(0) }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        program = GlShaderProgram.buildProgram(VERTEX, FRAGMENT)
        // The frame listener only schedules a render. updateTexImage has to run on the GL thread,
        // so onDrawFrame calls it.
        surfaceTexture = SurfaceTexture(textureId).apply { setOnFrameAvailableListener { glView?.requestRender() } }
        openCamera()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        surfaceTexture?.updateTexImage()
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        quad.position(0)
        // A stride of 16 bytes steps one whole vertex. Buffer position 0 reads x, y and position 2
        // reads u, v from the same buffer.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        quad.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun openCamera() {
        // Stops a second surface creation from opening the camera again while it is still held.
        if (camera != null) return
        try {
            camera = Camera.open()?.apply {
                setPreviewTexture(surfaceTexture)
                startPreview()
            }
        } catch (e: Exception) {
            // Any failure to open the camera or start its preview is logged and swallowed.
            Tag.log(e.toString())
        }
    }

    fun pause() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    companion object {
        private const val VERTEX = "attribute vec4 aPosition;attribute vec2 aCoord;varying vec2 vCoord;" +
                "void main(){gl_Position=aPosition;vCoord=aCoord;}"
        /**
         * A SurfaceTexture's texture is bound as GL_TEXTURE_EXTERNAL_OES, so the shader needs the
         * external-image extension and samplerExternalOES rather than a plain sampler2D.
         */
        private const val FRAGMENT = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;" +
                "varying vec2 vCoord;uniform samplerExternalOES sTexture;" +
                "void main(){gl_FragColor=texture2D(sTexture,vCoord);}"
    }
}
