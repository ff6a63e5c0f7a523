/*
 * Marker interface that adds no members to BaseSessionMarker.
 */
package unnamed;

public interface AdSessionMarker extends BaseSessionMarker {

}
