/*
 * Reads the MagicBean from the intent and closes without one. It then shows the bean's preview
 * image, a horizontal list of its element groups, and a VIP label when vipFeatures is 1. A
 * GLSurfaceView with a SceneRenderer is added over the preview, and touches are queued to the GL
 * thread. The first touch hides the guide. The set button records the selected element's
 * materialNo under the wallpaper id, then hands off to MagicWallpaperLauncher. A result for
 * request code 300 shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.databinding.ActivityMagicPreviewBinding
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import unnamed.GlideLoader
import unnamed.MagicEntitlement
import unnamed.SceneRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.PageTagHelper
import unnamed.StringDecoder

/** Previews a magic wallpaper: touch to see its effect, pick an element, then set it. */
class MagicPreviewActicity : BaseActivity() {
    private lateinit var binding: ActivityMagicPreviewBinding
    private var bean: MagicBean? = null
    private var glView: GLSurfaceView? = null
    private var renderer: SceneRenderer? = null
    private val elementAdapter = ElementAdapter()

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initViews() {
        super.initViews()
        binding = ActivityMagicPreviewBinding.bind(findViewById(R.id.magicPreviewRoot))
        // The as? cast leaves bean null for a missing or mistyped extra; initOnCreate then
        // finishes the activity.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? MagicBean
    }

    override fun initOnCreate() {
        val item = bean ?: return finish()
        GlideLoader.with(this).load(item.previewImage).into(binding.defaultPreviewImage)
        binding.elementsInclude.elementsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.elementsInclude.elementsRecyclerView.adapter = elementAdapter
        elementAdapter.setList(item.elementGroup)
        elementAdapter.setOnItemClickListener { _, _, position -> elementAdapter.setSelectedPosition(position) }
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        binding.elementsInclude.vipLabel.visibility = if (item.vipFeatures == 1) View.VISIBLE else View.INVISIBLE
        setupMagicView()
        binding.closeImage.setOnClickListener { finish() }
        binding.setWallpaperButton.setOnClickListener {
            // getOrNull covers a selected position past the list. Without a materialNo nothing is
            // recorded, but the launch still goes ahead.
            item.elementGroup.getOrNull(elementAdapter.getSelectedPosition())?.materialNo?.let {
                MagicEntitlement.recordMaterial(item.id.toString(), it)
            }
            MagicWallpaperLauncher.onMagicClick(this, item, binding.detailVideoAdFrame)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupMagicView() {
        val magicRenderer = SceneRenderer(this)
        renderer = magicRenderer
        glView = GLSurfaceView(this).apply {
            // The renderer needs an OpenGL ES 2.0 context, and the version must be requested
            // before setRenderer.
            setEGLContextClientVersion(2)
            setRenderer(magicRenderer)
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        binding.guideInclude.root.visibility = View.GONE
                        // Coordinates are copied out because the MotionEvent may be recycled
                        // before the queued block runs on the GL thread.
                        val x = event.x
                        val y = event.y
                        queueEvent { magicRenderer.onTouchMove(x, y) }
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        queueEvent { magicRenderer.onTouchEnd() }
                        true
                    }
                    else -> false
                }
            }
        }
        binding.magicViewFrame.addView(glView)
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView has to follow the activity's resume and pause to restart and stop its
        // render thread.
        glView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        glView?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300) {
            bean?.let { MagicWallpaperLauncher.showSuccessDialog(this, it) }
        }
    }

    companion object {
        private val EXTRA_BEAN = StringDecoder.decode("")
        /**
         * Set only by launch. A later plain start leaves the old value in place.
         */
        private var category: CategoryBean? = null

        fun currentCategory(): CategoryBean? = category

        fun start(context: Context, bean: MagicBean, originTag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, MagicPreviewActicity::class.java).also {
                PageTagHelper.putPageTag(it, originTag)
                it.putExtra(EXTRA_BEAN, bean)
            })
        }

        /**
         * Records the category before starting, so currentCategory returns it while this preview
         * runs.
         */
        fun launch(context: Context, bean: MagicBean, category: CategoryBean?) {
            this.category = category
            start(context, bean)
        }
    }
}
