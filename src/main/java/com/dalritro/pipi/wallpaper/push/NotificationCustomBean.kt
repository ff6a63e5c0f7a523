package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 *@desc 通知栏推送实体类
 */
@Keep
class NotificationCustomBean : JpushCustomBean() {
    var layoutType = 0                       //消息类型
    var copywritingContent = ""                       //自定义模板标题
    var className = ""                     //跳转对应类型
    var extra = ""                    //跳转 扩展值

    fun getTargetPage_2(): PageTag {
        when (targetPage) {
            1 -> return PageTag.MAIN                   //首页  壁纸列表
            2 -> return PageTag.DAY_RECOMMEND         //每日推荐 壁纸列表
            3 -> return PageTag.TRANSPARENT             //透明图标引导页  透明图标所在的列表
            4 -> return PageTag.SUBJECT                 //专题 收录专题所在的列表
        }
        return PageTag.MAIN
    }
}
