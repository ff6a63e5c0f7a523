/*
 * Callback for an age choice; the age passed may be null.
 */
package unnamed

interface AgeSelectListener {
    fun onAgeSelected(age: String?)
}
