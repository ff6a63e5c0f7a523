/*
 * Draws a full-screen quad that samples two textures, background and cover, decoded on surface
 * creation from the local files of TouchWallpaperHelper's cached bean. The UI thread writes touch
 * coordinates. Each frame scales them by the surface size, and the shader shows the cover in a
 * soft circle around that point. ready and the guide container are UI-side state changed by
 * startGuideAnim and resetState.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.view.View
import android.widget.RelativeLayout
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.GlShaderProgram
import unnamed.TouchWallpaperHelper

/**
 * Draws the cached touch wallpaper: its background, and its cover where the finger is.
 * PREVIEW is the detail page's preview, DESKTOP_WALLPAPER the running wallpaper.
 */
class TouchWallpaperRenderer(val context: Context, val type: Type) : GLSurfaceView.Renderer {
    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    private var program = 0
    /**
     * Slot 0 holds the background and slot 1 the cover. A slot whose file is missing is generated
     * but left empty.
     */
    private val textures = IntArray(2)
    /**
     * Starting at 1 gives the touch division in onDrawFrame a non-zero divisor before
     * onSurfaceChanged runs.
     */
    private var width = 1
    private var height = 1
    /**
     * Volatile because the UI thread writes these while the GL thread reads them each frame.
     */
    @Volatile
    var touchX = -1f
    @Volatile
    var touchY = -1f
    private var ready = false
    private var guideContainer: RelativeLayout? = null
    /**
     * Four clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right. That is 8 floats × 4 bytes, in native byte order as GL needs.
     */
    private val quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        .apply { put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)).position(0) }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = GlShaderProgram.buildProgram(VERTEX, FRAGMENT)
        GLES20.glGenTextures(2, textures, 0)
        val bean = TouchWallpaperHelper.cachedBean(context)
        loadTexture(textures[0], TouchWallpaperHelper.localPath(context, bean?.getBgUrl()))
        loadTexture(textures[1], TouchWallpaperHelper.localPath(context, bean?.getCoverUrl()))
    }

    private fun loadTexture(id: Int, path: String?) {
        // A null path or an undecodable file returns early, leaving the texture unfilled.
        val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // The pixels now live in GL, so the bitmap can be recycled right after upload.
        bitmap.recycle()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1])
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sBg"), 0)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sCover"), 1)
        // Example: a touch at (540, 960) on a 1080×1920 surface gives (0.5, 0.5), the centre.
        // After onTouchUp it gives negative values, so the shader shows no cover.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uTouch"), touchX / width, touchY / height)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    fun onTouch(x: Float, y: Float) = onTouchMove(x, y)

    fun onTouchMove(x: Float, y: Float) {
        touchX = x
        touchY = y
    }

    fun onTouchUp() {
        touchX = -1f
        touchY = -1f
    }

    /** Whether the preview is unlocked (VIP, or the unlock ad watched). */
    fun isReady(): Boolean = ready

    fun startGuideAnim(container: RelativeLayout) {
        guideContainer = container
        container.visibility = View.VISIBLE
    }

    fun resetState() {
        ready = true
        guideContainer?.visibility = View.GONE
    }

    fun release() {
        guideContainer = null
    }

    companion object {
        private const val VERTEX = "attribute vec2 aPosition;varying vec2 vCoord;" +
                "void main(){gl_Position=vec4(aPosition,0.0,1.0);vCoord=vec2((aPosition.x+1.0)/2.0,(1.0-aPosition.y)/2.0);}"
        /**
         * The cover shows fully within 0.1 of the touch in texture units and not at all beyond
         * 0.2. Example: at 0.15, smoothstep gives 0.5, so the pixel is half background and half
         * cover.
         */
        private const val FRAGMENT = "precision mediump float;varying vec2 vCoord;uniform sampler2D sBg;" +
                "uniform sampler2D sCover;uniform vec2 uTouch;void main(){vec4 bg=texture2D(sBg,vCoord);" +
                "float show=uTouch.x<0.0?0.0:1.0-smoothstep(0.1,0.2,distance(vCoord,uTouch));" +
                "gl_FragColor=mix(bg,texture2D(sCover,vCoord),show);}"
    }
}
