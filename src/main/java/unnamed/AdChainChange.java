/*
 * A mutable record that pairs a fixed label with an AdChainController and a double score. The four
 * KEY constants are resolved once through StringDecoder when the class loads.
 */
package unnamed;

public class AdChainChange {

    public final String label;
    public AdChainController adSlot;
    public double score;

    public static final String KEY_FIRST = StringDecoder.decode("");
    public static final String KEY_SECOND = StringDecoder.decode("");
    public static final String KEY_THIRD = StringDecoder.decode("");
    public static final String KEY_FOURTH = StringDecoder.decode("");

    public AdChainChange(String label) {
        this.label = label;
    }
}
