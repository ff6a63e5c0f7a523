package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

public class RuntimeState {
    // 1 while the app is in the foreground, 0 in the background
    public static int getValue() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) ? 1 : 0;
    }
}
