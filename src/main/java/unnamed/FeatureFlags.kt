/*
 * Boolean state queries that all default to false except isSelected, which defaults to true;
 * DefaultFeatureFlags keeps every default.
 */
package unnamed

interface FeatureFlags {

    fun isEnabled(): Boolean = false
    fun isVisible(): Boolean = false
    fun isLoading(): Boolean = false
    fun isSelected(): Boolean = true
    fun isEditable(): Boolean = false
    fun isHidden(): Boolean = false

    object DefaultFeatureFlags : FeatureFlags
}
