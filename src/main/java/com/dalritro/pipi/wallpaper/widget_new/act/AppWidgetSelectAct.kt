/*
 * Hosts one widget-picking fragment chosen from the launch intent and closes itself once the
 * targeted widget is added. applyIntent runs from initOnCreate and again from onNewIntent. It logs
 * an event, reads the id and title extras, sets the title and replaces the previous fragment with
 * a WidgetCategoryFragment or a MyWidgetFragment. initViews registers with the default EventBus
 * and onDestroy unregisters. A WidgetAddedEvent whose id equals targetId starts a new-task
 * activity and finishes this one.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.activity_app_widget_select.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetAddedEvent
import unnamed.WidgetSizeProvider

/**
 * 组件选择页
 */
class AppWidgetSelectAct : BaseActivity() {

    /**
     * Holds the fragment added by the last applyIntent, so that a later intent can remove it
     * before adding a replacement and flContainer keeps a single fragment.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * Holds the id a WidgetAddedEvent must match. It stays -1 until an intent is applied and
     * becomes 0 if the extra is absent.
     */
    private var targetId = -1;



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so startActivity and finish are called on the UI thread. Events
     * carrying any other id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(addEvent: WidgetAddedEvent){
        if (addEvent.id == targetId){
            // Starts an activity by action plus category in a new task, then finishes this picker.
            startActivity(Intent(StringDecoder.decode("")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addCategory(StringDecoder.decode(""))
            })
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?:return
        applyIntent(intent)
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
    }

    override fun initOnCreate() {
        super.initOnCreate()
        intent?:return
        applyIntent(intent)
    }

    private fun applyIntent(intent: Intent) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Falls back to 0 when the extra is absent.
        targetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val suId = targetId
        // A missing title uses a fixed fallback, and that same value decides which fragment is
        // built below.
        val assetPath = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        tvTitle.text = WidgetSizeProvider.getStyleName(assetPath)

        val ft = supportFragmentManager.beginTransaction()
        // Removal and add share one transaction, so the old and new fragments swap in a single
        // commit.
        currentFragment?.let { ft.remove(it) }

        // One specific title value selects the category list, with superWidgetFlag set and the id
        // as the selected position. Any other title becomes the category key of a MyWidgetFragment
        // in my mode, with the id as the selected id.
        val target: BaseFragment = if (assetPath == StringDecoder.decode("")) {
            WidgetCategoryFragment().apply {
                setCategoryCode(StringDecoder.decode(""))
                superWidgetFlag = true
                selectedPosition = suId
            }
        } else {
            MyWidgetFragment().apply {
                categoryKey = assetPath
                selectedId = suId
                switchToMyMode()
            }
        }
        currentFragment = target
        ft.add(R.id.flContainer, target)
        ft.commit()
    }

    /**
     * The close button logs an event and finishes. The guide text logs its own event and opens the
     * new-widget guide through CourseVideoLauncher.
     */
    override fun initBackListener() {
        super.initBackListener()
        close.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
        tvGuide.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            CourseVideoLauncher.showNewWidget(this)
        }
    }

    override fun getLayoutId() = R.layout.activity_app_widget_select

    companion object {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")

        /**
         * Builds an explicit intent carrying the id and title, with NEW_TASK added so it can be
         * started from a context that is not an activity.
         */
        fun createIntent(context: Context, id: Int, title: String): Intent {
            return Intent(context, AppWidgetSelectAct::class.java).apply {
                putExtra(StringDecoder.decode(""), id)
                putExtra(StringDecoder.decode(""), title)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
