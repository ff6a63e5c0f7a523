/*
 * Shows one category's widget entries in a vertical list and routes taps by the fragment's mode
 * string. initView asks WidgetController to load either by type or from the database, and
 * showWidgets takes the resulting list, switches between the empty view and the list, and hands
 * the entries to MyWidgetAdapter. In MODE_MY a row tap adds the entry to the widget with
 * selectedId and leaves for the home screen; in MODE_ADD taps open a detail screen, request a
 * pinned widget or confirm a delete. A five-second runnable after a pin request can show a guide
 * unless a WidgetUpdateEvent cancels it first. EventBus subscription starts in loadData and ends
 * in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ValueListener
import unnamed.CourseVideoLauncher
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetListView
import unnamed.WidgetModel
import unnamed.WidgetSizeProvider
import unnamed.WidgetUpdateEvent
import unnamed.WidgetUtils

class MyWidgetFragment : BaseFragment(), WidgetListView {

    /**
     * MODE_MY and MODE_ADD are the values compared against mode throughout; the fragment's
     * behaviour depends on which one mode equals when each listener runs.
     */
    companion object {
        @JvmField
        val MODE_MY = StringDecoder.decode("")
        @JvmField
        val MODE_ADD = StringDecoder.decode("")
    }

    // 分类Key 用来查询同类型的widget
    var categoryKey: String = StringDecoder.decode("")

    // 当前Fragment的模式
    private var mode: String = StringDecoder.decode("")

    // 当前选中的id
    var selectedId = 0

    /**
     * The controller is created on first use and given this fragment, a WidgetListView, as its
     * callback; showWidgets is the method here that accepts the loaded list.
     */
    private val presenter: WidgetController by lazy { WidgetController().apply {
        setLocalWidgetCallbackAlt(this@MyWidgetFragment)
    } }

    /**
     * categoryKey is passed once, at the adapter's first access, so it must be set before
     * initObservers or switchToMyMode touches the adapter; later changes to categoryKey do not
     * reach it.
     */
    private val adapter: MyWidgetAdapter by lazy { MyWidgetAdapter(categoryKey) }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Posted five seconds after a pin request and removed by WidgetUpdateEvent or onDestroyView;
     * it reads mode when it fires, not when it was posted.
     */
    private val pinOverTimeRunnable by lazy { Runnable {
        if (mode == StringDecoder.decode("")) CourseVideoLauncher.showNewWidget(requireContext())
    } }

    /**
     * 显示到桌面模式
     */
    fun switchToMyMode() {
        // initStatus and initView read mode when they run, so this must be called before them for
        // the MY-mode scroll tracking and the by-type load path to take effect.
        mode = MODE_MY
        adapter.setEditMode(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in loadData; it happens in onDestroy, so events can still
        // arrive between onDestroyView and onDestroy.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    override fun initObservers() {
        super.initObservers()
        rvWidget.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvWidget.adapter = adapter
    }

    override fun initStatus() {
        // Only these three view ids are routed to the child click listener below; any other child
        // view tap is not.
        adapter.addChildClickViewIds(
            R.id.tvInstallation,
            R.id.ivDelete,
            R.id.tvWatchMore
        )

        adapter.setOnItemClickListener { _, _, position ->
            if (mode == MODE_MY && selectedId != 0) {
                // Guards stale positions: with three entries, position 3 returns without doing
                // anything.
                if (position >= adapter.data.size) return@setOnItemClickListener
                // Entries that are not ResourceConfigEntity are ignored, not treated as errors.
                val item = (adapter.data[position] as? ResourceConfigEntity) ?: return@setOnItemClickListener

                EventTracker.track(
                    模块标识 = StringDecoder.decode(""),
                    页面元素 = EventTracker.buildElement(
                        子模块标识 = StringDecoder.decode(""),
                        导流来源 = StringDecoder.decode(""),
                        页面标记 = StringDecoder.decode(""),
                        点位标记 = StringDecoder.decode(""),
                        分类标记 = WidgetSizeProvider.mapTypeName(categoryKey),
                        作品名字 = item.name
                    )
                )

                // The widget must be added before openHomeScreen, because that call finishes the
                // hosting activity.
                NewAppWidgetManager.addWidget(requireContext(), item, selectedId)
                openHomeScreen()
            } else {
                if (mode == MODE_ADD) {
                    if (position >= adapter.data.size) return@setOnItemClickListener
                    val item = (adapter.data[position] as? ResourceConfigEntity) ?: return@setOnItemClickListener
                    EventTracker.track(
                        模块标识 = StringDecoder.decode(""),
                        页面元素 = EventTracker.buildElement(
                            子模块标识 = StringDecoder.decode(""),
                            导流来源 = StringDecoder.decode(""),
                            页面标记 = StringDecoder.decode(""),
                            点位标记 = StringDecoder.decode(""),
                            作品名字 = item.name
                        )
                    )

                    // In MODE_ADD a row tap only opens the detail screen for the entry; installing
                    // goes through the tvInstallation child view.
                    WidgetDetailAct.startWithWidgetInfo(requireContext(), item)
                }
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = (adapter.data[position] as? ResourceConfigEntity) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvInstallation -> {
                    if (mode == MODE_ADD) {
                        EventTracker.track(
                            模块标识 = StringDecoder.decode(""),
                            页面元素 = EventTracker.buildElement(
                                子模块标识 = StringDecoder.decode(""),
                                导流来源 = StringDecoder.decode(""),
                                页面标记 = StringDecoder.decode(""),
                                点位标记 = StringDecoder.decode(""),
                                作品标记 = item.id,
                                作品名字 = item.name
                            )
                        )

                        // If pinning is supported, the pin request is made and the timeout
                        // runnable posted; otherwise the guide is shown at once.
                        if (WidgetUtils.isPinWidgetSupported())
                            NewAppWidgetManager.requestPinWidget(requireContext(), item).also {
                                // Each tap posts the runnable again; removeCallbacks removes every
                                // pending copy, so one WidgetUpdateEvent cancels all of them.
                                mainHandler.postDelayed(pinOverTimeRunnable, 5_000)
                            }
                        else
                            CourseVideoLauncher.showNewWidget(requireContext())
                    }
                }
                R.id.ivDelete -> {
                    if (mode == MODE_ADD) {
                        EventTracker.track(
                            模块标识 = StringDecoder.decode(""),
                            页面元素 = EventTracker.buildElement(
                                子模块标识 = StringDecoder.decode(""),
                                导流来源 = StringDecoder.decode(""),
                                页面标记 = StringDecoder.decode(""),
                                点位标记 = StringDecoder.decode(""),
                                作品标记 = item.id,
                                作品名字 = item.name
                            )
                        )

                        // The dialog reports its choice as an Int: 0 tracks the event and asks the
                        // presenter to query widgets by the entry and category, and any other
                        // value only tracks the event.
                        CustomDialog(
                            requireActivity(),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            object : ValueListener<Int> {
                                override fun call(data: Int) {
                                    if (data == 0) {
                                        EventTracker.track(
                                            模块标识 = StringDecoder.decode(""),
                                            页面元素 = EventTracker.buildElement(
                                                子模块标识 = StringDecoder.decode(""),
                                                导流来源 = StringDecoder.decode(""),
                                                页面标记 = StringDecoder.decode(""),
                                                点位标记 = StringDecoder.decode(""),
                                                作品标记 = item.id,
                                                作品名字 = item.name
                                            )
                                        )
                                        presenter.queryWidgetsByName(item, categoryKey)
                                    } else {
                                        EventTracker.track(
                                            模块标识 = StringDecoder.decode(""),
                                            页面元素 = EventTracker.buildElement(
                                                子模块标识 = StringDecoder.decode(""),
                                                导流来源 = StringDecoder.decode(""),
                                                页面标记 = StringDecoder.decode(""),
                                                点位标记 = StringDecoder.decode(""),
                                                作品标记 = item.id,
                                                作品名字 = item.name
                                            )
                                        )
                                    }
                                }
                            }
                        ).let {
                            DialogBuilder.Builder(requireContext()).withDialog(it).show()
                        }
                    }
                }
                R.id.tvWatchMore -> {
                    if (mode == MODE_MY) {
                        EventTracker.track(
                            模块标识 = StringDecoder.decode(""),
                            页面元素 = EventTracker.buildElement(
                                子模块标识 = StringDecoder.decode(""),
                                导流来源 = StringDecoder.decode(""),
                                页面标记 = StringDecoder.decode(""),
                                点位标记 = StringDecoder.decode("")
                            )
                        )

                        // If MainActivity is already initialized, it is brought forward with
                        // CLEAR_TOP, which drops activities above it; otherwise the app starts
                        // again through MyLauncherActivity.
                        if (MainActivity.isInitialized()) {
                            val intent = Intent(requireContext(), MainActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                            startActivity(intent)
                        } else {
                            Intent(requireContext(), MyLauncherActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            }.also {
                                startActivity(it)
                            }
                        }
                    }
                }
            }
        }

        // The tap is tracked only in MODE_ADD, but the back navigation below runs in every mode.
        tvGoToAdd.setOnClickListener {
            if (mode == MODE_ADD) {
                EventTracker.track(
                    模块标识 = StringDecoder.decode(""),
                    页面元素 = EventTracker.buildElement(
                        子模块标识 = StringDecoder.decode(""),
                        导流来源 = StringDecoder.decode(""),
                        页面标记 = StringDecoder.decode(""),
                        点位标记 = StringDecoder.decode(""),
                        分类标记 = WidgetSizeProvider.mapTypeName(categoryKey)
                    )
                )
            }
            requireActivity().onBackPressed()
        }

        // Exposure tracking is attached only if mode equals MODE_MY when initStatus runs;
        // switching mode later does not add or remove it.
        if (mode == MODE_MY) {
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                override fun onItemExposed(position: Int, data: Int) {
                    // For an empty list lastIndex is -1, so the range 0..-1 is empty and any
                    // position returns early.
                    if (position !in 0..adapter.data.lastIndex) return
                    val item = adapter.data[position]

                    EventTracker.track(
                        模块标识 = StringDecoder.decode(""),
                        页面元素 = EventTracker.buildElement(
                            子模块标识 = StringDecoder.decode(""),
                            导流来源 = StringDecoder.decode(""),
                            页面标记 = StringDecoder.decode(""),
                            点位标记 = StringDecoder.decode(""),
                            分类标记 = WidgetSizeProvider.mapTypeName(categoryKey),
                            作品名字 = item.name
                        )
                    )
                }

                // The limit follows the current item count, so it changes whenever setList
                // replaces the data.
                override val exposureLimit: Int get() = adapter.data.size

                override fun checkExposure(itemPosition: Int): Pair<Boolean, Int?> {
                    // Out-of-range positions report not exposable with no id.
                    if (itemPosition !in 0..adapter.data.lastIndex) return false to null
                    val item = adapter.data[itemPosition]
                    // Entries whose name equals the decoded string are never reported; all other
                    // entries report true together with their id as the exposure key.
                    if (item.name == StringDecoder.decode("")) return false to null
                    return true to item.id
                }
            })
        }
    }

    override fun initView() {
        if (mode == MODE_MY) {
            // The choice between the two loads is made on every call, since onMessageEvent for
            // WidgetModel calls initView again to reload.
            presenter.loadWidgetsByType(categoryKey)
        } else {
            presenter.loadWidgetsFromDb(categoryKey)
        }
    }

    override fun loadData() {
        // Registration happens here rather than in initView, so reloads triggered by events do not
        // register twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the runnable here keeps the guide from opening after the view is gone, even
        // while the fragment object still exists.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetUpdateEvent) {
        // A WidgetUpdateEvent that arrives within the five seconds after a pin request stops the
        // guide from showing.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetModel) {
        // Only models that match this fragment's categoryKey trigger a reload; models for other
        // categories are ignored.
        if (WidgetSizeProvider.matchesWidgetType(event, categoryKey)) {
            initView()
        }
    }

    override fun showWidgets(widgets: ArrayList<ResourceConfigEntity>) {
        // In MODE_MY a placeholder entry with id 0 is appended to the caller's list before the
        // emptiness check, so in that mode the list is never empty and llEmpty stays hidden.
        if (mode == MODE_MY) widgets.add(ResourceConfigEntity(0, StringDecoder.decode(""), StringDecoder.decode(""), "", "", 0, 0))
        if (widgets.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        // setList replaces the adapter's data with this list, so the exposure limit and the
        // position guards follow it from now on.
        adapter.setList(widgets)
    }

    override fun onPageChanged(themeEntityPos: Int) {

    }

    /**
     * 返回主界面
     */
    private fun openHomeScreen() {
        // The intent's action and category both come from decoded strings, and it starts in a new
        // task.
        val startMain = Intent(StringDecoder.decode(""))
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startMain.addCategory(StringDecoder.decode(""))
        startActivity(startMain)
        // The hosting activity is finished after the launch, so returning to the app does not land
        // back on this screen.
        requireActivity().finish()
    }
}
