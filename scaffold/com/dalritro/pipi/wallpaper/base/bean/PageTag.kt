// Temporary scaffold for PageTag (shell, A01).
package com.dalritro.pipi.wallpaper.base.bean

enum class PageTag {
    UNKNOWN, MAIN, SEARCH, SUBJECT, SUBJECT_DETAIL_LIST, DAY_RECOMMEND, HOME_DYNAMIC_TAB, VIDEO_COMMUNITY, AUTHOR_VIEW, KEYWORDS_VIEW, INTERACT_SELECTION;

    fun setExt(ext: Int) {}
}
