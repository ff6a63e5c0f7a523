/*
 * Shows a horizontal list of widget background choices and reports the one the user taps. The list
 * of choices is built in the constructor. Inflating the layout, wiring the RecyclerView and
 * loading the adapter wait for a posted mInit, so every property exists by then. A tap sets the
 * adapter's selectedPosition, redraws the list, records a tracking event in onChooseDone and hands
 * the item to the registered OnColorChosenListener. For a type 3 item, all of this happens only
 * after an image has been picked and cropped at the current aspectRatio. selectColor lets a host
 * restore a saved choice by its list position.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetUtils

class BackgroundColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Holds the same item objects that refreshAdapter hands to the adapter, so a filePath set on
     * an item after a pick stays on that item across later refreshes.
     */
    private val chooseList = ArrayList<BackgroundColorChoose>()

    init {
        // Order matters: the first argument counts up from 0 with the list position, and
        // selectColor treats a stored index as an adapter position, so inserting or reordering
        // entries shifts what a saved index selects.
        chooseList.add(BackgroundColorChoose(0, -1))
        chooseList.add(BackgroundColorChoose(1, 3))
        chooseList.add(BackgroundColorChoose(2, 2))

        run {
            // Five entries carrying bundled image resources occupy positions 3 to 7; convert draws
            // them with setBackgroundResource.
            val item = BackgroundColorChoose(3, 1)
            item.resId = R.mipmap.bg_widget_backgroud_1
            chooseList.add(item)

            val item2 = BackgroundColorChoose(4, 1)
            item2.resId = R.mipmap.bg_widget_backgroud_2
            chooseList.add(item2)

            val item3 = BackgroundColorChoose(5, 1)
            item3.resId = R.mipmap.bg_widget_backgroud_3
            chooseList.add(item3)

            val item4 = BackgroundColorChoose(6, 1)
            item4.resId = R.mipmap.bg_widget_backgroud_4
            chooseList.add(item4)

            val item5 = BackgroundColorChoose(7, 1)
            item5.resId = R.mipmap.bg_widget_backgroud_5
            chooseList.add(item5)
        }


        // Sixteen entries at positions 8 to 23 carry color strings that convert parses, falling
        // back to a default color when parsing fails.
        chooseList.add(BackgroundColorChoose(8, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(9, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(10, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(11, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(12, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(13, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(14, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(15, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(16, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(17, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(18, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(19, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(20, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(21, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(22, 0).also { it.color = StringDecoder.decode("") })
        chooseList.add(BackgroundColorChoose(23, 0).also { it.color = StringDecoder.decode("") })
    }

    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        // Width fills the parent and height comes from the pipi_dp_102 dimension; addView on a
        // ConstraintLayout converts these params to its own type.
        return RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight)
    }

    /**
     * Defaults to 1:1 and is read only when a pick starts, so updateAspectRatio must run before
     * the user taps the image entry.
     */
    var aspectRatio: Size = Size(1, 1)

    private fun pickImage(onPicked: (String) -> Unit) {
        // Asks for one image cropped to the current ratio; an empty result is ignored, so a
        // cancelled pick leaves the selection and listener untouched.
        WidgetUtils.pickAndCropImage(
            context,
            1,
            aspectRatio.width.toFloat(),
            aspectRatio.height.toFloat(),
            object : WidgetUtils.ImageCropCallback {
                override fun onResult(path: List<String>) {
                    if (path.isNotEmpty()) onPicked.invoke(path[0])
                }
            })
    }

    private fun initChildViews() {
        // Inflating with a null root drops the layout's own root params, so the explicit params
        // decide the size.
        addView(LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color, null), getMyLayoutParams())
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager = linearLayoutManager
        (getCachedView(R.id.recyclerView) as RecyclerView).adapter = adapter

    }

    private fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // A type 3 item commits nothing until a non-empty path comes back. The selection,
            // tracking event and listener call all run inside the callback, and the early return
            // keeps the immediate path below from also firing.
            if (item.itemType == 3) {
                // custom background: pick and crop an image first
                pickImage {
                    if (TextUtils.isEmpty(it).not()) {
                        Tag.infoTag(StringDecoder.decode("") + it)
                        item.filePath = it
                        adapter.selectedPosition = position
                        adapter.notifyDataSetChanged()
                        onChooseDone(item)
                        listener?.onColorChosen(item)
                    }
                }
                return@setOnItemClickListener
            }
            // Every other type, including the type -1 entry at position 0, is selected at once.
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            onChooseDone(item)
            listener?.onColorChosen(item)
        }
    }

    private fun onChooseDone(item: BackgroundColorChoose) {
        val eventType = StringDecoder.decode("")
        val eventCategory = StringDecoder.decode("")
        val eventAction = StringDecoder.decode("")
        val eventLabel = StringDecoder.decode("")
        val default = StringDecoder.decode("")
        // Only types 2 and 3 get their own label; every other type, including images and colors,
        // shares the else value.
        val itemTypeValue = when (item.itemType) {
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Both values fall back to empty strings when the unlock info is absent or its weak
        // activity reference has been cleared, so tracking still runs.
        val pageName = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: ""
        val source = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: ""
        EventTracker.track(eventType, EventTracker.buildEvent(eventCategory, eventAction, eventLabel, default, itemTypeValue = itemTypeValue, pageName = pageName, source = source))
    }

    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    interface OnColorChosenListener {
        fun onColorChosen(color: BackgroundColorChoose)
    }

    private var listener: OnColorChosenListener? = null

    fun setListeners(listener: OnColorChosenListener) {
        this.listener = listener
    }

    fun updateAspectRatio(aspectRatio: Size?) {
        aspectRatio ?: return
        this.aspectRatio = aspectRatio
    }

    private val adapter = BackgroundColorAdapter()

    fun refreshAdapter() {
        // setList replaces the adapter's data with chooseList; mInit calls it once, after the
        // adapter is attached.
        adapter.setList(chooseList)
    }

    fun selectColor(color: EditConfig.BackgroundColor) {
        // An index of 10, for example, selects position 10, the third color swatch. Any negative
        // index becomes -1, which matches no position, so no check mark is shown. Both branches
        // redraw the whole list.
        val index = color.backgroundColor.index
        if (index >= 0) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } else {
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    init {
        // Deferred with post because viewCache and the other properties declared below this block
        // are not yet initialized when it runs. Calling mInit directly here would reach
        // getCachedView while viewCache is still null.
        post {
            mInit()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(resId: Int): View? {
        // A found view is cached by id, but a failed lookup is not, so it is retried on the next
        // call; clearViewCache must be called if the inflated views are ever replaced.
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    private fun mInit() {
        initChildViews()
        initListeners()
        refreshAdapter()
    }

    inner class BackgroundColorAdapter :
        BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>() {

        /**
         * Starts at a value that matches no layout position, so nothing shows as selected until a
         * tap or selectColor.
         */
        var selectedPosition = -1000

        init {
            // Each item type gets its own row layout; convert below has no branch for type -1, so
            // that row shows its layout as inflated.
            addItemType(-1,R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        override fun convert(helper: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                0 -> {
                    //正常颜色列表
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(
                        ColorParser.parseColorOrDefault(item.color ?: "")
                    )
                    // Only types 0 and 1 show a check mark; for types 2 and 3, being selected
                    // changes nothing visible.
                    if (selectedPosition == helper.layoutPosition) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                1 -> {
                    //图片背景
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(item.resId)
                    if (selectedPosition == helper.layoutPosition) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                }
                3 -> {
                    // The custom-image row always hides its preview and shows a text label on a
                    // fixed drawable, even after filePath has been set.
                    helper.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                    helper.itemView.findViewById<TextView>(R.id.tvColor).background =
                        ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204)
                }
            }

        }
    }


}
