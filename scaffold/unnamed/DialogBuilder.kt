package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class DialogBuilder {
    class Builder(context: Context) {
        fun asCustom(view: BasePopupView): BasePopupView = TODO()
        fun setDialog(view: BasePopupView): BasePopupView = TODO()
        fun withDialog(view: BasePopupView): BasePopupView = TODO()
        fun dismissOnTouchOutside(dismiss: Boolean): Builder = TODO()
        fun dismissOnBackPressed(dismiss: Boolean): Builder = TODO()
        fun setDimBehind(dim: Boolean): Builder = TODO()
        fun setCancelable(cancelable: Boolean): Builder = TODO()
        fun setCanceledOnTouchOutside(cancel: Boolean): Builder = TODO()
        fun setShowTitle(show: Boolean): Builder = TODO()
        fun setContentDialog(view: BasePopupView): BasePopupView = TODO()
    }
}
