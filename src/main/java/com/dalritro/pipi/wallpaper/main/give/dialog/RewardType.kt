/*
 * Each reward kind's detail string is produced by StringDecoder when the enum is initialised.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import unnamed.StringDecoder

//新用户礼包的奖励种类
enum class RewardType(val detail: String) {
    weekVip(StringDecoder.decode("")),
    firstReward(StringDecoder.decode("")),
    freeSetup(StringDecoder.decode("")),
    freeDoubleSetup(StringDecoder.decode(""))
}
