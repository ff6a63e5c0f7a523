package com.dalritro.pipi.wallpaper.make.dialog

/** Which permission prompt the making page shows: [reject] after the user refused. */
enum class PermissionDialogType { reject }
