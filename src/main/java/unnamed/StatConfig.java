/*
 * An empty configuration type with no fields or methods.
 */
package unnamed;

public class StatConfig {
}
