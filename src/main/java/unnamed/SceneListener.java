/*
 * Empty interface with no callbacks, so implementing it requires no methods.
 */
package unnamed;

public interface SceneListener {
}
