/*
 * Declares scene operations: size, height, count and scale queries, item lookup by index, moving
 * an item to a jbox2d Vec2 position, and listener and handler wiring.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public interface PhysicsSceneAccess {
    int getSize();

    boolean moveItemTo(int index, SceneItem item, Vec2 position);

    int getHeight();

    void setState(int state);

    void setListener(SceneListener listener);

    SceneItem getItem(int index);

    void setHandlers(SceneHandler love2D, SceneCallback worldBounds);

    int getCount();

    int indexOfItem(SceneItem item, Object key);

    float getScale();

    void attachItem(SceneItemList list, SceneItem item);

    Object valueAt(int index);
}
