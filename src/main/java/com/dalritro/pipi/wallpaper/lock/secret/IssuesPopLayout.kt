/*
 * A RelativeLayout that, once its posted setup runs, inflates a list layout into itself, shows six
 * IssuesEnum entries by their key text in a vertical RecyclerView, and forwards row taps and
 * close-button taps to a single PopListener. Data flows from loadIssues into the inner adapter,
 * and click events flow back out through the listener field. Child views found through
 * findViewByIdCached are kept in viewCache. Because setup is queued with post, child views do not
 * exist right after construction.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IssuesPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    interface PopListener {
        fun onIssueSelected(issuesEnum: IssuesEnum)
        fun onClose()
    }

    private val adapter = IssuesSelectAdapter()

    private var listener: PopListener? = null

    init {
        // Setup is deferred with post, so lookups made before it runs find nothing, return null,
        // and cache nothing.
        post {
            initViews()
        }
    }

    private fun initRecyclerView() {
        // Inflating with this layout as root makes popRecyclerView and close children that lookups
        // from this view can find.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        findViewByIdCached<RecyclerView>(R.id.popRecyclerView)!!.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewByIdCached<RecyclerView>(R.id.popRecyclerView)!!.adapter = adapter
    }

    /**
     * The order is required: views must be inflated before the close listener is attached and
     * before data is set.
     */
    private fun initViews() {
        initRecyclerView()
        setupListeners()
        loadIssues()
    }

    /**
     * Views stay cached for the life of this layout; after clearViewCache, the next lookups call
     * findViewById again.
     */
    val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    // 带缓存的 findViewById，找到的视图会被记录下来
    fun <T : View?>  findViewByIdCached(id : Int): T? {
        // A miss falls back to findViewById and stores only non-null results, so a missing id is
        // searched again on every call. The final cast is unchecked, so a wrong T only fails where
        // the caller uses the view.
        var target = viewCache[id];
        if (target == null) {
            target = this.findViewById<T>(id)
            if (target != null) {
                viewCache[id] = target;
            } else {
                return null;
            }
        }
        return target as T;
    }

    private fun setupListeners() {
        /**
         * 设置点击监听器，当用户点击列表中的某个问题时，执行相应的操作
         * 此方法绑定到适配器的点击事件上
         * 当点击事件发生时，获取点击位置的问题枚举，并通过监听器通知外部组件
         */
        adapter.setOnItemClickListener { adapter, _, position ->
            val ie = adapter.data[position] as IssuesEnum
            // The listener is read at click time, so setListener can be called before or after
            // setup. Taps do nothing while no listener is set.
            listener?.onIssueSelected(ie)
        }

        /**
         * 设置关闭按钮的点击监听器
         * 当用户点击关闭按钮时，如果监听器存在，则执行关闭操作
         */
        findViewByIdCached<ImageView>(R.id.close)!!.setOnClickListener {
            listener?.onClose()
        }
    }

    private fun loadIssues() {
        /**
         * 加载问题列表，构建包含六个问题枚举值的列表并提交到RecyclerView适配器中
         */
        val list = mutableListOf<IssuesEnum>()
        list.add(IssuesEnum.issues_1)
        list.add(IssuesEnum.issues_2)
        list.add(IssuesEnum.issues_3)
        list.add(IssuesEnum.issues_4)
        list.add(IssuesEnum.issues_5)
        list.add(IssuesEnum.issues_6)
        // setList replaces the adapter data, and the insertion order above is the display order.
        adapter.setList(list)
    }

    /**
     * This replaces any earlier listener, because only one is held.
     */
    fun setListener(listener: PopListener) {
        this.listener = listener
    }

    /**
     * 问题选择适配器类
     * 该类用于管理问题选择界面的显示和交互逻辑，继承自BaseQuickAdapter，实现问题项的View和数据绑定
     */
    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {
        /**
         * 转换函数，用于将问题数据转换为视图并设置到ViewHolder中
         * @param holder BaseViewHolder 作为视图持有者，用于封装和管理视图
         * @param item IssuesEnum 问题的枚举值，包含问题的详细信息
         */
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            // Each row shows only the enum's key.
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }
}
