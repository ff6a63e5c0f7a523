/*
 * Default methods adapt the AppBarListener scroll-offset callbacks onto a simpler start, stop,
 * cancel and fling listener. The private constructor keeps the holder class from being
 * instantiated.
 */
package unnamed;

import android.view.View;

public final class ScrollOffsetHelper {

    private ScrollOffsetHelper() {
    }

    /**
     * A header offset listener that hears the animation's start, stop, cancel and fling.
     */
    public interface ScrollOffsetListener extends AppBarListener.ScrollOffsetListener {
        void onStart();

        void onStop();

        void onCancel();

        void onFling(View target, View animator, float velocityX, float velocityY);

        @Override
        default void onScrollReset() {
            onCancel();
        }

        /**
         * A scroll start calls onStart and then onFling. The target and child arguments are
         * swapped into target, animator order, and dx and dy are passed on as the velocities.
         */
        @Override
        default void onScrollStarted(View child, View target, float dx, float dy) {
            onStart();
            onFling(target, child, dx, dy);
        }

        @Override
        default void onCollapsed() {
            onStop();
        }

        @Override
        default void onExpanded() {
            onStop();
        }
    }
}
