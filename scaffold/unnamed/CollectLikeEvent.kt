// Temporary scaffold for unnamed.CollectLikeEvent (shared event): the names the feed lists read.
package unnamed

class CollectLikeEvent {
    var id = 0
    var wallPaperId = 0
    var wallpaperId = 0
    var isCollect = false
    var isLike = false
    var isCancelCollect = false
    var isCancelLike = false
    var isUncollect = false
    var isUnlike = false
    var isCollectAdded = false
    var isLikeAdded = false
    var isCollectRemoved = false
    var isLikeRemoved = false
    var isCollected = false
    var isLiked = false
    var isCollectCanceled = false
    var isLikeCanceled = false
    fun isCollectAdd() = false
    fun isLikeAdd() = false
    fun isCollectRemove() = false
    fun isLikeRemove() = false
}
