/*
 * Mutable holder describing a joint type and the two physics bodies it links; the constructor sets
 * only the type and leaves the rest empty for callers to fill.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

public class JointHolder {
    // Type of joint.
    public JointType type;

    public Object userData;

    public PhysicsBody bodyA;
    public PhysicsBody bodyB;

    public boolean collideConnected;

    public JointHolder(JointType type) {
    	this.type = type;
    	userData = null;
    	bodyA = null;
    	bodyB = null;
    	collideConnected = false;
    }
}
