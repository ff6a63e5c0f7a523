/*
 * Runs a live wallpaper whose frames come from a SceneRenderer drawn through a GLSurfaceView
 * subclass. Each engine builds the renderer and view when its surface is created, passes touch
 * down, move and up to the renderer on the GL thread, and pauses or resumes rendering as
 * visibility changes.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import unnamed.SceneRenderer

open class MagicService : WallpaperService() {

    override fun onCreateEngine(): Engine {
        // Only the most recently created engine is kept in this field.
        mEngine = MagicEngine()
        return mEngine!!
    }

    private var mEngine : MagicEngine? = null

    inner class MagicEngine : Engine() {
        private var renderer: SceneRenderer? = null

        private var surfaceView: MagicSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // Renderer and view are rebuilt on each surface creation; onTouchEvent dereferences
            // surfaceView with !! and so relies on this having run first.
            renderer = SceneRenderer(applicationContext)

            surfaceView = MagicSurfaceView(applicationContext)
            // The client version must be set before setRenderer, which starts the GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // Coordinates are copied out now because the event may be recycled before the
                // queued lambda runs on the GL thread.
                val x = event.x
                val y = event.y
                surfaceView!!.queueEvent { renderer?.onTouchMove(x, y) }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { renderer?.onTouchEnd() }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        // Draws into the wallpaper engine's surface instead of its own
        inner class MagicSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            override fun getHolder() : SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
