/*
 * Fixed string keys shared by code that writes and reads crop extras; the writer and the reader
 * must use the same constant, so changing a value breaks any pairing that relies on it.
 */
package unnamed;

public class CropExtraKeys {
    public static final String CUSTOM_EXTRA_DATA = "customExtraData";
    public static final String OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String IMAGE_WIDTH = "imageWidth";
    public static final String IMAGE_HEIGHT = "imageHeight";
    public static final String OFFSET_X = "offsetX";
    public static final String OFFSET_Y = "offsetY";
    public static final String ASPECT_RATIO = "aspectRatio";
    public static final String OUT_PUT_PATH = "outPutPath";
}
