// Stand-in for Drake BRV's BindingAdapter (com.drake.brv, not served): binds models by type, with clicks, checks and toggle.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** model class -> the layout of its item (which is also its view type) */
    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Any.(position: Int) -> Int>()
    private var onCreate: (BindingViewHolder.(viewType: Int) -> Unit)? = null
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    private val longClickListeners = LinkedHashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    private var onChecked: ((position: Int, checked: Boolean, allChecked: Boolean) -> Unit)? = null
    private var onToggle: ((position: Int, toggleMode: Boolean, end: Boolean) -> Unit)? = null
    private var checkableLayouts: IntArray? = null
    private val checked = ArrayList<Int>()

    /** Checking one item unchecks the others. */
    var singleMode = false

    var toggleMode = false
        private set

    var models: List<Any?>? = null
        set(value) {
            field = value?.toMutableList()
            checked.clear()
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline layout: M.(position: Int) -> Int) {
        typePool[M::class.java] = layout as Any.(Int) -> Int
    }

    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) {
        onCreate = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    fun onLongClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { longClickListeners[it] = block }
    }

    fun onChecked(block: (position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        onChecked = block
    }

    fun onToggle(block: (position: Int, toggleMode: Boolean, end: Boolean) -> Unit) {
        onToggle = block
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = models!![position] as M

    fun addModels(list: List<Any?>?) {
        if (list.isNullOrEmpty()) return
        val current = models as? MutableList<Any?>
        if (current == null) {
            models = list
            return
        }
        val start = current.size
        current.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position] ?: throw IllegalStateException("no model at $position")
        val layout = typePool[model.javaClass]
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("no addType for ${model.javaClass.name}")
        return model.layout(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        // Each click runs its block here; BRV's onClick drops clicks repeated within its click
        // throttle interval.
        clickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        longClickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnLongClickListener { holder.block(id); true }
        }
        onCreate?.invoke(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = models!![position]
        onBind?.invoke(holder)
    }

    /** Only items of these layouts can be checked (all items when none is given). */
    fun setCheckableType(@LayoutRes vararg layouts: Int) {
        checkableLayouts = layouts
    }

    private fun isCheckable(position: Int) = checkableLayouts?.contains(getItemViewType(position)) ?: true

    fun setChecked(position: Int, checked: Boolean) {
        if (this.checked.contains(position) == checked || !isCheckable(position)) return
        if (checked) {
            if (singleMode) this.checked.toList().forEach { setChecked(it, false) }
            this.checked.add(position)
        } else {
            this.checked.remove(position)
        }
        onChecked?.invoke(position, checked, isCheckedAll())
    }

    fun checkedSwitch(position: Int) = setChecked(position, !checked.contains(position))

    fun checkedAll(checked: Boolean = true) {
        if (!checked) {
            this.checked.toList().forEach { setChecked(it, false) }
        } else if (!singleMode) {
            for (position in 0 until itemCount) setChecked(position, true)
        }
    }

    fun isCheckedAll(): Boolean = checked.size == (0 until itemCount).count { isCheckable(it) }

    val checkedCount: Int get() = checked.size

    val checkedPosition: List<Int> get() = checked

    fun <M> getCheckedModels(): List<M> = checked.map { getModel<M>(it) }

    /** Switches toggle mode and tells every item, the last one with end = true. */
    fun toggle() {
        toggleMode = !toggleMode
        val count = itemCount
        for (position in 0 until count) onToggle?.invoke(position, toggleMode, position == count - 1)
    }

    /**
     * This holder gives only the item view, its context and model; BRV's BindingViewHolder also
     * hands out the item's data or view binding through getBinding.
     */
    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        internal var model: Any? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById<V>(id)!!
    }
}
