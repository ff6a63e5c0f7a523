/*
 * Routes the grant-vip JS callback to onOpenVip; the feedback callback does nothing.
 */
package unnamed

interface DeskWebListener : VipJsListener {
    fun onOpenVip()
    fun onOpenPrivacy()

    override fun onGoGrantVipView() = onOpenVip()

    override fun onAddUserFeedBack() {}
}
