/*
 * Converts an object with the help of a given TypeConverter.
 */
package unnamed;

public interface ObjectEncoder {

    Object convert(Object object, TypeConverter typeConverter);
}
