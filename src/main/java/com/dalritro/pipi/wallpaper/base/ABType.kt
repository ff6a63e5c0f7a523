package com.dalritro.pipi.wallpaper.base

//AB 实验，分组取自 AbTestManager
enum class ABType {
    CHECK_IS_AGREE_PROXY
}
