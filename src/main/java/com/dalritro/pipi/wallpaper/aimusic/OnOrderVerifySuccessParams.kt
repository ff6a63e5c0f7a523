/*
 * Init block that sets a JSON body on a BodyRequest from an order number and mobile fixed when the
 * object is constructed.
 */
package com.dalritro.pipi.wallpaper.aimusic

import com.drake.net.request.BodyRequest
import unnamed.PairFactory
import unnamed.RequestParams
import unnamed.StringDecoder

internal class AiMusicHelperOnOrderVerifySuccess1_1(
    private val orderNo: String,
    private val mobile: String
) : Function1<BodyRequest, Unit> {
    override fun invoke(line: BodyRequest) {
        with(line) {

            // onOrderVerifySuccess passes this object as the init block to onOrderVerifyPost.
            json(
                RequestParams(
                    PairFactory.create(StringDecoder.decode(""), orderNo),
                    PairFactory.create(StringDecoder.decode(""), mobile)
                )
            )
        }
    }
}
