// Temporary scaffold for Detain4ClickBackScene (vip, A09).
package com.dalritro.pipi.wallpaper.vip.helper

enum class Detain4ClickBackScene { CLOSE, PAY_SUCCESSFUL, PAY_FAIL }
