package unnamed

import android.content.Context

/**
 * 列表底部的加载更多视图（sourceTag 为所在列表的来源标记）
 */
class AdapterLoadMoreListener(context: Context, sourceTag: String) : ContextAdapter(context)
