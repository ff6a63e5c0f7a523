/*
 * Callback for tag group loads: one method for loaded groups and another for an empty result.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

interface TagGroupCallback : BaseCallback {
    fun onTagGroupsLoaded(tagGroupBeans: ArrayList<TagGroupBean>)

    fun onDataEmpty(tagGroupBeans: ArrayList<TagGroupBean>)
}
