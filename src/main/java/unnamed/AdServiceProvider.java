/*
 * Declares an empty interface that extends AdService and adds no members of its own.
 */
package unnamed;

public interface AdServiceProvider extends AdService {
}
