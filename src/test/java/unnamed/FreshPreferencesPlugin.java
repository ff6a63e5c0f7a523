package unnamed;

import com.blankj.utilcode.util.SPUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Blankj's SPUtils keeps each preference file it opened, with an earlier test's values, in a static map: emptied
 * before every test sets up its application, so that each test starts with empty preferences as Robolectric
 * means it to (the app's hidden keys all share one name, and an earlier test's value there would be read under
 * another type). Registered in META-INF/services.
 */
public class FreshPreferencesPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "SP_UTILS_MAP").clear();
    }
}
