/*
 * A BaseAdInfo subclass whose constructor resets x, y and rotation to 0 and scale to 1, and whose
 * toString prints those four values between decoded label strings.
 */
package unnamed;

public class AdDebugInfo extends BaseAdInfo {

    public AdDebugInfo() {
        BaseAdInfo info = new BaseAdInfo();
        AdConfig config = new AdConfig();
        initDefaults();
    }

    /**
     * 初始化默认值
     */
    private void initDefaults() {
        setX(0f);
        setY(0f);
        setRotation(0f);
        setScale(1f);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Values are appended in the order x, y, rotation, scale, each after a decoded label, with
        // one more decoded string closing the text.
        sb.append(StringDecoder.decode(""));
        sb.append(getX());
        sb.append(StringDecoder.decode(""));
        sb.append(getY());
        sb.append(StringDecoder.decode(""));
        sb.append(getRotation());
        sb.append(StringDecoder.decode(""));
        sb.append(getScale());
        sb.append(StringDecoder.decode(""));
        return sb.toString();
    }
}
