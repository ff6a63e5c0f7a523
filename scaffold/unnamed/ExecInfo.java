// Temporary scaffold for unnamed.ExecInfo (shell, A01), as a Java interface so that beans override its getters.
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

public interface ExecInfo {
    String getExecId();

    int getExecVipFeatures();

    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}
