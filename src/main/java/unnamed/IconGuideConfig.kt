/*
 * The guide stays required until the icon-detail guide key reads true; skipping is permitted.
 */
package unnamed

object IconGuideConfig {
    fun isSkipAllowed(): Boolean = true

    fun isGuideRequired(): Boolean = !MmkvStore.getBoolean(AnalyticsUtil.KEY_ICON_DETAIL_GUIDE, false)
}
