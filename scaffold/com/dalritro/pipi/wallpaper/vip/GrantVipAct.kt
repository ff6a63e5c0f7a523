package com.dalritro.pipi.wallpaper.vip

import androidx.appcompat.app.AppCompatActivity

class GrantVipAct : AppCompatActivity()
