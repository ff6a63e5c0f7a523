// Temporary scaffold for MakeVideoActivity (make, A06).
package com.dalritro.pipi.wallpaper.make.video

import androidx.appcompat.app.AppCompatActivity

class MakeVideoActivity : AppCompatActivity()
