package com.dalritro.pipi.wallpaper.make.dialog

/** Whether making a wallpaper ended in success or failure. */
enum class SetUpDialogType { success, failure }
