/*
 * Hooks for a VIP page: close with an intention code, and a by-id view cache that can be cleared.
 */
package unnamed

import android.view.View

interface VipPageCallbacks {
    fun dismissAndFinish(intention: Int)

    fun findViewCached(id: Int): View?

    fun clearViewCache()
}
