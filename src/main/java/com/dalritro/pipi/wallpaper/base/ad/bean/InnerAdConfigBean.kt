/*
 * Holds the in-app ad display settings as plain mutable fields, each with a default, so an
 * instance built with the no-argument constructor already carries usable values. @Keep stops code
 * shrinking from removing or renaming the class. The intervals, probabilities and counts are bare
 * Ints, and only toString reads them here.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

/**
 *description : 广告应用内的一些显示配置
 */
@Keep
class InnerAdConfigBean {
    //轮播的时间
    var slideInterval = 7
    //两次显示广告的时间间隔
    var showInterval = 3
    //壁纸详情轮播的时间
    var wallpaperDetailSlideInterval = 3
    //退出概率
    var goBackProbability = 30
    //主页面广告的间隔时间
    var mainActivtyAdInterval = 30
    //用户活跃时间
    var userActiveDuration = 30
    //查询首页索引弹窗概率
    var queryIndexShowProbability = 50
    //关闭插屏的概率
    var closedInsetScreensProbability = 30
    //首页插入专题的规则
    var homeInsertSubjectRule = 8
    //引导次数，默认20次
    var guideNum = 20
    //新用户弹出会员弹窗次数
    var newUserVipPopCount = 3
    //老用户弹出会员弹窗次数
    var oldUserVipPopCount = 1
    //广告解锁会员窗口的内容
    var adUnlockVipContent = 3
    //支付宝剩余时间
    var alipayRemainTime = 3

    //特殊用户主页面广告的间隔时间
    var specialMainActivtyAdInterval = 30
    //特殊用户活跃时间
    var specialUserActiveDuration = 30
    //AI音乐开关，默认开
    var aiMusicSwitch = 1
    //默认支付方式
    var defaultPayType = 2

    /**
     * These Int settings, and the uncommented ones below them, stay at 0 until they are assigned.
     */
    var newUserGiftShowAdTime: Int = 0
    var newUserGiftCloseViewTime: Int = 0

    var assortedVideoId: Int = 0
    var assortedThemeId: Int = 0

    var customerSwitch = 0

    var showGenderDialog = 0
    var showNewUserGift = 0

    //首页banner广告
    var bannerAdFixedPos = 3
    var bannerAdN21Pos = 4

    /**
     * Builds a text of only seven settings, each after a decoded label, and closes it with ")".
     * Later fields such as the banner positions are left out.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + slideInterval +
                StringDecoder.decode("") + showInterval +
                StringDecoder.decode("") +
                wallpaperDetailSlideInterval + StringDecoder.decode("") +
                goBackProbability + StringDecoder.decode("") +
                queryIndexShowProbability +
                StringDecoder.decode("") +
                closedInsetScreensProbability + StringDecoder.decode("") +
                homeInsertSubjectRule + ")"
    }
}
