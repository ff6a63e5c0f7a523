/*
 * Adds no members of its own to ListenerBase.
 */
package unnamed;

public interface ProxyListener extends ListenerBase {
}
