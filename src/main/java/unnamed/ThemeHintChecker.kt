/*
 * Each hint is needed until its GuideRecorder flag in MmkvStore is set to true.
 */
package unnamed

object ThemeHintChecker {
    fun needShowHint(): Boolean = !MmkvStore.getBoolean(GuideRecorder.KEY_LIST_HINT, false)

    fun needShowDetailsHint(): Boolean = !MmkvStore.getBoolean(GuideRecorder.KEY_THEME_DETAILS, false)
}
