/*
 * Mutable box for one value plus a separate flag; they start as null and false.
 */
package unnamed;

public class ValueHolder<T> {
    public T value = null;
    public boolean initialized = false;
}
