/*
 * Empty marker interface that adds no methods or behavior.
 */
package unnamed;

public interface BaseService {
}
