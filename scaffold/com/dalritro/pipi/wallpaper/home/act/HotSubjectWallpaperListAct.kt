package com.dalritro.pipi.wallpaper.home.act

import androidx.appcompat.app.AppCompatActivity

class HotSubjectWallpaperListAct : AppCompatActivity()
