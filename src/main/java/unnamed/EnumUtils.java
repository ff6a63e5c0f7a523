/*
 * Looks up an enum constant by exact name; Enum.valueOf throws when the name is unknown.
 */
package unnamed;

public class EnumUtils {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object getEnumValue(Class<? extends Enum<?>> enumClass, String name) {
        return Enum.valueOf((Class) enumClass, name);
    }
}
