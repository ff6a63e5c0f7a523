/*
 * Wraps one mutable string that anyone sharing the reference can replace.
 */
package unnamed

class TextHolder(var text: String) {
}
