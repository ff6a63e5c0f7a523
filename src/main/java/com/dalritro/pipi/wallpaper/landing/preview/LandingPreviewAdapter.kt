/*
 * Shows a list of landing wallpaper previews in which one item at a time is selected and gets a
 * live OpenGL scene plus a row of element groups. selectItem clears the previous selection's
 * views, moves the shared element group adapter onto the new item and asks LandingItem to bind it.
 * The result comes back through onSuccess or onError, which fill the group list and load the first
 * group. Each group load ends in renderPreview, which points LandingManager at the item and group
 * and then creates or restarts the single shared GLSurfaceView and renderer. Every callback first
 * checks that its id still matches the selected item.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

import unnamed.ReportIds
import unnamed.AppInfo
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.LandingElementLoader
import unnamed.LandingItem
import unnamed.LandingManager
import unnamed.ListenerHelper
import unnamed.LoadCallback
import unnamed.PageTagHelper
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.LandingSceneRenderer
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * Acts as the LoadCallback for LandingItem binding, so onSuccess and onError below answer the bind
 * started in selectItem.
 */
class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list),
        LoadCallback, LoadMoreModule {

    private var activity: Activity? = null
    var category: CategoryBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: LandingSceneRenderer? = null
    /**
     * -1 means nothing has been selected yet, and resetSelectedItem does nothing in that case.
     */
    private var selectedPosition = -1
    /**
     * A single adapter is shared by all items and is moved onto whichever item is selected.
     */
    private val elementGroupAdapter = ElementGroupAdapter()
    /**
     * Keyed by layout position in convert, so a holder rebound at the same position replaces the
     * older entry.
     */
    private var viewHolders = HashMap<Int, BaseViewHolder>()

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    init {
        elementGroupAdapter.setOnItemClickListener { _, _, position ->
            if (elementGroupAdapter.selectedIndex() == position) {
                return@setOnItemClickListener
            }
            elementGroupAdapter.select(position)

            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page_tag = PageTagHelper.pageTagOf(activity).info
                )
            )

            // isInit is false here because the cover image was already faded out by the first
            // group load of this selection.
            loadElementGroup(
                getItem(selectedPosition).id,
                elementGroupAdapter.data.get(position),
                false
            )
        }
    }

    /**
     * The id check drops late replies. If item 3 and then item 5 are selected quickly, a success
     * for item 3 arrives while item 5 is selected and is ignored.
     */
    override fun onSuccess(id: Int) {
        val bean = getItem(selectedPosition)
        if (bean.id != id) {
            return
        }
        // The index is reset to 0 before the list is set, so selectedIndex points at the group
        // that is loaded below.
        elementGroupAdapter.select(0)
        elementGroupAdapter.setList(getItem(selectedPosition).elementGroup)
        // A non-null renderer means the GL view already exists and was removed from the previous
        // item by resetSelectedItem, so it is added to this item's container. On the first
        // selection, updateRenderer attaches it instead.
        if (renderer != null) {
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.addView(glSurfaceView)
        }
        // With no groups, nothing is loaded and the loading overlay stays visible.
        if (bean.elementGroup.size > 0) {
            loadElementGroup(id, bean.elementGroup.get(0), true)
        }
    }

    override fun onError(id: Int) {
        val bean = getItem(selectedPosition)
        if (bean.id != id) {
            return
        }
        setLoadingVisible(false)
        Toast.makeText(
            context,
            StringDecoder.decode(""),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The non-null assertion throws if the selected position has no cached holder or the holder
     * lacks this container.
     */
    val detailVideoAdContainer: ViewGroup
        get() {
            return viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
        }

    fun getSelectedItem(): LandingBean {
        return getItem(selectedPosition)
    }

    /**
     * Does nothing when the selected holder is not cached.
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        viewHolders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)
            ?.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    /**
     * Reporting runs before the equality check, so selecting the current item again still reports
     * but does not rebind.
     */
    fun selectItem(position: Int) {

        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventType = StringDecoder.decode(""),
                elementTitle = getItem(position).id.toString(),
                page_tag = PageTagHelper.pageTagOf(activity).info
            )
        )

        val reportEvent = ReportEvent(getItem(position).id.toString(), AppInfo.theme(), ReportIds.showType())
        reportEvent.categoryId = category?.code ?: ""
        reportEvent.userGroup = SessionManager.firstDayFlag.toString()
        reportEvent.userChannel = SessionManager.getSex().toString()
        ReportSender.send(reportEvent)

        if (position == selectedPosition) {
            return
        }
        // This must run while selectedPosition still holds the old item, or the old views would
        // not be cleared.
        resetSelectedItem()
        selectedPosition = position
        viewHolders[position]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter =
            elementGroupAdapter
        LandingItem(this).bindLanding(getItem(selectedPosition))
    }

    /**
     * Puts every item into its unselected look. The group row is INVISIBLE so it keeps its space,
     * and the set button stays disabled until renderPreview enables it.
     */
    private fun bindHolder(holder: BaseViewHolder, bean: LandingBean) {
        GlideLoader.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView))
        if (bean.vipFeatures == 1) {
            holder.itemView
                .findViewById<ImageView>(R.id.landingPreviewVipLabel)
                .visibility = View.VISIBLE
        } else {
            holder.itemView
                .findViewById<ImageView>(R.id.landingPreviewVipLabel)
                .visibility = View.GONE
        }
        holder.itemView
            .findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
            .visibility = View.INVISIBLE
        holder.itemView
            .findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.itemView
            .findViewById<BoomTextView>(R.id.landingSetWallpaper)
            .setBackgroundResource(
                if (SessionManager.isNatureTheme()) {
                    R.drawable.bg_theme_c35_nature
                } else {
                    R.drawable.bg_common_button_c35
                }
            )
        holder.itemView
            .findViewById<BoomTextView>(R.id.landingSetWallpaper)
            .setEnabled(false)
        holder.itemView
            .findViewById<BoomTextView>(R.id.landingSetWallpaper)
            .setOnClickListener {

                // The group is read through the shared adapter's selectedIndex, which belongs to
                // the currently selected item.
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        elementTitle = bean.id.toString() + StringDecoder.decode("") + bean.elementGroup.get(elementGroupAdapter.selectedIndex()).groupCode,
                        page_tag = PageTagHelper.pageTagOf(activity).info
                    )
                )

                val reportEvent = ReportEvent(bean.id.toString(), AppInfo.theme(), ReportIds.clickType())
                reportEvent.categoryId = LandingPreviewActivity.currentCategory()?.code ?: ""
                reportEvent.userGroup = SessionManager.firstDayFlag.toString()
                reportEvent.userChannel = SessionManager.getSex().toString()
                ReportSender.send(reportEvent)

                LandingManager.setup(context)
                ListenerHelper.startSetWallpaper(
                    activity!!,
                    bean,
                    bean.elementGroup.get(elementGroupAdapter.selectedIndex()),
                    holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
                )
            }
    }

    /**
     * isInit is passed on to renderPreview as its showAnimation flag.
     */
    private fun loadElementGroup(contentId: Int, bean: LandingElementGroupBean, isInit: Boolean) {
        setLoadingVisible(true)
        // Applies the same check against the selected item's id as onSuccess, so a group load for
        // a deselected item has no effect.
        LandingElementLoader(contentId, object : LoadCallback {
            override fun onSuccess(id: Int) {
                val currentBean = getItem(selectedPosition)
                if (currentBean.id != id) {
                    return
                }
                setLoadingVisible(false)
                // If the holder is missing, the loading overlay is hidden but nothing is rendered.
                val holder = viewHolders[selectedPosition]
                if (holder != null) {
                    renderPreview(holder, isInit)
                }
            }

            override fun onError(id: Int) {
                val currentBean = getItem(selectedPosition)
                if (currentBean.id != id) {
                    return
                }
                setLoadingVisible(false)
                Toast.makeText(
                    context,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }).loadGroup(bean)
    }

    /**
     * Creates the view once with an OpenGL ES 2 context. convert calls this for every bound item,
     * so the view exists before updateRenderer asserts it is non-null.
     */
    private fun ensureGlView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context)
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    private fun renderPreview(holder: BaseViewHolder, showAnimation: Boolean) {
        // View changes are wrapped in runOnMainThread because they must happen on the UI thread.
        runOnMainThread {
            val manager = LandingManager
            // The key and group are set before updateRenderer starts or restarts the GL view.
            manager.setCurrentKey(buildBeanKey(getItem(selectedPosition)))
            manager.setCurrentGroup(getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedIndex()])
            updateRenderer()
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setEnabled(true)
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility =
                View.VISIBLE

            // Only the first group load of a selection fades out the static preview image, over
            // 1200 ms.
            if (showAnimation) {
                AnimationUtils.animateState(
                    holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200L
                )
            }
        }
    }

    // Made items get an extra suffix so their key differs from the plain item id
    private fun buildBeanKey(bean: LandingBean): String {
        if (bean.make) {
            return "${bean.id}${StringDecoder.decode("")}"
        }
        return bean.id.toString()
    }

    /**
     * The first call creates the renderer, binds it and adds the view to the selected item, since
     * a GLSurfaceView accepts setRenderer only once. Later calls pause and resume the existing
     * view instead of replacing its renderer.
     */
    private fun updateRenderer() {
        if (renderer == null) {
            renderer = LandingSceneRenderer(context)
            glSurfaceView!!.setRenderer(renderer)
            viewHolders
                .get(selectedPosition)
                ?.itemView
                ?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    /**
     * Returns the old item to its unbound look. The shared adapter is detached, and the GL view is
     * removed so it can be added to the next item, because a View can have only one parent.
     */
    private fun resetSelectedItem() {
        if (selectedPosition != -1) {
            val holder = viewHolders.get(selectedPosition)
            holder
                ?.itemView
                ?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
                ?.adapter = null
            holder
                ?.itemView
                ?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.removeAllViews()
            // The static image and the loading overlay are shown again so the item looks as it did
            // before it was selected.
            holder
                ?.itemView
                ?.findViewById<ImageView>(R.id.landingPreviewImageView)
                ?.visibility = View.VISIBLE
            holder
                ?.itemView
                ?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)
                ?.setVisibility(View.VISIBLE)
            holder
                ?.itemView
                ?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
                ?.visibility = View.INVISIBLE
        }
    }

    /**
     * Caches the holder by layout position, because selection code reaches views only through
     * viewHolders.
     */
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        viewHolders.put(holder.layoutPosition, holder)
        bindHolder(holder, item)
        ensureGlView()
    }
}
