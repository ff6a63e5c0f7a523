/*
 * Declares an empty interface with no members, which AdServiceProvider extends.
 */
package unnamed;

public interface AdService {
}
