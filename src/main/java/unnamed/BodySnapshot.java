package unnamed;

import org.jbox2d.common.Transform;

/**
 * Snapshot of a physics body's bounds and transforms.
 */
public class BodySnapshot {
  public Geometry.Bounds startBounds = new Geometry.Bounds();

  public Geometry.Bounds endBounds = new Geometry.Bounds();

  public Transform bodyTransform = new Transform();

  public Transform targetTransform = new Transform();

  public boolean needsSync;
}
