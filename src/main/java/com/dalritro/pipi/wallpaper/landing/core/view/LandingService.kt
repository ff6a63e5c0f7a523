/*
 * Runs a live wallpaper that draws a landing scene with OpenGL ES 2. Each engine builds its
 * renderer and a `GLSurfaceView` subclass when the wallpaper surface is created. That view's
 * `getHolder` returns the engine's own surface holder, so the GL thread draws directly onto the
 * wallpaper. Visibility changes pause and resume rendering.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import unnamed.LandingManager
import unnamed.LandingSceneRenderer

/**
 * 着陆页动态壁纸服务
 * 使用GLSurfaceView进行OpenGL ES渲染，处理Surface创建及可见性变化
 */
open class LandingService : WallpaperService() {

    /** 最近创建的 Engine 实例 */
    private var currentEngine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        // Every call makes a new engine and overwrites the field, so only the most recently
        // created engine is remembered.
        return LandingEngine().also { currentEngine = it }
    }

    inner class LandingEngine : Engine() {
        private var surfaceView: LandingSurfaceView? = null
        private var renderer: LandingSceneRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // `LandingManager` is initialised before the renderer is constructed.
            LandingManager.init(applicationContext)
            renderer = LandingSceneRenderer(applicationContext, ShowType.wallpaper)
            surfaceView = LandingSurfaceView(applicationContext).apply {
                // `GLSurfaceView` requires the client version to be set before `setRenderer`,
                // which starts the render thread.
                setEGLContextClientVersion(2)
                setRenderer(renderer)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Before a surface exists the view is null, so these calls do nothing.
            if (visible) surfaceView?.onResume() else surfaceView?.onPause()
        }

        inner class LandingSurfaceView : GLSurfaceView {
            // View缓存
            @JvmField
            val cachedViews: MutableMap<Int, View> = mutableMapOf()

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // 使用壁纸引擎的Surface进行渲染
            override fun getHolder(): SurfaceHolder {
                // `GLSurfaceView` gets its surface through `getHolder`, so returning the engine's
                // holder redirects rendering to the wallpaper surface.
                return surfaceHolder
            }

            fun clearViewCache() {
                cachedViews.clear()
            }

            fun getViewCached(id: Int): View? {
                var cached = cachedViews[id]
                if (cached == null) {
                    cached = findViewById<View>(id) ?: return null
                    cachedViews[id] = cached
                }
                return cached
            }
        }
    }
}
