/*
 * Two kinds of main body, company or personal, with no attached data.
 */
package com.dalritro.pipi.wallpaper.base

enum class MainBodyType {
    COMPANY,
    PERSONAL
}
