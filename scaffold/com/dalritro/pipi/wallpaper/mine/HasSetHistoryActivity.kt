package com.dalritro.pipi.wallpaper.mine

import androidx.appcompat.app.AppCompatActivity

class HasSetHistoryActivity : AppCompatActivity()
