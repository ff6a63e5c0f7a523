/*
 * A BaseCallback whose two extra hooks default to doing nothing, so an implementer overrides only
 * the ones it uses.
 */
package unnamed

interface TagListView : BaseCallback {
    fun onSuccess() {}

    fun refreshFollowState() {}
}
