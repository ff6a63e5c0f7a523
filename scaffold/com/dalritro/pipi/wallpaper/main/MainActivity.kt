package com.dalritro.pipi.wallpaper.main

import androidx.appcompat.app.AppCompatActivity

// scaffold: MainActivity belongs to area A01 (shell); declaration only
class MainActivity : AppCompatActivity()
