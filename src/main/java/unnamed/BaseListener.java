/*
 * Marker interface that adds nothing to Listener; implementers take on Listener's contract alone.
 */
package unnamed;

public interface BaseListener extends Listener {

}
