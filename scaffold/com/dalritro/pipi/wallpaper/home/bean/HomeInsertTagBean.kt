package com.dalritro.pipi.wallpaper.home.bean

class HomeInsertTagBean
