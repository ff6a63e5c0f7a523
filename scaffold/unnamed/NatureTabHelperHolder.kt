package unnamed

object NatureTabHelperHolder {
    fun getNatureTabHelper(): NatureTabHelper? = null
}
