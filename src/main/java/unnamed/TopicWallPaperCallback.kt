/*
 * Callback that receives a selected TopicWallPaperBean, extending BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicWallPaperCallback : BaseCallback {

  fun onTopicWallPaperSelected(topicWallPaperBean: TopicWallPaperBean)

}
