/*
 * Success callback that reads the Ref's element only when invoked, so a ResultCallback stored
 * after construction is still reached.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.ResultCallback

/**
 * 支付成功后的回调处理逻辑
 *
 * @param commonCallBack 外部传入的结果回调引用，其中的回调可能为空
 */
class PayManagerPaySuccess(
    private val commonCallBack: Ref.ObjectRef<ResultCallback<Int, Int>?>
) : () -> Unit {

    /**
     * 支付成功时回调 commonCallBack.onSuccess(0)，回调为 null 时不处理
     */
    override fun invoke() {
        commonCallBack.element?.onSuccess(0)
    }
}
