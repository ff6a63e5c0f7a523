package com.dalritro.pipi.wallpaper.aimusic

import unnamed.NetRequest
import unnamed.PairFactory
import unnamed.RequestParams
import unnamed.StringDecoder

internal class AiMusicHelperOnOrderVerifySuccess1_1(
    private val orderNo: String,
    private val mobile: String
) : Function1<NetRequest, Unit> {
    override fun invoke(line: NetRequest) {
        with(line) {

            addParams(
                RequestParams(
                    PairFactory.create(StringDecoder.decode(""), orderNo),
                    PairFactory.create(StringDecoder.decode(""), mobile)
                )
            )
        }
    }
}
