/*
 * Shows a bottom popup listing the installed apps so the user can pick one for a shortcut slot. On
 * creation a background thread builds one bean per app, tagging each with the uppercase first
 * pinyin letter of its label and with whether its package is already in use. The batch is then
 * handed to the UI thread, which sorts it, marks the first item of each letter group and shows the
 * full or search-filtered list. Search text re-filters the list, the letter index scrolls to a
 * letter group, and clicking an app not yet in use closes the popup and reports the app with the
 * slot position to the listener.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView

import java.util.Collections
import java.util.regex.Pattern

import unnamed.EventTracker
import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.StringDecoder
import unnamed.StringTools


/**
 * 定制快捷方式选择应用列表
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>,
    val listener: ItemSelectListener
) : BaseBottomPopupView(activity) {
    /**
     * The adapter's data is either appList, the full list, or filteredList, the current search
     * hits, depending on the search text.
     */
    private val adapter: CustomizeQuickAppChooseAdapter = CustomizeQuickAppChooseAdapter()
    /**
     * Filled once, in a single batch on the UI thread after loading ends; filterApps does nothing
     * while it is still empty.
     */
    private val appList: ArrayList<CustomizeQuickBean> = ArrayList()
    /**
     * Reused for every search and cleared before each refill.
     */
    private val filteredList: ArrayList<CustomizeQuickBean> = ArrayList()

    /**
     * layoutPosition is passed back unchanged so the caller knows which slot the chosen app
     * belongs to.
     */
    interface ItemSelectListener {
        fun onItemSelected(layoutPosition: Int, bean: CustomizeQuickBean)
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode("")))
        // Loading runs on its own thread, while the next two calls wire up views, which needs the
        // inflated layout.
        loadInstalledApps()
        setupListeners()
        initRecyclerView()
    }


    // 在后台线程读取已安装应用并计算拼音首字母
    private fun loadInstalledApps() {
        Thread {
            val loaded = ArrayList<CustomizeQuickBean>()
            ShortcutsManager.getInstalledApps(activity).forEach { bean ->
                val info = CustomizeQuickBean().apply {
                    appIcon = bean.icon
                    appName = bean.label
                    appPackName = bean.packageName
                    themeAppName = bean.label

                    // Apps whose package is already in beenSelectedApp are still listed, but
                    // clicking them only shows a toast.
                    if (beenSelectedApp.contains(bean.packageName)) {
                        beenSelected = true
                    }

                    // Only the first character of the label is converted, then its first letter is
                    // uppercased; for example the label "微信" gives "wei", then "W".
                    val pinyin = PinyinHelper.convertToPinyinString(
                        bean.label.substring(0, 1), "", PinyinFormat.WITHOUT_TONE
                    ).substring(0, 1).toUpperCase()

                    // A letter that matches the pattern is replaced by a fixed decoded value, so
                    // all such apps share one group.
                    pingYin = if (matchesPattern(pinyin)) {
                        StringDecoder.decode("")
                    } else {
                        pinyin
                    }
                }
                loaded.add(info)
            }

            // The list is built off the UI thread and handed over in one step, so appList and the
            // adapter change only on the UI thread.
            activity.runOnUiThread {
                appList.addAll(loaded)
                sortAndMarkFirstLetters()
                filterApps()
            }
        }.start()
    }

    // 按拼音排序，并标记每个首字母分组的第一项
    private fun sortAndMarkFirstLetters() {
        // compareValues sorts a null pingYin first, and Collections.sort is stable, so apps with
        // the same letter keep their load order.
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return compareValues(o1.pingYin, o2.pingYin)
            }
        })
        // Each item is compared with the one after it; for letters [A, A, B] indices 0 and 2
        // become group heads.
        if (appList.size >= 2) {
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun postRefreshAppList() {
        activity.runOnUiThread { updateAdapterData() }
    }

    private fun updateAdapterData() {
        adapter.setList(appList)
        adapter.notifyDataSetChanged()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener(::onCloseClick)
        findViewById<EditText>(R.id.chooseAppEditText).apply {
            setOnClickListener(::onSearchClick)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    postFilterApps()
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }

        // adapter.data is the list currently shown, so a position in a filtered view maps to the
        // filtered bean.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CustomizeQuickBean
            if (bean.beenSelected) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnItemClickListener
            }

            EventTracker.trackEvent(StringDecoder.decode(""),
                EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), bean.appName.toString()))

            // The popup is dismissed before the listener runs.
            dismiss()
            listener.onItemSelected(layoutPosition, bean)
        }

        // 点击字母索引时滚动到该字母的第一项
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { word ->
            adapter.data.forEachIndexed { idx, item ->
                if (StringTools.startsWith(item.pingYin, word)) {
                    // SNAP_TO_START puts the target item at the top of the list instead of
                    // scrolling only until it becomes visible.
                    val scroller = object : LinearSmoothScroller(context) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                    scroller.targetPosition = idx
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager!!.startSmoothScroll(scroller)
                    return@setListener
                }
            }
        }
    }

    private fun onCloseClick(view: View) {
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        dismiss()
    }

    /**
     * Only records an event; focus and keyboard are left to the EditText.
     */
    private fun onSearchClick(view: View) {
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = this@CustomizeQuickAppChooseDlalog.adapter
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    /**
     * Every text change runs a full filter pass on the UI thread.
     */
    private fun postFilterApps() {
        activity.runOnUiThread(::filterApps)
    }

    // 按输入的文字过滤应用名，输入为空时恢复完整列表
    private fun filterApps() {
        val editText = findViewById<EditText>(R.id.chooseAppEditText)
        val text = editText.text
        // Text typed before loading ends is not lost, because the loader calls filterApps once the
        // list is in place.
        if (appList.size <= 0) return

        // An empty query shows the full appList again.
        if (TextUtils.isEmpty(text)) {
            postRefreshAppList()
        } else {
            filteredList.clear()
            appList.forEach { bean ->
                if (bean.appName!!.contains(text, ignoreCase = false)) {
                    filteredList.add(bean)
                }
            }

            // Both branches record the query text, one for searches with hits and one for searches
            // without.
            if (filteredList.size > 0) {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), text.toString()))
            } else {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), text.toString()))
            }

            // With no hits, the adapter shows an empty list.
            adapter.setList(filteredList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The pattern is compiled again on every call, which happens once for each loaded app.
     */
    private fun matchesPattern(s: String): Boolean {
        val pattern = Pattern.compile(StringDecoder.decode(""))
        return pattern.matcher(s).matches()
    }
}
