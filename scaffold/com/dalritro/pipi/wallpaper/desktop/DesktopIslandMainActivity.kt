package com.dalritro.pipi.wallpaper.desktop

import androidx.appcompat.app.AppCompatActivity

class DesktopIslandMainActivity : AppCompatActivity()
