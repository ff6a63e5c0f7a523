/*
 * Two string constants, each decoded once when the interface initializes.
 */
package unnamed;

public interface KeyNames {
    String primaryKey = StringDecoder.decode("HA==");
    String secondaryKey = StringDecoder.decode("Hw==");
}
