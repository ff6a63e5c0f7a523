/*
 * The tutorial keeps showing until GuideRecorder's customize-icon flag is set in MmkvStore.
 */
package unnamed

object TutorialGate {
    fun shouldShowTutorial(): Boolean = !MmkvStore.getBoolean(GuideRecorder.KEY_CUSTOMIZE_ICON, false)
}
