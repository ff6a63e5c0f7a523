/*
 * A one-method factory that returns an AdChannel for the given style type string.
 */
package unnamed;

public interface AdRequester {
    AdChannel request(String styleType);
}
