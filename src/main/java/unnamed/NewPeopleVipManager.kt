/*
 * Holds the new-user VIP offer; after onVipGained, getVipBean returns null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/**
 * 新人免费会员活动：领取后活动结束
 */
object NewPeopleVipManager {
    private var vipBean: NewPeopleVipBean? = null

    fun getVipBean(): NewPeopleVipBean? = vipBean

    fun onVipGained() {
        vipBean = null
    }
}
