/*
 * Turns drag gestures into a two-dimensional offset rotated by an angle from an orientation
 * sensor, and reports that offset to a listener. A view's touch events pass through onTouch into a
 * GestureDetector, which calls back onDown, onScroll and onSingleTapUp here. onDown records the
 * start point, and each onScroll converts the movement since the last point. The angle is written
 * on the binder thread and read on the touch thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.BinderThread;

public final class RotationGestureListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, OrientationSensor.ErrorCallback {
    private final GestureDetector gestureDetector;
    private final RotationListener listener;
    private final float sensitivity;

    private volatile float angle;
    private final PointF lastTouch = new PointF();
    private final PointF offset = new PointF();

    public static final float MAX_ANGLE = 45.0f;

    /**
     * 保存传入角度的相反数，拖动时据此换算偏移方向
     */
    @Override
    @BinderThread
    public void setAngle(float[] matrix, float angle) {
        this.angle = -angle;
    }

    public RotationGestureListener(Context context, RotationListener listener, float sensitivity) {
        this.listener = listener;
        this.sensitivity = sensitivity;
        this.gestureDetector = new GestureDetector(context, this);
        // Before any sensor update, cos is -1 and sin is about 0. For example, a 10-unit drag to
        // the right at sensitivity 1 raises offset.x by 10 and leaves offset.y unchanged.
        this.angle = (float) Math.PI;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastTouch.set(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A larger sensitivity gives less offset per pixel of finger movement.
        float moveX = (e2.getX() - lastTouch.x) / sensitivity;
        float moveY = (e2.getY() - lastTouch.y) / sensitivity;
        lastTouch.set(e2.getX(), e2.getY());
        float alpha = angle;
        float horizontal = (float) Math.cos(alpha);
        float vertical = (float) Math.sin(alpha);
        offset.x -= moveX * horizontal - moveY * vertical;
        offset.y += moveX * vertical + moveY * horizontal;
        // Only the vertical component is clamped to plus or minus MAX_ANGLE, while offset.x can
        // grow without limit.
        offset.y = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, offset.y));
        // The same PointF instance is passed on every scroll and changed by later scrolls.
        listener.onOffsetChanged(offset);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return listener.onSingleTapUp(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public interface RotationListener {
        void onOffsetChanged(PointF pointF);
        boolean onSingleTapUp(MotionEvent e);
    }
}
