package unnamed

class DelegatingWrapper(delegate: WrapperDelegate) : BaseWrapper(delegate) {

    /**
     * Returns a copy of the current wrapper but with a different delegate.
     */
    override fun withDelegate(delegate: WrapperDelegate): DelegatingWrapper {
        return DelegatingWrapper(delegate)
    }

    override fun isReusable(): Boolean {
        return false
    }
}
