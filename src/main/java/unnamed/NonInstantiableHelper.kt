/*
 * A BaseHelper subclass whose private constructor stops it being created from outside the class.
 */
package unnamed

class NonInstantiableHelper private constructor() : BaseHelper() {
}
