package unnamed

/** Posted when a VIP page closes: the page it was opened from. */
data class FromPageInfo(val fromPageDesValue: String)
