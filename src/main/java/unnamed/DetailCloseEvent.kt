/*
 * Stateless marker type; instances carry no data, only their type.
 */
package unnamed

class DetailCloseEvent
