package unnamed;

/** One step from an object to the part a converter accepted: the class, the field taken and its kind. */
public class PathStep {
    public final String className;
    public final String fieldName;
    public final int kind;

    public PathStep(String className, String fieldName, int kind) {
        this.className = className;
        this.fieldName = fieldName;
        this.kind = kind;
    }
}
