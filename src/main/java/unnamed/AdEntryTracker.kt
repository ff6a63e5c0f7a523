package unnamed

/** Counts how often the set-wallpaper ad was entered in this run. */
object AdEntryTracker {
    var entryCount = 0

    fun trackEntry() {
        entryCount++
    }
}
