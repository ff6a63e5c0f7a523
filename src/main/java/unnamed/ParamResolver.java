/*
 * Declares one operation that turns a non-null map of string parameters into a single string,
 * alongside five decoded key-name constants.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public interface ParamResolver {
    interface ParamKeys {
        String keyOne = StringDecoder.decode("");
        String keyTwo = StringDecoder.decode("");
        String keyThree = StringDecoder.decode("");
        String keyFour = StringDecoder.decode("");
        String keyFive = StringDecoder.decode("");
    }

    String encodeParams(@NonNull Map<String, String> params);
}
