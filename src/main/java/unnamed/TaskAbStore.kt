/*
 * Keeps the task AB group in MmkvStore; a null group is saved as 0, and an unset one reads as 0.
 */
package unnamed

/**
 * 任务 AB 分组，来自用户信息接口
 */
object TaskAbStore {
    private val taskAbKey = StringDecoder.decode("")

    fun setTaskAb(taskAb: Int?) {
        MmkvStore.putInt(taskAbKey, taskAb ?: 0)
    }

    fun getTaskAb(): Int = MmkvStore.getInt(taskAbKey, 0)
}
