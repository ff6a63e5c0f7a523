/*
 * Single-method callback that hands over one result value of type T.
 */
package unnamed;

public interface ResultCallback5<T> {

    void onResult(T result);
}
