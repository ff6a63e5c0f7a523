// Temporary scaffold for unnamed.AdapterLoadMoreListener (shared load-more view).
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AdapterLoadMoreListener(context: Context, sourceTag: String) : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View = TODO()
    override fun getLoadingView(holder: BaseViewHolder): View = TODO()
    override fun getLoadComplete(holder: BaseViewHolder): View = TODO()
    override fun getLoadEndView(holder: BaseViewHolder): View = TODO()
    override fun getLoadFailView(holder: BaseViewHolder): View = TODO()
}
