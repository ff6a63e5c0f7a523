package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 列表中一项的视频：所在的 holder、网络地址与本地缓存路径
 */
class PlayerHolder(val holder: BaseViewHolder, val url: String, val file: String)
