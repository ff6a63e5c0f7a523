/*
 * Adds a fragment under a tag and pushes it onto the back stack, in one of two ways. The first
 * uses R.id.fragment_container from com.luck.picture.lib and runs only when ActivityGuard.canShow
 * allows it. The second goes straight into the window content view with no check, so each call
 * adds a new instance even if the tag is already present. Both commit allowing state loss, so a
 * commit after state save does not throw but may be lost.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.R;

public class FragmentHelper {
    public static void showFragmentWithCheck(FragmentActivity activity, String fragmentTag, Fragment fragment) {
        if (ActivityGuard.canShow(activity, fragmentTag)) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment, fragmentTag)
                    .addToBackStack(fragmentTag)
                    .commitAllowingStateLoss();
        }
    }

    public static void showFragment(FragmentManager fm, String fragmentTag, Fragment fragment) {
        fm.beginTransaction()
                .add(android.R.id.content, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commitAllowingStateLoss();
    }
}
