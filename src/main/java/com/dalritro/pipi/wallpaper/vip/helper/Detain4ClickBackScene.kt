package com.dalritro.pipi.wallpaper.vip.helper

//点击返回后挽留的结果：直接关闭、挽留后支付成功、挽留后支付失败
enum class Detain4ClickBackScene { CLOSE, PAY_SUCCESSFUL, PAY_FAIL }
