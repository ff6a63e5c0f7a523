/*
 * Live wallpaper service that draws a touch-reactive scene with OpenGL ES 2.0. Each engine creates
 * a TouchWallpaperRenderer and a GLSurfaceView subclass whose getHolder returns the engine's
 * surface holder, so GL rendering goes to the wallpaper surface instead of a window view. Touch
 * down, move and up events are passed to the renderer through queueEvent, so they run on the GL
 * thread. Visibility changes pause and resume rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService : WallpaperService() {
    /**
     * Holds only the most recently created engine, and each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null


    /**
     * 创建引擎对象
     */
    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }


    /**
     * desc :WallpaperService绘制的实质是一个被SurfaceHolder所托管的Surface
     */
    inner class MagicEngine : Engine() {
        private var surfaceView: TouchSurfaceView? = null
        private var renderer: TouchWallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // Touch handling uses surfaceView and renderer, which exist only after this callback
            // has run.
            renderer = TouchWallpaperRenderer(applicationContext,TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            /**
             * 设置渲染器
             */
            surfaceView = TouchSurfaceView(applicationContext)
            // The client version has to be set before setRenderer, because setRenderer starts the
            // GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)
            if (motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE) {
                // The coordinates are copied now because the queued block runs later on the GL
                // thread. Other actions, such as cancel, are not forwarded.
                val x = motionEvent.x
                val y = motionEvent.y
                surfaceView!!.queueEvent { handleTouchMove(this, x, y) }
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { handleTouchUp(this) }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // GLSurfaceView's onResume and onPause restart and stop its render thread, so
                // nothing is drawn while the wallpaper is hidden.
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        private fun handleTouchMove(engine: MagicEngine, x: Float, y: Float) {
            // Exceptions from the renderer's touch handling are caught and printed here, inside
            // the queued GL-thread task.
            try {
                engine.renderer?.onTouch(x, y)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun handleTouchUp(engine: MagicEngine) {
            engine.renderer?.onTouchUp()
        }

        inner class TouchSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }
        }
    }

}
