package unnamed

/** A wallpaper was collected, liked, or had either undone. */
class CollectLikeEvent(
    val wallpaperId: Int,
    val isCollect: Boolean = false,
    val isUncollect: Boolean = false,
    val isLike: Boolean = false,
    val isUnlike: Boolean = false
)
