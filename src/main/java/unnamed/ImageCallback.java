/*
 * Empty interface declaring no methods of its own.
 */
package unnamed;

public interface ImageCallback {
}
