/*
 * Draws a Renderer4D scene on an OpenGL ES 2 surface and passes it a motion sensor listener,
 * choosing a gyroscope first and an accelerometer second. Frames are drawn only on request: a
 * Timer calls requestRender at a fixed period. The timer starts when startRendering is called and
 * stops when the view is paused, hidden, detached or resized, or when its surface is destroyed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccelSensorListener;
import unnamed.AppSettingsHolder;
import unnamed.GyroSensorListener;
import unnamed.Renderer4D;
import unnamed.RendererFactory;
import unnamed.SensorChecker;
import unnamed.StringDecoder;

public class GLSurfaceView4D extends GLSurfaceView implements Renderer4D.Callback {
    private Timer frameTimer;
    private SurfaceHolder surfaceHolder;
    private final Renderer4D renderer;
    private MySensorEventListener sensorListener=null;

    public GLSurfaceView4D(Context context, ThemesListObject object, RendererFactory.RendererBuilder builder) {
        super(context);
        // The client version must be set before setRenderer, which may be called only once.
        setEGLContextClientVersion(2);
        renderer = new Renderer4D(context,builder);
        renderer.setCallback(this);
        setRenderer(renderer);
        // WHEN_DIRTY means nothing is drawn until requestRender is called, and calling it is the
        // frame timer's job.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        initSensorListener();
    }


    /**
     * Initializing and destroying sensorListener
     */

    private void initSensorListener() {
        // Stops any earlier listener and unhooks it from the renderer before a new one is chosen;
        // failures here are ignored.
        if (sensorListener != null) {
            try {
                sensorListener.stop();
                sensorListener = null;
            } catch (Exception e) {
            }
        }

        try {
            if (renderer != null) {
                renderer.setSensorListener(null);
            }
        } catch (Exception e) {

        }

        SensorChecker sensorChecker = new SensorChecker(this.getContext().getSystemService(SensorManager.class));
        if (sensorChecker.isGyroscopeSupported()) {
            sensorListener = new GyroSensorListener(getContext().getSystemService(SensorManager.class), this.getContext());
        } else {
            if (sensorChecker.isAccelerometerSupported()) {
                sensorListener = new AccelSensorListener(getContext().getSystemService(SensorManager.class), getContext());
            } else {
                // With neither sensor, no listener is started and the renderer keeps the null set
                // above.
                return;
            }
        }

        if (sensorListener != null && renderer != null) {
            try {
                sensorListener.start();
                renderer.setSensorListener(sensorListener);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Mode 1 only stops the timer. Any other value cancels the current timer first, so at most one
     * runs, and then starts a new one that requests a frame at once and then every getFrameCost()
     * milliseconds. For example, a cost of 33 gives about 30 requests per second.
     */
    private void setTimerRunning(int mode) {
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
        if (mode == 1) {
            return;
        }
        frameTimer = new Timer();
        TimerTask frameTask = new TimerTask() {
            public void run() {
                requestRender();
            }
        };
        frameTimer.scheduleAtFixedRate(frameTask, 0, AppSettingsHolder.settings.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        setTimerRunning(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        setTimerRunning(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming does not restart the timer; only startRendering does.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == GONE || visibility == INVISIBLE) {
            setTimerRunning(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change stops frame requests, and they resume only when startRendering is called
        // again.
        setTimerRunning(1);
        super.surfaceChanged(holder, format, width, height);
        String s = StringDecoder.decode("") + width + StringDecoder.decode("") + height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Kept so that releaseSurface can pass it to surfaceDestroyed later; it is null until this
        // runs.
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frame requests stop before the renderer is released.
        setTimerRunning(1);
        if(renderer!=null) renderer.release();
        super.surfaceDestroyed(holder);
    }

    @Override
    public void startRendering() {
       setTimerRunning(0);
    }

    /**
     * Runs the same teardown as a destroyed surface, using the holder saved in surfaceCreated.
     */
    public void releaseSurface(){
        surfaceDestroyed(surfaceHolder);
    }

}
