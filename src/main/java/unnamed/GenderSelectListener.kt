/*
 * Callback that receives the selected gender as a string, which may be null.
 */
package unnamed

interface GenderSelectListener {
    fun onGenderSelected(gender: String?)
}
