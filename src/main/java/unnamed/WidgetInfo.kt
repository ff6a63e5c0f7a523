package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 桌面上的一个挂件：系统分配的挂件 id 与它使用的资源配置（[ResourceConfigEntity.id]）
 */
@Entity
data class WidgetInfo(
    @PrimaryKey
    var appWidgetId: Int,
    var resourceId: Int,
    var createdAt: Long
)
