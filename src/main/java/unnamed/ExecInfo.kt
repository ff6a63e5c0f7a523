/*
 * Exposes an id, an Int of VIP features and an author photo that is null by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

interface ExecInfo {
    val execId: String
    val execVipFeatures: Int
    val execAuthorPhoto: AuthorBean?
        get() = null
}
