/*
 * A BaseCallback that also shows a loaded UserInfoBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

interface UserInfoView : BaseCallback {
    fun showUserInfo(userInfo: UserInfoBean)
}
