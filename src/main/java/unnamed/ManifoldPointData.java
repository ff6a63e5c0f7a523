/*
 * Holds one contact point's local position, normal and tangent impulses, and contact id. A fresh
 * point can be built, an existing one deep-copied, or a point overwritten in place.
 */
package unnamed;

import org.jbox2d.collision.ContactID;
import org.jbox2d.common.Vec2;

public class ManifoldPointData {
    /**
     * localPoint 标识接触点的局部坐标, normalImpulse 是法向加力, tangentImpulse 是切向加力
     */
    public final Vec2 localPoint;
    public float normalImpulse;
    public float tangentImpulse;
    public final ContactID id;

    /**
     * 进行初始化
     */
    public ManifoldPointData() {
        this.localPoint = new Vec2();
        this.normalImpulse = 0.0F;
        this.tangentImpulse = 0.0F;
        this.id = new ContactID();
    }

    /**
     * 从另一个 ManifoldPointData 中拷贝
     */
    public ManifoldPointData(ManifoldPointData copy) {
        // Cloning gives the copy its own Vec2, so later changes to either point do not leak into
        // the other.
        this.localPoint = copy.localPoint.clone();
        this.normalImpulse = copy.normalImpulse;
        this.tangentImpulse = copy.tangentImpulse;
        this.id = new ContactID(copy.id);
    }

    /**
     * set 函数，从另一个点复制各个值
     */
    public void set(ManifoldPointData cp) {
        // Copies into the existing objects, because localPoint and id are final and cannot be
        // reassigned.
        this.localPoint.set(cp.localPoint);
        this.normalImpulse = cp.normalImpulse;
        this.tangentImpulse = cp.tangentImpulse;
        this.id.转畅转畅玩玩玩想畅(cp.id);
    }
}
