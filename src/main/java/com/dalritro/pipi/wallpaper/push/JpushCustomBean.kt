/*
 * Holds the common fields of a server push payload; the class is open so the notification bean can
 * add its own fields, and every field starts as empty or zero.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringDecoder

/**
 *@desc 极光server 推送实体类
 */
@Keep
open class JpushCustomBean : Serializable {
    /**
     * The default 0 matches no branch of getTargetPage_2, so it falls back to MAIN.
     */
    var targetPage = 0//跳转哪一页
    var messageId = ""                   //消息id
    var backgroundImage = ""      //推送背景图
    var backgroundColor = ""                    //推送背景色
    var copywritingId = ""               //文案id
    var imageArrList: ArrayList<String> = arrayListOf()  //自定义模板图片地址
    override fun toString(): String {
        return "${StringDecoder.decode("")}${messageId}${StringDecoder.decode("")}${backgroundImage}${StringDecoder.decode("")}${backgroundColor}${StringDecoder.decode("")}${copywritingId}${StringDecoder.decode("")}${imageArrList}${StringDecoder.decode("")}${targetPage})"
    }
}
