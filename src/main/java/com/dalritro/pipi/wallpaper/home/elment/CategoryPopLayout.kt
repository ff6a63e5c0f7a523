/*
 * An overlay view that shows the categories in a four-column grid and hides itself when a tile,
 * the close button or its own background is tapped. Setup is posted from init, so it runs after
 * construction. The layout is inflated before initList, because initList looks up views inside it.
 * Calls to setTabs or updatePosition made before that setup only fill tabs and position, which
 * initList reads when it builds the Adapter.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var adapter: Adapter? = null
    var position = 0
    private val tabs = arrayListOf<CategoryBean>()

    var onSelectListener: CategorySelectListener? = null

    init {
        post {
            inflateLayout()
            initList()
            setupOutsideClose()
        }
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).apply {
            setLayoutManager(GridLayoutManager(context, 4))
            this@CategoryPopLayout.adapter = Adapter(tabs).apply {
                selectedPosition = this@CategoryPopLayout.position
            }
            setAdapter(this@CategoryPopLayout.adapter)
            this@CategoryPopLayout.adapter?.addChildClickViewIds(com.versatile.bbzmtb.R.id.tvHomeCategoryListItem)
            // The lambda's position is the index of the tapped item and shadows the position
            // property. The listener is notified before the view hides itself.
            this@CategoryPopLayout.adapter?.setOnItemChildClickListener { adapter, view, position ->
                onSelectListener?.onSelect(position)
                this@CategoryPopLayout.visibility = GONE
            }
        }
        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener { view ->
            visibility = GONE
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
    }

    /**
     * Taps on this view's own area, rather than on its children, close the overlay.
     */
    private fun setupOutsideClose() {
        setOnClickListener { view ->
            visibility = GONE
        }
    }

    /**
     * Returns this for chaining. Before the posted setup has run, adapter is null, so only the
     * stored position takes effect, and initList applies it later.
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
}
