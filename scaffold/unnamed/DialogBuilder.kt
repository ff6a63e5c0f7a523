// Temporary scaffold for unnamed.DialogBuilder (shell, A01).
package unnamed

import android.content.Context

class DialogBuilder {
    class Builder(context: Context) {
        fun withDialog(dialog: Any): Builder = this
        fun setDialog(dialog: Any): Builder = this
        fun setContent(dialog: Any): Builder = this
        fun setCancelable(cancelable: Boolean): Builder = this
        fun show() {}
    }
}
