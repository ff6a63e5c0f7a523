/*
 * Holds the settings for a gear joint: the two joints it couples, their ratio, and the GEAR joint
 * type.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
 * 齿轮接头定义
 */
public class GearJointDef extends JointHolder {
    public PhysicsJoint joint1 = null;
    public PhysicsJoint joint2 = null;
    public float ratio;

    public GearJointDef() {
        super(JointType.GEAR);
    }
}
