/*
 * Fills a BodyRequest with a two-field JSON body taken from an AiMusicHelper.
 */
package com.dalritro.pipi.wallpaper.aimusic

import com.drake.net.request.BodyRequest
import unnamed.PairFactory
import unnamed.RequestParams
import unnamed.StringDecoder

internal class AiMusicHelperCheckOrderNoStateResp(private val helper: AiMusicHelper) : Function1<BodyRequest, Unit> {
    override fun invoke(line: BodyRequest) {
        with(line) {

            json(
                RequestParams(
                    PairFactory.create(StringDecoder.decode(""), helper.getOrderNo()),
                    PairFactory.create(StringDecoder.decode(""), helper.getMobile())
                )
            )
        }
    }
}
