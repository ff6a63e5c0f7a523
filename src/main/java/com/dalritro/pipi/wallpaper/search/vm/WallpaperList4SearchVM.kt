package com.dalritro.pipi.wallpaper.search.vm

import androidx.lifecycle.ViewModel

/**
 * 搜索壁纸列表ViewModel
 */
class WallpaperList4SearchVM : ViewModel()
