package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/// Rope joint definition.
public class RopeJointDef extends JointHolder {
	public RopeJointDef() {
		super(JointType.ROPE);
		localAnchorA.set(-1.0f, 0.0f);
		localAnchorB.set(1.0f, 0.0f);
	}

	/// The local anchor point of body A.
	public final Vec2 localAnchorA = new Vec2();

	/// The local anchor point of body B.
	public final Vec2 localAnchorB = new Vec2();

	/// The maximum length of the rope.
	public float maxLength;
}
