/*
 * Presents a bottom sheet that lets the user pick an app, searchable by name and jumpable by
 * pinyin initial. onCreate starts a background thread that builds the list from installed apps
 * plus the caller's curAppList, then hands it to the UI thread. There it is sorted and group heads
 * are flagged before the adapter is filled. The search box, the fast index bar and item clicks all
 * work on the adapter's current list. A click reports the chosen bean through listener and closes
 * the sheet.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.StringDecoder

class AppSelect4QuickStartDialog(activity: Activity) : BaseBottomPopupView(activity) {

    var activity: Activity = activity
    /**
     * Shared by the RecyclerView, the search filter and the fast index bar, so all three see the
     * same current list.
     */
    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Reused for every non-empty search: it is cleared and refilled, then passed to the adapter.
     */
    private val filteredAppList = ArrayList<CustomizeQuickBean>()
    /**
     * Filled only on the UI thread once loading finishes. Until then it is empty and
     * filterOnUiThread does nothing.
     */
    private val allAppList = ArrayList<CustomizeQuickBean>()
    /**
     * Read on the loader thread, so it should be set before the dialog is created for its entries
     * to be merged in.
     */
    var curAppList : ArrayList<QuickStartAppBean> ?= null
    var listener: OnItemSelectedListener? = null

    fun interface OnItemSelectedListener {
        fun onAppSelected(position: Int, appModel: CustomizeQuickBean)
    }

    override fun onCreate() {
        // Loading runs first, but its results are posted to the UI thread. They therefore arrive
        // after this method has attached the adapter.
        super.onCreate()
        startLoadingApps()
        initListeners()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = this@AppSelect4QuickStartDialog.adapter
        }
    }

    private fun startLoadingApps() {
        Thread {
            val loaded = getAppList()
            activity.runOnUiThread {
                allAppList.addAll(loaded)
                sortAndMarkInitials()
                filterOnUiThread()
            }
        }.start()
    }

    // Sorts by initial and flags the first entry of each initial group
    private fun sortAndMarkInitials() {
        // Items with equal pingYin keep their relative order, since Collections.sort is stable.
        Collections.sort(allAppList, object : Comparator<CustomizeQuickBean> {
            override fun compare(first: CustomizeQuickBean, second: CustomizeQuickBean): Int =
                compareValues(first.pingYin, second.pingYin)
        })
        if (allAppList.size >= 2) {
            // Compares each item with the next. For sorted initials [A, A, B], i=0 flags index 0
            // and i=1 flags index 2. An empty list flags nothing.
            for (i in 0..allAppList.size - 2) {
                if (i == 0) {
                    allAppList[i].firstPingYin = true
                }
                if (allAppList[i].pingYin != allAppList[i + 1].pingYin) {
                    allAppList[i + 1].firstPingYin = true
                }
            }
        } else if (allAppList.size == 1) {
            allAppList[0].firstPingYin = true
        }
    }

    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val systemAppMap = getSystemAppMap()
        // Quick-start entries go in after installed apps, so an entry with the same package name
        // replaces the installed one.
        addQuickStartApps(systemAppMap)
        return ArrayList(systemAppMap.values)
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val appMap = HashMap<String, CustomizeQuickBean>()
        val installedApps: List<AppInfoBean> = ShortcutsManager.getInstalledApps(activity)
        for (app in installedApps) {
            val customizeQuickBean = CustomizeQuickBean().apply {
                appIcon = app.icon
                appName = app.label
                appPackName = app.packageName
                themeAppName = app.label
                pingYin = getPinyinInitial(app.label)
            }
            // Entries without a package name are dropped, and a duplicate package name keeps only
            // the last entry.
            if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
                appMap[customizeQuickBean.appPackName!!] = customizeQuickBean
            }
        }
        return appMap
    }

    private fun addQuickStartApps(map: HashMap<String, CustomizeQuickBean>) {
        curAppList?.let {
            for(item in it){
                val customizeQuickBean = CustomizeQuickBean().apply {
                    // These entries get no themeAppName, unlike installed apps.
                    appIcon = ContextCompat.getDrawable(context, item.resId)
                    appName = item.appName
                    appPackName = item.appPackName
                    pingYin = getPinyinInitial(item.appName)
                }
                if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
                    map[customizeQuickBean.appPackName!!] = customizeQuickBean
                }
            }
        }
    }

    private fun getPinyinInitial(label: String): String {
        // The label must be non-empty, or substring throws. Only its first character is converted,
        // for example 微 becomes wei and then W.
        var pinyinInitial = PinyinHelper.convertToPinyinString(label.substring(0, 1), "",
            PinyinFormat.WITHOUT_TONE
        ).substring(0, 1).uppercase(Locale.getDefault())
        // An initial that fully matches the decoded pattern is replaced by a fixed decoded value.
        // That groups such labels under one index key.
        if (matchesInitialPattern(pinyinInitial)) {
            pinyinInitial = StringDecoder.decode("")
        }
        return pinyinInitial
    }

    private fun matchesInitialPattern(input: String): Boolean {
        // The pattern is compiled again on every call.
        val pattern = Pattern.compile(StringDecoder.decode(""))
        return pattern.matcher(input).matches()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener { dismiss() }

        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener { }

        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterOnUiThread()
            }
        })

        // The position indexes the adapter's current list, which may be the filtered one. The
        // listener is called before the sheet closes.
        adapter.setOnItemClickListener { quickAppAdapter, view, position ->
            val appModel = quickAppAdapter.data[position] as CustomizeQuickBean
            listener?.onAppSelected(position, appModel)
            dismiss()
        }

        findViewById<FastIndexView>(R.id.chooseAppFastIndexView)
            .setListener { index ->
                adapter.data.forEachIndexed { position, draggableModule ->
                    val customizeQuickBean = draggableModule
                    if (customizeQuickBean.pingYin.equals(index)) {
                        val scroller = object : LinearSmoothScroller(context) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                        scroller.targetPosition = position
                        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager?.startSmoothScroll(scroller)
                        // Returning here stops the scan, so only the first matching item starts a
                        // scroll.
                        return@setListener
                    }
                }
            }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun filterOnUiThread() {
        // Text changes arrive on the UI thread, and the runnable reads the EditText, so the filter
        // always runs there.
        activity!!.runOnUiThread(Runnable {
            val searchText = findViewById<EditText>(R.id.chooseAppEditText).text
            if (allAppList.isNotEmpty()) {
                when {
                    // An empty query shows the full sorted list again.
                    TextUtils.isEmpty(searchText) -> postAppListRefresh()
                    else -> {
                        filteredAppList.clear()
                        allAppList.forEach { model ->
                            val appName = model.appName
                            // Matching is a case-sensitive substring test on appName. Items with a
                            // null name never match.
                            if (appName?.contains(searchText) == true) {
                                filteredAppList.add(model)
                            }
                        }
                        adapter.setList(filteredAppList)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun postAppListRefresh() {
        // When it is called from the UI thread, as here, runOnUiThread runs the block at once.
        activity.runOnUiThread {
            adapter.setList(allAppList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * This layout must contain every view id that this class looks up.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_customize_quick_choose_app

}
