package com.dalritro.pipi.wallpaper.launcher

import androidx.appcompat.app.AppCompatActivity

class MyLauncherActivity : AppCompatActivity()
