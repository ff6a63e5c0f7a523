/*
 * Moves a header inside a CoordinatorLayout by setting its translationY between 0, which counts as
 * expanded, and topOffset, which counts as collapsed. A nested pre-scroll pushes the header up
 * before the content scrolls, and a nested scroll pulls it back down with the content's unconsumed
 * downward scroll. An upward fling on a NestedLinearLayout is handed to an AppBarListener helper.
 * Touch interception records the finger's direction in flinging, which gates that fling path, and
 * the helper's events toggle canScrollUp, which blocks nested scrolling while it is set. Offset
 * changes reach a HeaderCallback through dispatchOffset, and layoutChild must run before reset,
 * collapse or isHeaderAtTop.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppBarListener;
import unnamed.AppConfig;
import unnamed.StringDecoder;

public class HeaderBehavior extends ViewOffsetBehavior {

    private static final String TAG = StringDecoder.decode("");
    public static final int EXPANDED_OFFSET = 600;
    public static final int COLLAPSED_OFFSET = 300;

    /**
     * Both are read from ViewConfiguration in initTouchConfig; minFlingVelocity is the threshold a
     * nested pre-fling's vertical velocity must exceed.
     */
    private int minFlingVelocity, touchSlop;
    /**
     * When false, nested scrolls are ignored only while the header is collapsed, so a partly open
     * header can still be pulled down.
     */
    private boolean enabled = true;
    /**
     * Most negative translationY allowed; canOffsetBy needs topOffset <= offset <= 0, so a value
     * above zero leaves no valid range.
     */
    private int topOffset;

    public AppBarListener.ScrollOffsetListener nestedListener;
    private HeaderCallback callback;

    private WeakReference<View> viewRef;
    private WeakReference<CoordinatorLayout> layoutRef;
    private Context context;

    private AppBarListener flingHelper;
    /**
     * Last offset passed to the callback, used to drop repeated identical offsets.
     */
    private int lastOffset;
    /**
     * Whether the header was collapsed when the last nested scroll stopped or the last dispatch
     * reached topOffset, so onCollapsed fires once per arrival.
     */
    private boolean wasAtTop;
    /**
     * True when the finger has moved up since ACTION_DOWN; gates onNestedPreFling and is passed to
     * onOffsetChanged.
     */
    private boolean flinging;
    /**
     * Set while the fling helper reports a scroll in progress; while true, new nested scrolls are
     * refused and onNestedScroll does nothing.
     */
    private boolean canScrollUp;
    private int deltaY;
    private long touchDownTime;
    private float downRawY;

    public HeaderBehavior() {
        initTouchConfig();
    }

    public HeaderBehavior(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initTouchConfig();
    }

    private void initTouchConfig() {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * Collapsed means at or above topOffset, for example translationY -300 with topOffset -300.
     */
    private boolean isCollapsed(View view) {
        return view.getTranslationY() <= getTopOffset();
    }

    private void log(String tag, String msg) {
        if (AppConfig.INSTANCE.isDebug()) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // These weak references are what reset, collapse and isHeaderAtTop read, so those calls
        // need at least one layout pass first.
        layoutRef = new WeakReference<>(parent);
        viewRef = new WeakReference<>(child);
    }

    /**
     * Example: translationY -100, dy 50, topOffset -300 gives -150, which is inside [-300, 0], so
     * the move is allowed.
     */
    private boolean canOffsetBy(View child, float dy) {
        int offset = (int) (child.getTranslationY() - dy);
        return offset >= getTopOffset() && offset <= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean topReached = isHeaderAtTop();
        log(TAG, StringDecoder.decode("") + topReached);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Timing uses currentThreadTimeMillis, which counts time the current thread has
                // run.
                touchDownTime = SystemClock.currentThreadTimeMillis();
                downRawY = ev.getRawY();
                log(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative when the finger has moved up from where it went down.
                deltaY = (int) (ev.getRawY() - downRawY);
                log(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_UP:
                log(TAG, StringDecoder.decode(""));
                long deltaTime = SystemClock.currentThreadTimeMillis() - touchDownTime;
                log(TAG, StringDecoder.decode("") + deltaTime);
                // An ACTION_UP under 10 ms after ACTION_DOWN is not intercepted and skips the
                // flinging update below.
                if (deltaTime < 10) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                log(TAG, StringDecoder.decode(""));
                break;
        }
        flinging = deltaY < 0;
        log(TAG, StringDecoder.decode("") + deltaY + StringDecoder.decode("") + flinging);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int absDeltaY = Math.abs(deltaY);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    private boolean isNestedLinearLayout(@NonNull View target) {
        return target instanceof NestedLinearLayout;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                    @NonNull View target, float velocityX, float velocityY) {
        // Used only for logging here.
        boolean topReached = !isCollapsed(child);
        log(TAG, StringDecoder.decode("") + topReached + StringDecoder.decode("") + flinging + StringDecoder.decode("") + velocityY + StringDecoder.decode("") + minFlingVelocity);
        if (flinging) {
            boolean absDeltaY = Math.abs(velocityY) > minFlingVelocity;
            boolean targetComply = isNestedLinearLayout(target);
            // Only a fast enough upward gesture whose target is a NestedLinearLayout is taken
            // over; any other fling goes on to the normal nested fling.
            if (absDeltaY && targetComply) {
                ensureFlingHelper(coordinatorLayout, child);
                flingHelper.reset(target);
                // Passes the distance still left to collapse, for example topOffset -300 and
                // translationY -100 give -200.
                flingHelper.fling((int) (getTopOffset() - child.getTranslationY()),
                        velocityX, velocityY);
                // Returning true consumes the fling so the target does not fling itself.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        log(TAG, StringDecoder.decode("") + child + StringDecoder.decode("") + target);
        // Downward scrolls are left to the target here; onNestedScroll handles them with its
        // unconsumed part.
        if (dy < 0) {
            return;
        }
        log(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY());
        if (canOffsetBy(child, dy)) {
            float oldOffset = child.getTranslationY();
            float newOffset = oldOffset - dy;
            child.setTranslationY(newOffset);
            dispatchOffset(type, (int) newOffset);
            // Reports the whole dy as used, so the target does not scroll while the header is
            // still moving up.
            consumed[1] = dy;
            log(TAG, StringDecoder.decode("") + oldOffset + StringDecoder.decode("") + dy + StringDecoder.decode("") + newOffset);
        } else if (child.getTranslationY() != getTopOffset()) {
            log(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY() +
                    StringDecoder.decode("") + getTopOffset());
            child.setTranslationY(getTopOffset());
            dispatchOffset(type, getTopOffset());
        }
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        log(TAG, StringDecoder.decode("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);

    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        if (!enabled && isCollapsed(child)) {
            return;
        }
        if (!canScrollUp) {
            // Only leftover downward scroll, which the target could not use, pulls the header
            // down.
            if (dyUnconsumed <= 0) {
                log(TAG, StringDecoder.decode("") + dyConsumed + StringDecoder.decode("") + dyUnconsumed + StringDecoder.decode("") + canScrollUp);
                float newOffset = child.getTranslationY() - dyUnconsumed;
                // Clamped at 0 so the header never moves below its expanded position.
                if (newOffset > 0) {
                    newOffset = 0;
                }
                log(TAG, StringDecoder.decode("") + newOffset);
                if (child.getTranslationY() != newOffset) {
                    dispatchOffset(type, (int) newOffset);
                    child.setTranslationY(newOffset);
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        boolean vertical = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        log(TAG, StringDecoder.decode("") + vertical);
        // Vertical scrolls are claimed only while the fling helper is not scrolling; returning
        // false stops the nested callbacks for this scroll.
        boolean controled = vertical && !canScrollUp;
        return controled;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        log(TAG, StringDecoder.decode("") + child.getTranslationY());
        // Reports the resting offset, which dispatchOffset skips if it equals the last one sent.
        dispatchOffset(type, (int) child.getTranslationY());
        boolean topReached = isHeaderAtTop();
        // dispatchOffset sets wasAtTop when it reaches topOffset, so onCollapsed is not fired
        // again here for the same arrival.
        if (!wasAtTop && topReached) {
            if (callback != null) {
                callback.onCollapsed();
            }
        }
        wasAtTop = topReached;
    }

    private void dispatchOffset(int type, int offset) {
        if (callback != null) {
            // Repeated offsets return early, so no callback fires twice for one position.
            if (lastOffset != offset) {
                log(TAG, StringDecoder.decode("") + offset + StringDecoder.decode("") + lastOffset);
            } else {
                return;
            }
            // At 0 onExpanded runs before onOffsetChanged; at topOffset or above, onCollapsed runs
            // after it.
            if (offset == 0) {
                callback.onExpanded();
            }

            callback.onOffsetChanged(flinging, offset, type);
            lastOffset = offset;
            if (offset <= topOffset) {
                callback.onCollapsed();
                wasAtTop = true;
            }
        }
    }

    public void reset() {
        // Relies on layoutChild having stored both references.
        ensureFlingHelper(layoutRef.get(), viewRef.get());
        flingHelper.reset(null);
        flingHelper.scrollTo(topOffset);
    }

    public void setNestedEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Creates the fling helper on first use and forwards its events to the listeners.
     */
    private void ensureFlingHelper(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child) {
        // The helper is created once and keeps the layout and view passed on that first call.
        if (flingHelper == null) {
            flingHelper = new AppBarListener(coordinatorLayout, child);
            flingHelper.setScrollListener(new AppBarListener.ScrollOffsetListener() {
                @Override
                public void onScrollReset() {
                    // Clearing canScrollUp lets onStartNestedScroll accept vertical nested scrolls
                    // again.
                    canScrollUp = false;
                    if (nestedListener != null) {
                        nestedListener.onScrollReset();
                    }
                }

                @Override
                public void onScrollStarted(View child, View target, float dx, float dy) {
                    canScrollUp = true;
                    if (nestedListener != null) {
                        nestedListener.onScrollStarted(child, target, dx, dy);
                    }
                }

                @Override
                public void onCollapsed() {
                    if (nestedListener != null) {
                        nestedListener.onCollapsed();
                    }
                    if (callback != null) {
                        callback.onCollapsed();
                    }
                }

                @Override
                public void onExpanded() {
                    if (nestedListener != null) {
                        nestedListener.onExpanded();
                    }
                    if (callback != null) {
                        callback.onExpanded();
                    }
                }
            });
        }
    }

    public void setCallback(HeaderCallback callback) {
        this.callback = callback;
    }

    public void collapse() {
        // Needs a prior layoutChild, as reset does.
        ensureFlingHelper(layoutRef.get(), viewRef.get());
        flingHelper.reset(null);
        flingHelper.collapse();
    }

    public boolean isHeaderAtTop() {
        // Needs a prior layoutChild so viewRef holds the header.
        return isCollapsed(viewRef.get());
    }

    private int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Replaces nestedListener, which the fling helper's events are forwarded to.
     */
    public void setFlingListener(AppBarListener.ScrollOffsetListener listener) {
        nestedListener = listener;
    }

    public interface HeaderCallback {
        /**
         * offset is the header's translationY as an int, from topOffset to 0; type is the nested
         * scroll type passed in by CoordinatorLayout.
         */
        void onOffsetChanged(boolean flinging, int offset, int type);

        void onCollapsed();

        void onExpanded();
    }
}
