/*
 * Interface without methods, so any class can implement it with no obligations.
 */
package unnamed;

public interface SceneItemList {
}
