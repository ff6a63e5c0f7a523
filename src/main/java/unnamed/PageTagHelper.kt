/*
 * Links screens to PageTag values: it reads a BaseActivity's tag, stores a tag id as an Intent
 * extra, and maps an id back to a tag.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

object PageTagHelper {

    fun pageTagOf(activity: Activity?): PageTag {
        return if (activity is BaseActivity) {
            activity.pageTag
        } else {
            PageTag.UNKNOWN
        }
    }

    fun putPageTag(intent: Intent, tag: PageTag) {
        intent.putExtra(StringDecoder.decode(""), tag.id)
    }

    /**
     * Linear scan over all tags. A negative or unmatched id gives UNKNOWN, and if ids repeat, the
     * first declared tag wins.
     */
    fun fromId(id: Int): PageTag {
        if (id < 0) return PageTag.UNKNOWN
        for (t in PageTag.values()) {
            if (t.id == id) return t
        }
        return PageTag.UNKNOWN
    }

}
