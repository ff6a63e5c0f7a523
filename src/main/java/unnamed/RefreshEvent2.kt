/*
 * Another empty class with no members; only its type tells instances apart.
 */
package unnamed

class RefreshEvent2
