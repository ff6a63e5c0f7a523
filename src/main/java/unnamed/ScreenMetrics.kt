/*
 * Reports, through StatFs, the total and free bytes of the storage volume that holds the app's
 * files directory.
 */
package unnamed

import android.content.Context
import android.os.StatFs

/**
 * 应用所在存储分区的总空间与可用空间（字节）
 */
object ScreenMetrics {
    fun totalBytes(context: Context): Long = StatFs(context.filesDir.path).totalBytes

    fun availableBytes(context: Context): Long = StatFs(context.filesDir.path).availableBytes
}
