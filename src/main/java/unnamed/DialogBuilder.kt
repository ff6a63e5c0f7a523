package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 弹窗构建器：设置弹窗的行为，再显示给定的弹窗
 */
class DialogBuilder {

    class Builder(val context: Context) {
        private val xPopup = XPopup.Builder(context)
        private var popup: BasePopupView? = null
        private var backgroundColor: Int? = null

        fun setCancelable(cancelable: Boolean) = apply {
            xPopup.dismissOnBackPressed(cancelable)
            xPopup.dismissOnTouchOutside(cancelable)
        }

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { xPopup.dismissOnTouchOutside(dismiss) }

        fun setTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun setCanceledOnTouchOutside(cancel: Boolean) = dismissOnTouchOutside(cancel)

        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        // XPopup dismisses only its own list and confirm popups on a click; custom popups close themselves
        fun autoDismiss(dismiss: Boolean) = this

        fun dismissOnBackPressed(dismiss: Boolean) = apply { xPopup.dismissOnBackPressed(dismiss) }

        fun hasShadowBg(shadow: Boolean) = apply { xPopup.hasShadowBg(shadow) }

        fun setDimBehind(dim: Boolean) = hasShadowBg(dim)

        // the app's popups are all custom views: they have no title, draw their own colours, keep the status bar
        // and window focus as they are, so style, type, theme, title, status bar and focus settings change nothing
        fun setStyle(style: DialogStyle) = this

        fun setPopupType(type: Int) = this

        fun isDarkTheme(dark: Boolean) = this

        fun setShowTitle(show: Boolean) = this

        fun setDarkStatus(dark: Boolean) = this

        fun isRequestFocus(focus: Boolean) = this

        // popups are always laid over the activity's own window
        fun viewMode(viewMode: Boolean) = this

        fun isDestroyOnDismiss(destroy: Boolean) = apply { xPopup.isDestroyOnDismiss(destroy) }

        fun popupAnimation(animation: PopupAnimation) = apply { xPopup.popupAnimation(animation) }

        fun setAnimation(animation: PopupAnimation) = popupAnimation(animation)

        fun setMaxWidth(width: Int) = apply { xPopup.maxWidth(width) }

        fun setBackground(background: DialogBackground) = apply { backgroundColor = background.color }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setPopupView(view: BasePopupView) = apply { popup = view }

        fun setDialog(view: BasePopupView) = setPopupView(view)

        fun setView(view: BasePopupView) = setPopupView(view)

        fun setCustomDialog(view: BasePopupView) = setPopupView(view)

        fun content(view: BasePopupView) = setPopupView(view)

        fun withDialog(view: BasePopupView) = setPopupView(view)

        fun customView(view: BasePopupView) = setPopupView(view)

        fun setCustomPopup(view: BasePopupView) = setPopupView(view)

        fun setContentDialog(view: BasePopupView) = setPopupView(view)

        /** 与 XPopup 相同：应用设置后返回弹窗本身 */
        fun asCustom(view: BasePopupView): BasePopupView = build(view)

        fun build(view: BasePopupView? = popup): BasePopupView = xPopup.asCustom(view ?: throw IllegalStateException())

        fun show(): BasePopupView? = popup?.let { view ->
            build(view).show().also { shown -> backgroundColor?.let { shown.setBackgroundColor(it) } }
        }
    }
}

/** 弹窗的样式：默认样式 */
class DialogStyle

/** [DialogBuilder.Builder.asCustom] 已把设置交给弹窗：交回这个弹窗，由调用方再显示 */
fun BasePopupView.build(): BasePopupView = this
