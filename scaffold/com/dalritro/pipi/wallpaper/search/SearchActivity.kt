package com.dalritro.pipi.wallpaper.search

import androidx.appcompat.app.AppCompatActivity

class SearchActivity : AppCompatActivity()
