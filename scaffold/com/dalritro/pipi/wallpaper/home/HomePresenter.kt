// Temporary scaffold for HomePresenter (feed, A02), in the shape of the feed branch.
package com.dalritro.pipi.wallpaper.home

import unnamed.UserInfoView

class HomePresenter {
    fun loadUserInfo() {}
    fun bindUserInfoListener(listener: UserInfoView) {}
}
