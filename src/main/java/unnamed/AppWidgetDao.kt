/*
 * Room DAO for widget records.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao

/**
 * 桌面挂件记录的 DAO，实现见 [RecordDao]
 */
@Dao
abstract class AppWidgetDao {

    abstract fun findByIds(ids: List<Int>): List<WidgetInfo>

    abstract fun findAll(): List<WidgetInfo>

    abstract fun updateStatus(id: Int, status: Long)

    abstract fun insert(item: WidgetInfo): Long

    abstract fun delete(record: WidgetInfo)

    abstract fun findLiveById(id: Int): LiveData<WidgetInfo?>

    abstract fun updateAll(vararg items: WidgetInfo): Int

    abstract fun findById(id: Int): WidgetInfo?

    open fun removeByKey(widgetId: Int, key: String) {
        // Looks the record up by widgetId and deletes it. Nothing happens when there is no such
        // row.
        findById(widgetId)?.let { delete(it) }
    }
}
