/*
 * Builds, in code, a vertical panel with a title and a horizontal list of background choices
 * filled from IconMakeConfigBGItem.createDefaultItems(). The BRV adapter runs in single-check
 * mode, so at most one item is checked at a time. A click checks the tapped item, onChecked copies
 * the check state into the model's isSelected and rebinds that row, and onBind shows or hides the
 * selection mark. Each new selection goes to onSelectListener, and for Picture items also to a
 * toast launched in the scope set by setLifecycleOwner. clearSelection and scrollToFirstItem act
 * on the adapter's checked state.
 */
package com.dalritro.pipi.wallpaper.iconmake.view.config.background

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.StringDecoder
import unnamed.intDpToPx
import unnamed.intDpToPxFloat
import unnamed.loadImage
import unnamed.parseColorOrDefault
import unnamed.showToast

class IconMakeConfigBGView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Children are added title first, then list, and initList runs last because it reads
     * recyclerView, which is only assigned earlier in this body.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.START

        // 标题
        val titleView = TextView(context)
        val lp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.marginStart = intDpToPx(16, context)
        titleView.layoutParams = lp
        titleView.setTextColor(Color.BLACK)
        titleView.textSize = 14f
        titleView.text = StringDecoder.decode("")
        addView(titleView)

        // 背景列表
        recyclerView = RecyclerView(context)
        // The list has a fixed height of 34dp, and its start and top margins match the title's
        // 16dp inset.
        val recyclerViewLP = LayoutParams(LayoutParams.MATCH_PARENT, intDpToPx(34, context))
        recyclerViewLP.leftMargin = intDpToPx(16, context)
        recyclerViewLP.topMargin = intDpToPx(16, context)
        recyclerView.layoutParams = recyclerViewLP
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        addView(recyclerView)

        // 初始化列表
        initList()
    }

    private val recyclerView: RecyclerView
    /**
     * Stays null until setLifecycleOwner is called, and while it is null onSelect skips the toast.
     */
    private var lifecycleScope: CoroutineScope? = null
    var onSelectListener: OnSelectListener? = null

    private fun initList() {
        recyclerView.linear(RecyclerView.HORIZONTAL).divider {
            setDivider(intDpToPx(12, context))
        }.setup {
            // In single mode, checking one position unchecks the previously checked one, so
            // onChecked fires for both rows.
            singleMode = true

            addType<IconMakeConfigBGItem.Disable>(R.layout.item_activity_icon_make_config_bg_disable)
            addType<IconMakeConfigBGItem.Picture>(R.layout.item_activity_icon_make_config_bg_picture)
            addType<IconMakeConfigBGItem.PresetRes>(R.layout.item_activity_icon_make_config_bg_preset_res)
            addType<IconMakeConfigBGItem.Color>(R.layout.item_activity_icon_make_config_bg_color)

            onClick(
                R.id.iv_config_disable,
                R.id.view_config_color,
                R.id.iv_config_preset_res,
                R.id.iv_config_picture
            ) {
                val item = getModel<IconMakeConfigBGItem>()
                // Tapping the item that is already selected does nothing, so repeat taps never
                // call onSelect again.
                if (item.isSelected) {
                    return@onClick
                }
                setChecked(layoutPosition, true)
                onSelect(item)
            }

            onChecked { position, checked, allChecked ->
                val item = getModel<IconMakeConfigBGItem>(position)
                // Skips the update when the model already matches the check state, which avoids a
                // redundant rebind.
                if (item.isSelected == checked) {
                    return@onChecked
                }

                item.isSelected = checked
                notifyItemChanged(position)
            }

            onBind {
                val configItem = getModel<IconMakeConfigBGItem>()
                // Picture rows are not given a selection mark here, so only the other three types
                // show iv_selected.
                if (configItem !is IconMakeConfigBGItem.Picture) {
                    findView<View>(R.id.iv_selected).visibility = if (configItem.isSelected) View.VISIBLE else View.GONE
                }
                when (configItem) {
                    is IconMakeConfigBGItem.Disable -> {
                        // do nothing
                    }
                    is IconMakeConfigBGItem.Color -> {
                        findView<BLView>(R.id.view_config_color).apply {
                            // Fills the swatch with the item's colour, using parseColorOrDefault's
                            // fallback if the string does not parse, and rounds it with a 30dp
                            // corner radius.
                            background = DrawableCreator.Builder().setSolidColor(configItem.colorStr.parseColorOrDefault()).setCornersRadius(intDpToPxFloat(30, context)).build()
                        }
                    }
                    is IconMakeConfigBGItem.PresetRes -> {
                        // The resource id is read from the row's model, and 30dp is passed to
                        // loadImage together with it.
                        loadImage(
                            findView<ImageView>(R.id.iv_config_preset_res),
                            getModel<IconMakeConfigBGItem.PresetRes>().resId,
                            intDpToPx(30, context)
                        )
                    }
                    else -> {
                    }
                }
            }
        }
        recyclerView.models = IconMakeConfigBGItem.createDefaultItems()
    }

    /**
     * Runs only for a newly selected item; the listener is told about every type, Picture
     * included.
     */
    private fun onSelect(item: IconMakeConfigBGItem) {
        if (item is IconMakeConfigBGItem.Picture) {
            lifecycleScope?.launch {
                showToast(StringDecoder.decode(""))
            }
        }
        onSelectListener?.onSelect(item)
    }

    interface OnSelectListener {

        fun onSelect(item: IconMakeConfigBGItem)
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        lifecycleScope = lifecycleOwner.lifecycleScope
    }

    fun clearSelection() {
        // Unchecks every row, and onChecked then clears each model's isSelected and rebinds it.
        recyclerView.bindingAdapter.checkedAll(false)
    }

    fun scrollToFirstItem() {

        // With nothing checked, checkedPosition[0] would fail, so the method returns early; in
        // single mode index 0 is the one selected row.
        if (recyclerView.bindingAdapter.getCheckedModels<Any>().isEmpty()) return
        recyclerView.scrollToPosition(recyclerView.bindingAdapter.checkedPosition[0])

    }
}
