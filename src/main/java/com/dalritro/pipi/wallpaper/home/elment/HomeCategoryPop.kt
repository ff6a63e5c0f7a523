/*
 * An XPopup attach popup that shows the same category grid, five columns wide, and closes with
 * dismiss after a tile or the close button is tapped. onCreate finds its views in the layout named
 * by getImplLayoutId and builds the list from tabs and position. setTabs and updatePosition called
 * earlier only change those fields.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class HomeCategoryPop (context: Context) : AttachPopupView(context) {

    var mContext: Context = context
    private var adapter: Adapter? = null
    var position = 0
    private val tabs = arrayListOf<CategoryBean>()

    var onSelectListener: CategorySelectListener? = null

    override fun getImplLayoutId(): Int = R.layout.layout_home_category_pop_list

    /**
     * Before onCreate, adapter is null, so the value reaches the list only when onCreate copies it
     * into the new Adapter.
     */
    fun updatePosition(position: Int) = apply {
        this.position = position

        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
    }

    fun withOnSelectListener(listener: CategorySelectListener) = apply {
        onSelectListener = listener
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    public override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.listHomeCategoryPop).apply {
            setLayoutManager(GridLayoutManager(context, 5))
            this@HomeCategoryPop.adapter = Adapter(tabs).apply {
                selectedPosition = this@HomeCategoryPop.position
            }
            setAdapter(this@HomeCategoryPop.adapter)
            this@HomeCategoryPop.adapter?.addChildClickViewIds(com.versatile.bbzmtb.R.id.tvHomeCategoryListItem)
            // Reports the tapped index, then dismisses. If onSelectListener is null, the tap only
            // closes the popup.
            this@HomeCategoryPop.adapter?.setOnItemChildClickListener { adapter, view, position ->
                onSelectListener?.onSelect(position)
                dismiss()
            }
        }
        // 关闭按钮点击事件
        getRootView().findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener { view ->
            dismiss()
        }
    }
}
