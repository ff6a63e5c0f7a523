package unnamed

/** The kind of wallpaper an ExecRecord is about, by the set-success scene's code. */
object ExecType {
    fun ofCodeZero(): String = "dynamic"
    fun ofCodeOne(): String = "static"
    fun ofCodeThree(): String = "3d"
    fun ofCodeSeven(): String = "touch"
    fun ofCodeEight(): String = "theme"
    fun ofOtherCode(): String = "other"
}
