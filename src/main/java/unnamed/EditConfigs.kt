/*
 * Helpers that copy varargs into lists; singletonList returns Java's immutable one-item list.
 */
package unnamed

import android.util.Size

/**
 * 编辑配置、尺寸等列表的构造
 */
object EditConfigs {
    fun <T> listOf(vararg items: T): List<T> = items.toList()

    fun <T> of(vararg items: T): List<T> = items.toList()

    fun <T> singletonList(item: T): List<T> = java.util.Collections.singletonList(item)

    fun sizeList(vararg sizes: Size): List<Size> = sizes.toList()
}
