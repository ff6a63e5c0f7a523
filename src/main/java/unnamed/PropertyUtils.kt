/*
 * Reports true only when the property model's getter is null.
 */
package unnamed

fun PropertyModel.hasNoGetter(): Boolean {
    return getter == null
}
