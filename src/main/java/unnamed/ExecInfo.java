/*
 * Exposes an id, an int of VIP features, and an author photo defaulting to null.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

public interface ExecInfo {
    String getExecId();

    int getExecVipFeatures();

    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}
