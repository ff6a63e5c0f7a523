package unnamed

import android.content.Context
import android.view.ViewGroup

/**
 * 主题列表的信息流广告样式（样式 51）：广告展示在列表项的广告容器里
 */
class ThemeListAdStyle(val context: Context, val container: ViewGroup) : AdPipelineResult
