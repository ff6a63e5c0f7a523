/*
 * Pairs a list view holder with a wallpaper bean; both references are read-only.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class DetailItem(val holder: BaseViewHolder, val bean: WallPaperBean)
