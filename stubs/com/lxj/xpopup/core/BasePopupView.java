// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served): a popup laid over its activity's window.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupAnimation;

public class BasePopupView extends FrameLayout implements LifecycleOwner {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean destroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public int maxWidth;
    public PopupAnimation popupAnimation;

    final Box box;
    private View implView;
    private boolean created;
    private boolean showing;
    private Runnable afterDismiss;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private Lifecycle hostLifecycle;
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected BasePopupView(Context context, int width, int height, int gravity) {
        super(context);
        box = new Box(context);
        addView(box, new LayoutParams(width, height, gravity));
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return maxWidth;
    }

    protected int getPopupWidth() {
        return 0;
    }

    public View getPopupImplView() {
        return implView;
    }

    protected boolean isDismissOnTouchOutside() {
        return dismissOnTouchOutside;
    }

    /** Runs once the content is inflated, before {@link #onCreate()}. */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** Return true when the back key was handled here. */
    protected boolean onBackPressed() {
        return false;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (showing || activity == null || activity.isFinishing()) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (!created) {
            created = true;
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) lifecycle = new LifecycleRegistry(this);
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), box, false);
                box.addView(implView);
            }
            initPopupContent();
            onCreate();
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        if (activity instanceof LifecycleOwner && hostLifecycle == null) {
            hostLifecycle = ((LifecycleOwner) activity).getLifecycle();
            hostLifecycle.addObserver(hostObserver);
        }
        setBackgroundColor(hasShadowBg ? 0x80000000 : 0);
        box.maxWidth = getMaxWidth();
        if (getPopupWidth() > 0) box.getLayoutParams().width = getPopupWidth();
        // This stub animates only TranslateFromRight, and a popup with no animation set comes in
        // without one; XPopup instead picks a default animation from the popup's type.
        if (popupAnimation == PopupAnimation.TranslateFromRight) {
            box.setTranslationX(decor.getWidth());
            box.animate().translationX(0f).start();
        }
        requestFocus();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        return this;
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * This stub removes the popup at once with no exit animation, and the action given to
     * dismissWith runs straight away; XPopup animates the popup out first and runs that action
     * when dismissal ends.
     */
    public void dismiss() {
        Runnable after = afterDismiss;
        afterDismiss = null;
        if (!showing) return;
        showing = false;
        beforeDismiss();
        box.animate().cancel();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (after != null) after.run();
        if (destroyOnDismiss) destroy();
    }

    /** Dismisses, then runs {@code after}. */
    public void dismissWith(Runnable after) {
        afterDismiss = after;
        dismiss();
    }

    void destroy() {
        if (!created) return;
        created = false;
        if (hostLifecycle != null) hostLifecycle.removeObserver(hostObserver);
        hostLifecycle = null;
        box.removeAllViews();
        implView = null;
        onDestroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && dismissOnBackPressed) dismiss();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            box.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY()) && isDismissOnTouchOutside()) dismiss();
        }
        return true;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the inflated content; keeps it within the popup's maximum width. */
    static class Box extends FrameLayout {
        int maxWidth;

        Box(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
                int mode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
