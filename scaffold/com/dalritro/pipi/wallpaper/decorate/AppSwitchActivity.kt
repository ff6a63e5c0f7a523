// Temporary scaffold for AppSwitchActivity (A07).
package com.dalritro.pipi.wallpaper.decorate

import androidx.appcompat.app.AppCompatActivity

class AppSwitchActivity : AppCompatActivity()
