/*
 * Animates a header view's translationY with a single ValueAnimator and reports the result to a
 * ScrollOffsetListener. reset records the nested scroll target. fling sets the collapse offset and
 * starts an animation. scrollTo and collapse animate toward an offset. Each new animation silently
 * replaces the running one.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Animates a header's vertical offset to a target (fling, scroll, collapse) and reports it to a listener.
 */
public class AppBarListener {

    public interface ScrollOffsetListener {
        void onScrollReset();

        void onScrollStarted(View child, View target, float dx, float dy);

        void onCollapsed();

        void onExpanded();
    }

    private final CoordinatorLayout parent;
    private final View child;
    private View target;
    private ValueAnimator animator;
    private ScrollOffsetListener listener;
    /**
     * The lowest target offset so far, and the one collapse() returns to. It is 0 until a fling or
     * scrollTo sets it, so collapse() before either animates to 0 and reports onExpanded.
     */
    private int collapsedOffset;

    public AppBarListener(CoordinatorLayout parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    public void setScrollListener(ScrollOffsetListener listener) {
        this.listener = listener;
    }

    public void reset(View target) {
        this.target = target;
        if (animator != null) {
            // cancel() still runs the end listener, so the listener hears onExpanded or
            // onCollapsed for the old target before onScrollReset.
            animator.cancel();
            animator = null;
        }
        if (listener != null) {
            listener.onScrollReset();
        }
    }

    public void fling(int dy, float velocityX, float velocityY) {
        // The target is the current translation plus dy. For example, translation -100 with dy
        // -200 gives -300.
        collapsedOffset = (int) child.getTranslationY() + dy;
        if (listener != null) {
            listener.onScrollStarted(child, target, velocityX, velocityY);
        }
        scrollTo(collapsedOffset);
    }

    public void collapse() {
        scrollTo(collapsedOffset);
    }

    public void scrollTo(int offset) {
        // min keeps the farthest-up target. With -300 stored, scrollTo(0) keeps -300 and
        // scrollTo(-400) lowers it to -400.
        collapsedOffset = Math.min(collapsedOffset, offset);
        if (animator != null) {
            // The listeners are removed first so that cancelling the replaced animation does not
            // report its end.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(child.getTranslationY(), offset);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            child.setTranslationY((float) animation.getAnimatedValue());
            // Lets CoordinatorLayout update the views that depend on child for every frame.
            parent.dispatchDependentViewsChanged(child);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener == null) {
                    return;
                }
                // Only offset 0 counts as expanded; any other end point, partial ones included,
                // reports onCollapsed.
                if (offset == 0) {
                    listener.onExpanded();
                } else {
                    listener.onCollapsed();
                }
            }
        });
        animator.start();
    }
}
