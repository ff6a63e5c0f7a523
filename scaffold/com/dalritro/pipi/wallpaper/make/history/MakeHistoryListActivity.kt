// Temporary scaffold for MakeHistoryListActivity (A06).
package com.dalritro.pipi.wallpaper.make.history

import androidx.appcompat.app.AppCompatActivity

class MakeHistoryListActivity : AppCompatActivity()
