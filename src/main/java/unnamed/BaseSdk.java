/*
 * Abstract base whose initApplication does nothing unless a subclass overrides it.
 */
package unnamed;

import android.app.Application;

public abstract class BaseSdk {
    public void initApplication(Application app) {
    }
}
