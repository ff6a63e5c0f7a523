/*
 * Provides a live wallpaper whose engine draws with OpenGL ES 2 through a CameraRenderer. When the
 * engine's surface is created, it builds a GLSurfaceView subclass that hands out the engine's own
 * SurfaceHolder, so GL output lands on the wallpaper. Visibility changes then resume or pause that
 * view and the renderer, except in preview.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {
    /**
     * Holds only the most recently created engine, since each onCreateEngine call replaces it.
     */
    private var engine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode(""))
    }

    /**
     * 引擎
     * @return WallpaperService.Engine
     */
    override fun onCreateEngine(): Engine {
        Tag.log(StringDecoder.decode(""))
        engine = CameraEngine()
        return engine!!
    }

    inner class CameraEngine : Engine() {
        private var glView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            glView = CameraeEngineView(applicationContext)
            // The client version must be set before setRenderer, which starts the GL thread.
            glView!!.setEGLContextClientVersion(2)
            renderer = CameraRenderer(applicationContext, glView)
            glView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Returns early before the surface exists or in preview mode, so preview instances are
            // never paused here.
            if (glView == null || isPreview) {
                return
            }
            if (visible) {
                glView?.onResume()
            } else {
                // The renderer is paused before the GL view stops its thread.
                renderer?.pause()
                glView?.onPause()
            }
        }

        // Draws into the wallpaper engine's surface instead of its own
        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
