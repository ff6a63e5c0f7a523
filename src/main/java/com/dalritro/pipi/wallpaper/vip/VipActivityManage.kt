/*
 * Single entry point for opening the membership page and for the VIP checks tied to the current
 * session. Two process-wide callback slots are only stored and handed back here, for other code to
 * read. Most of the open, show and start variants funnel into launchVipPage. launchVipPage can
 * register an EventHelper on BaseVipActivity, then starts the page for the chosen scene.
 */
package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import android.content.Context
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.SessionManager

//会员中心入口
object VipActivityManage {

    enum class FromScene(val value: Int) { Common(0), HomeBell(1) }

    /**
     * Held in this object for the life of the process, so it outlives any single page until it is
     * replaced or set to null.
     */
    private var closeCallback: (() -> Unit)? = null

    /**
     * Like closeCallback, only stored and returned here; running it is left to whoever reads it.
     */
    private var pendingAction: (() -> Unit)? = null

    fun setCallback(callback: (() -> Unit)?) {
        closeCallback = callback
    }

    fun getCloseCallback(): (() -> Unit)? = closeCallback

    fun setPendingAction(action: (() -> Unit)?) {
        pendingAction = action
    }

    fun getPendingAction(): (() -> Unit)? = pendingAction

    fun isVipUser(): Boolean = SessionManager.hasAnyVip()

    /**
     * True only for a non-empty phone number and a session with no VIP of any kind; an empty
     * number returns false without asking the session.
     */
    fun needShowVip(phone: String): Boolean = phone.isNotEmpty() && !SessionManager.hasAnyVip()

    /**
     * Reads the phone number stored in the session, so an empty stored number always gives false.
     */
    fun canShowVipPage(): Boolean = needShowVip(SessionManager.getPhoneNumber())

    /**
     * Unlike needShowVip, this check does not depend on a phone number.
     */
    fun needsBellVip(): Boolean = !SessionManager.hasAnyVip()

    /**
     * A non-null helper is written to BaseVipActivity's shared field; null leaves the earlier
     * helper in place. HomeBell starts through scene.startVipAct, and every other scene through
     * GrantVipAct.
     */
    fun launchVipPage(context: Context, helper: EventHelper?, closeable: Boolean, scene: FromScene = FromScene.Common) {
        if (helper != null) BaseVipActivity.helper = helper
        if (scene == FromScene.HomeBell) scene.startVipAct(context) else GrantVipAct.start(context)
    }

    fun openVip(context: Context, scene: FromScene) {
        GrantVipAct.start(context)
    }

    fun openVip(context: Context, eventHelper: EventHelper?) = launchVipPage(context, eventHelper, true)

    fun openVipPage(context: Context, scene: FromScene) = scene.startVipAct(context)

    fun openVipPage(context: Context, eventHelper: EventHelper?) = launchVipPage(context, eventHelper, true)

    fun open(context: Context, helper: EventHelper, hasVip: Boolean) = launchVipPage(context, helper, true)

    fun open(activity: Activity) = launchVipPage(activity, null, true)

    fun show(context: Context, helper: EventHelper? = null, closeable: Boolean = true) = launchVipPage(context, helper, closeable)

    fun showVip(context: Context, helper: EventHelper?) = launchVipPage(context, helper, true)

    fun showVipPage(context: Context) = launchVipPage(context, null, true)

    fun start(context: Context) = launchVipPage(context, null, true)

    fun startVipActivity(context: Context, helper: EventHelper? = null) = launchVipPage(context, helper, true)

    fun openVipActivity(context: Context, helper: EventHelper?) = launchVipPage(context, helper, true)

    fun launchVip(context: Context) = launchVipPage(context, null, true)
}
