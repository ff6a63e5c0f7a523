/*
 * Runs the accelerometer-driven 3D wallpaper. Each engine builds a Renderer4D when its surface
 * appears, using the wallpaper key that WallpaperUtils supplies. It drives the renderer through a
 * GLSurfaceView that renders into the engine's own surface. Visibility changes pause and resume
 * that GL view, and destroying the engine releases the renderer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import unnamed.AccelSensorListener
import unnamed.Renderer4D
import unnamed.RendererFactory
import unnamed.SensorChecker
import unnamed.WallpaperUtils

/** The 3D (gravity) wallpaper: draws the theme WallpaperUtils holds (after a restart, the saved one), moved by the accelerometer. */
class GravityWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = GravityEngine()

    inner class GravityEngine : Engine() {
        private var surfaceView: EngineSurfaceView? = null
        private var renderer: Renderer4D? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // With neither a current nor a saved key, the engine keeps no renderer and no view, so
            // the later null-safe calls do nothing.
            val key = WallpaperUtils.current ?: WallpaperUtils.saved() ?: return
            val builder = RendererFactory.RendererBuilder.build(RenderObject(key.render), ThemesListObject(key.basePath, key.theme))
            renderer = Renderer4D(applicationContext, builder)
            val sensorManager = getSystemService(Context.SENSOR_SERVICE) as? android.hardware.SensorManager
            // Without an accelerometer, no listener is set and the renderer gets no tilt input.
            if (SensorChecker(sensorManager).isAccelerometerSupported) {
                renderer?.setSensorListener(AccelSensorListener(sensorManager, applicationContext).also { it.start() })
            }
            surfaceView = EngineSurfaceView(applicationContext).apply {
                // Selects an OpenGL ES 2 context, which must happen before setRenderer.
                setEGLContextClientVersion(2)
                setRenderer(renderer)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Pausing stops the GL thread from drawing while the wallpaper is hidden.
            if (visible) surfaceView?.onResume() else surfaceView?.onPause()
        }

        override fun onDestroy() {
            renderer?.release()
            super.onDestroy()
        }

        // Draws into the wallpaper engine's surface instead of its own
        inner class EngineSurfaceView(context: Context) : GLSurfaceView(context) {
            override fun getHolder(): SurfaceHolder = surfaceHolder
        }
    }
}
