package unnamed

object ActivityLifecycleTracker {
    fun markResetPending() {}
}
