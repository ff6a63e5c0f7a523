/*
 * Null-tolerant helpers that hide, show or detach an Android View, each acting only when the
 * view's state would change and printing its elapsed time only past a fixed threshold.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Util for View
 */
public class ViewVisibilityUtils {
    public static void hide(View view) {
        long start = System.currentTimeMillis();
        // Skips setVisibility when the view is already GONE, so a repeated hide makes no call; a
        // null view is ignored.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1733816519910L) {
            System.out.println(costTime + "ms)");
        }
    }

    public static void show(View view) {
        long start = System.currentTimeMillis();
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1733816519910L) {
            System.out.println(costTime + "ms)");
        }
    }

    public static void removeFromParent(View view) {
        long start = System.currentTimeMillis();
        // No view or no parent means there is nothing to detach; the timing check still runs
        // before the early return.
        if (view == null || view.getParent() == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1733816519910L) {
                System.out.println(costTime + "ms)");
            }
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1733816519910L) {
            System.out.println(costTime + "ms)");
        }
    }
}
