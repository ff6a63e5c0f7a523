/*
 * Stateless marker type with no fields; only its type tells it apart.
 */
package unnamed

class DetailRefreshEvent
