/*
 * Marker interface that adds no members to BaseDescriptorMarker.
 */
package unnamed;

public interface DescriptorMarker extends BaseDescriptorMarker {

}
