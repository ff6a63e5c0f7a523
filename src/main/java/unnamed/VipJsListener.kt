/*
 * Hooks a page exposes: one opens the grant VIP view, and the other adds user feedback.
 */
package unnamed

interface VipJsListener {
    fun onGoGrantVipView()
    fun onAddUserFeedBack()
}
