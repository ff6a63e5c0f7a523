/*
 * Converter contract: canConvert checks a target class, and convert returns the converted value or
 * throws.
 */
package unnamed;

public interface TypeConverter<T> {

    T convert(Object value, Class<?> targetType) throws Exception;

    boolean canConvert(Class<?> targetType);

}
