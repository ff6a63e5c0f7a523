package unnamed;

/**
 * An empty marker interface with no methods to implement.
 */
public interface ListenerBase {
}
