/*
 * Shows one horizontal list of theme wallpapers and reports the chosen wallpaper through
 * onSelectListener. Callers set type and themeBean before initView runs. initView builds the list
 * with a custom slot first, followed by the theme's dynamicWps for type 0 or wps otherwise.
 * Tapping a normal item selects it and passes it on. Tapping the custom slot opens a gallery
 * picker: images when the slot's wpType is 1, videos otherwise. A picked file is wrapped in a new
 * custom bean and passed on the same way.
 */
package com.dalritro.pipi.wallpaper.theme

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.fragment_theme_bg_item.*
import unnamed.CacheDirProvider
import unnamed.ValueListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.StringDecoder
import com.luck.picture.lib.config.SelectMimeType

class ThemeBgItemFragment():BaseFragment() {
    private var type = 0
    private var themeBean:ThemeBean? = null
    private var onSelectListener : ValueListener<ThemeWallpaperBean>? = null

    /**
     * Built on the first getAdapter call with the type at that moment. A later setType does not
     * change the adapter's starting selection, which is position 1 for type 1.
     */
    private val adapter = lazy {
        ThemeBgAdapter(getType())
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_bg_item
    }

    fun getType(): Int {
        return type
    }

    fun getThemeBean(): ThemeBean? {
        return themeBean
    }

    fun setOnSelectListener(listener: ValueListener<ThemeWallpaperBean>?) {
        this@ThemeBgItemFragment.onSelectListener = listener
    }

    fun getOnSelectListener(): ValueListener<ThemeWallpaperBean>? {
        return onSelectListener
    }

    fun setType(type: Int) {
        this@ThemeBgItemFragment.type = type
    }

    fun setThemeBean(themeBean: ThemeBean?) {
        this@ThemeBgItemFragment.themeBean = themeBean
    }

    fun getAdapter(): ThemeBgAdapter {
        return adapter.value
    }

    /**
     * 清除选择状态
     */
    fun clearSelection() {
        // Every row is rebound so the old border disappears.
        getAdapter().setSelectedPosition(-1)
        getAdapter().notifyDataSetChanged()
    }

    override fun initView() {
        super.initView()
        val lst = ArrayList<ThemeWallpaperBean>()

        // the first entry is the custom slot for picking a local file
        if (type == 0) {
            // If themeBean or its dynamicWps is null, nothing is added, not even the custom slot,
            // and the list stays empty.
            themeBean?.run {
                dynamicWps?.run {
                    lst.add(ThemeWallpaperBean().apply {
                        wpType = 0
                        isCustom = true
                    })
                    lst.addAll(this)
                }
            }
        } else {
            // Every non-zero type takes this branch, using wps and an image custom slot.
            themeBean?.run {
                this.wps?.run {
                    lst.add(ThemeWallpaperBean().apply {
                        wpType = 1
                        isCustom = true
                    })
                    lst.addAll(this)
                }
            }
        }

        // Replaces any earlier data, so a repeated initView does not duplicate entries.
        getAdapter().setList(lst)
    }

    override fun initObservers() {
        super.initObservers()
        rcvList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rcvList.adapter = getAdapter()
    }

    override fun initStatus() {
        super.initStatus()
        // The tapped position indexes the adapter data, where 0 is the custom slot whenever the
        // list is not empty.
        getAdapter().setOnItemClickListener { adapter, view, position ->
            val item = getAdapter().data[position]
            if (item.isCustom) {
                // The slot's wpType was fixed in initView from type. For example, type 0 gives
                // wpType 0, which opens the video picker.
                if (item.wpType == 1) {
                    pickImageWallpaper(position)
                } else {
                    pickVideoWallpaper(position)
                }
            } else {
                // The border moves before the listener is told, so a listener that reads the
                // selected position sees the new one.
                getAdapter().setSelectedPosition(position)
                getAdapter().notifyDataSetChanged()
                onSelectListener?.call(item)
            }
        }
    }

    override fun loadData() {
        super.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    @SuppressLint("CheckResult")
    private fun pickImageWallpaper(position: Int) {
        // Opens a single-selection image gallery with the camera hidden, GIF and WebP allowed, and
        // a size filter of 20 * 1024.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(1)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isGif(true)
            .isWebp(true)
            .setFilterMaxFileSize(20 * 1024L)
            .setMaxSelectNum(1)
            .setImageEngine(CacheDirProvider.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // Only the first picked item's realPath is used. A null result or path leaves
                    // the selection and listener untouched.
                    val path = result?.get(0)?.realPath
                    Tag.infoTag(StringDecoder.decode("") + path)
                    if (path != null) {
                        ThemeWallpaperBean().apply {
                            wpType = 1
                            isCustom = true
                            wpUrl = path
                        }.also {
                            // The custom slot's own position becomes selected, but its list entry
                            // is not replaced. The new bean carrying the path reaches only the
                            // listener.
                            getAdapter()?.setSelectedPosition(position)
                            getAdapter()?.notifyDataSetChanged()
                            onSelectListener?.call(it)
                        }
                    }
                }

                // Cancelling changes nothing, so the previous selection stays.
                override fun onCancel() {}
            })
    }

    @SuppressLint("CheckResult")
    private fun pickVideoWallpaper(position: Int) {
        // Follows the same flow as the image picker, limited to videos with preview and a size
        // filter of 10 * 1024. The resulting bean gets wpType 0.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofVideo())
            .setSelectionMode(1)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .setMaxSelectNum(1)
            .setFilterMaxFileSize(10 * 1024L)
            .setImageEngine(CacheDirProvider.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    val path = result?.get(0)?.realPath
                    Tag.infoTag(StringDecoder.decode("") + path)
                    if (path != null) {
                        ThemeWallpaperBean().apply {
                            wpType = 0
                            isCustom = true
                            wpUrl = path
                        }.also {
                            getAdapter()?.setSelectedPosition(position)
                            getAdapter()?.notifyDataSetChanged()
                            onSelectListener?.call(it)
                        }

                    }
                }

                override fun onCancel() {}
            })
    }
}
