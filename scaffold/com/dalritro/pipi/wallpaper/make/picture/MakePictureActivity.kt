// Temporary scaffold for MakePictureActivity (make, A06).
package com.dalritro.pipi.wallpaper.make.picture

import androidx.appcompat.app.AppCompatActivity

class MakePictureActivity : AppCompatActivity()
