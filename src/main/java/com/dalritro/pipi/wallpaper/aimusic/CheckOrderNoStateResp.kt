package com.dalritro.pipi.wallpaper.aimusic

import unnamed.NetRequest
import unnamed.PairFactory
import unnamed.RequestParams
import unnamed.StringDecoder

internal class AiMusicHelperCheckOrderNoStateResp(private val helper: AiMusicHelper) : Function1<NetRequest, Unit> {
    override fun invoke(line: NetRequest) {
        with(line) {

            addParams(
                RequestParams(
                    PairFactory.create(StringDecoder.decode(""), helper.getOrderNo()),
                    PairFactory.create(StringDecoder.decode(""), helper.getMobile())
                )
            )
        }
    }
}
