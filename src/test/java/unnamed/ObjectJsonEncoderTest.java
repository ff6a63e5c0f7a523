/*
 * Checks that ObjectJsonEncoder goes from an object into its fields until the converter yields
 * JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding, in an object and its fields, the part that a converter turns into JSON. */
@RunWith(RobolectricTestRunner.class)
public class ObjectJsonEncoderTest {
    static class Ad {
        String title = "spring";
    }

    static class Slot {
        Ad ad = new Ad();
    }

    private final TypeConverter<JSONObject> converter = new TypeConverter<JSONObject>() {
        @Override
        public JSONObject convert(Object value, Class<?> targetType) throws Exception {
            return value instanceof Ad ? new JSONObject().put("title", ((Ad) value).title) : null;
        }

        @Override
        public boolean canConvert(Class<?> targetType) {
            // Slot is accepted here too, yet convert returns null for it, so a title in the result
            // can only come from the Ad held in Slot's field.
            return targetType == Slot.class || targetType == Ad.class;
        }
    };

    @Test
    public void thePartTheConverterTakesIsFoundInAFieldAndAgainByItsPath() throws Exception {
        ObjectJsonEncoder encoder = new ObjectJsonEncoder(4);
        assertEquals("spring", encoder.toJson(new Slot(), converter).getString("title"));
        // Repeated on the same encoder, so whatever it keeps from the first call must still lead
        // to the Ad field.
        assertEquals("spring", encoder.toJson(new Slot(), converter).getString("title"));
    }
}
