/*
 * Lets the user build a list of rows, each pairing an installed app with a themed name and icon,
 * and turns the finished rows into shortcuts. initViews binds the layout, registers with EventBus
 * and ShortcutsManager, and adds a footer holding the add button. initOnCreate then attaches the
 * adapter and may show the tutorial, and initData seeds blank rows. The adapter reports edits back
 * through onItemSelected and onItemCleared, and the create button hands every complete row to
 * ShortcutsManager.enqueueApps. initViews must run before initBackListener, because that method
 * reads binding and loadMoreView.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityUserCustomizeQuickIconBinding
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CourseVideoLauncher
import unnamed.CounterState
import unnamed.CustomizeQuickListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.TutorialGate

class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickListener {

    private lateinit var binding: ActivityUserCustomizeQuickIconBinding
    /**
     * Created with the activity itself, so it exists before initViews attaches the footer to it.
     */
    private val adapter: CustomizeQuickIconAdapter = CustomizeQuickIconAdapter(this)
    /**
     * Footer with the add-icon button. It stays null until initViews inflates it, and
     * initBackListener dereferences it with !!, so calling that earlier throws.
     */
    private var loadMoreView: View? = null

    companion object Launcher {
        fun start(context: Context) {
            Intent(context, UserCustomizeQuickIconActivity::class.java).let {
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_user_customize_quick_icon

    override fun initBackListener() {
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.createShortcutButton.setOnClickListener { onCreateShortcutClick(it) }
        // The add button lives in the adapter footer, not in the activity layout, so it is found
        // through loadMoreView rather than binding.
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView).setOnClickListener {
            onAddIconClick(
                it
            )
        }
        binding.permissionButton.setOnClickListener { showPermissionDialog(it) }
        binding.settingsButton.setOnClickListener { onSettingsClick(it) }
    }

    override fun initViews() {
        super.initViews()
        // Binds to the view tree already set from getLayoutId, so that layout must contain
        // csl_root.
        binding = ActivityUserCustomizeQuickIconBinding.bind(findViewById(R.id.csl_root))
        // Both registrations are undone in onDestroy, before super.onDestroy.
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        // With a null parent, the layout_ attributes on the footer's root are not applied when it
        // is inflated.
        loadMoreView = LayoutInflater.from(this)
            .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        adapter.addFooterView(loadMoreView!!)
        adapter.bindActivity(this)

    }

    override fun initOnCreate() {
        super.initOnCreate()
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        loadTutorial()
    }

    /**
     * With 0 or 1 rows, setList replaces the list with two new blank rows. With more rows, one
     * blank row is appended and the local list is not used. For example, 3 rows become 4 after
     * pressing add.
     */
    override fun initData() {
        val data = ArrayList<CustomizeQuickBean>()
        data.add(CustomizeQuickBean())
        if (adapter.data.size <= 1) {
            data.add(CustomizeQuickBean())
            adapter.setList(data)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread for each posted CounterState, and only records a tracking event
     * without reading the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CounterState) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventName = StringDecoder.decode("")
            )
        )

    }

    /**
     * action is an index into adapter.data. Only non-empty names and non-null icons are copied
     * onto the stored row, so a partial update keeps earlier values. For example, a bean carrying
     * only appPackName and appName leaves the row's theme name and icon unchanged. beenSelected is
     * not touched here.
     */
    override fun onItemSelected(action: Int, bean: CustomizeQuickBean) {
        val themeBean = adapter.data[action]
        if (!TextUtils.isEmpty(bean.appPackName)) {
            themeBean.appPackName = bean.appPackName
        }
        if (bean.themeAppIcon != null) {
            themeBean.themeAppIcon = bean.themeAppIcon
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            themeBean.themeAppName = bean.themeAppName
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            themeBean.appName = bean.appName
        }
        if (bean.appIcon != null) {
            themeBean.appIcon = bean.appIcon
        }
        // Redraws every row, not just the edited one.
        adapter.notifyDataSetChanged()
    }

    /**
     * Blanks the row at index action but keeps it in the list, so the row count is unchanged and
     * the row fails isBeanComplete until it is filled again.
     */
    override fun onItemCleared(action: Int) {
        val removeItemBean = adapter.data[action]
        removeItemBean.appPackName = null
        removeItemBean.appIcon = null
        removeItemBean.appName = StringDecoder.decode("")
        removeItemBean.beenSelected = false
        removeItemBean.themeAppIcon = null
        removeItemBean.themeAppName = StringDecoder.decode("")
        adapter.notifyDataSetChanged()
    }

    override fun shouldShowStatusBar(): Boolean {
        return false
    }

    /**
     * 加载引导
     */
    private fun loadTutorial() {
        //如果引导显示了,则不再显示
        if (TutorialGate.shouldShowTutorial()) {
            //未显示之前不显示
            binding.settingsButton.visibility = View.GONE
            // The settings button stays hidden until the dialog answers, and outside taps cannot
            // dismiss the dialog. If the answer is true, the button reappears only when the
            // animation ends. If it is false, the button reappears at once.
            DialogBuilder.Builder(this).dismissOnTouchOutside(false).asCustom(CustomizeIconDialog(this) { show ->
                if (show) {
                    binding.tutorialAnimation.visibility = View.VISIBLE
                    binding.tutorialAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            //显示动画效果,然后隐藏动画切换图标
                            binding.tutorialAnimation.visibility = View.GONE
                            binding.settingsButton.visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    })
                    binding.tutorialAnimation.playAnimation()
                } else {
                    binding.settingsButton.visibility = View.VISIBLE
                }
            }).show()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Tracks the tap, then builds and enqueues the shortcuts.
     */
    private fun onCreateShortcutClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        createShortcuts()
    }

    /**
     * Reuses initData to add a blank row, with the row-count rule described there.
     */
    private fun onAddIconClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        initData()
    }

    private fun showPermissionDialog(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Unlike the tutorial dialog, this one keeps the builder's default dismiss behaviour.
        DialogBuilder.Builder(this).asCustom(RequestShortcutPermissionDialog(this)).show()
    }

    private fun onSettingsClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        CourseVideoLauncher.showCustomIcon(this, true)
    }

    /**
     * Converts only rows that pass isBeanComplete, so the !! on the names cannot throw. For
     * example, with three rows where one lacks themeAppIcon, two AppInfoBeans are enqueued.
     * themeId comes from the current clock in milliseconds. The icon wraps the themed bitmap with
     * this activity's resources.
     */
    private fun createShortcuts() {
        val appInfoBeans = ArrayList<AppInfoBean>()
        adapter.data.filter { isBeanComplete(it) }.forEach {
            AppInfoBean().apply {
                themeId = System.currentTimeMillis()
                label = it.themeAppName!!
                packageName = it.appPackName!!
                icon = BitmapDrawable(resources, it.themeAppIcon)
            }.let { bean ->
                appInfoBeans.add(bean)
            }
        }
        // When no row is complete, a toast is shown and ShortcutsManager is not called.
        if (appInfoBeans.size < 1) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        ShortcutsManager.enqueueApps(appInfoBeans)

    }

    /**
     * All five fields must be set. appName and appIcon are required even though createShortcuts
     * copies only the package, the theme name and the theme icon.
     */
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        if (TextUtils.isEmpty(bean.appPackName)) {
            return false
        }
        if (TextUtils.isEmpty(bean.themeAppName)) {
            return false
        }
        if (TextUtils.isEmpty(bean.appName)) {
            return false
        }
        if (bean.themeAppIcon == null) {
            return false
        }
        if (bean.appIcon == null) {
            return false
        }
        return true
    }

}
