/*
 * Only cancel has a default body; implementers must supply the other three.
 */
package unnamed

//酷音开通结果：失败、成功、已开通过；用户取消时不做处理
interface KuYinCallback {
    fun fail()
    fun success()
    fun opened()
    fun cancel() {}
}
