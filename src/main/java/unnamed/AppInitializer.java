/*
 * Contract for a setup step that receives the running Application.
 */
package unnamed;

import android.app.Application;

public interface AppInitializer {
    void initialize(Application app);
}
