/*
 * Subclass of PetBase with a private constructor and no members.
 */
package unnamed

internal class PetUtils private constructor(): PetBase() {
}
