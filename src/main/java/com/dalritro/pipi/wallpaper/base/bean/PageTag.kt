/*
 * Page tags, each with an id from -1 (UNKNOWN) up to 26; des and info both return the entry name.
 */
package com.dalritro.pipi.wallpaper.base.bean

/**
 * 页面标记：id 随 Intent 传递，des/info 用于埋点
 */
enum class PageTag(val id: Int) {
    UNKNOWN(-1),
    LAUNCH(0),
    MAIN(1),
    GUEST(2),
    MINE(3),
    SEARCH(4),
    SUBJECT(5),
    SUBJECT_DETAIL_LIST(6),
    DAY_RECOMMEND(7),
    COLLECT(8),
    SET_RECORD(9),
    DESKTOP_ISLAND(10),
    VIDEO_COMMUNITY(11),
    TRANSPARENT(12),
    TEXT_LOCK_LIST_VIEW(13),
    LOCK_SETTING_PARAMETER(14),
    MAKE_FOR_MINE(15),
    INTERACT_SELECTION(16),
    CHARGE_ANIM(17),
    AUTHOR_VIEW(18),
    KEYWORDS_VIEW(19),
    HOME_DYNAMIC_TAB(20),
    STATIC_DETAIL(21),
    DYNAMIC_DETAIL(22),
    SUPER_WIDGET(23),
    TOUCH_WALLPAPER_TAB(24),
    TOUCH_WALLPAPER_LIST(25),
    TOUCH_WALLPAPER_DETAIL(26);

    /**
     * ext is mutable state on a shared enum constant, so a value set anywhere is seen by every
     * user of that tag until it changes.
     */
    var ext: Int = 0

    val des: String get() = name
    val info: String get() = name
}
