package com.dalritro.pipi.wallpaper.magic

import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/** The magic wallpaper as the live-wallpaper chooser installs it. */
class MagicWallpaperService : MagicService()
