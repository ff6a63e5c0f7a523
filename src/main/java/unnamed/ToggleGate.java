package unnamed;

/**
 * A {@link Gate} that can report whether it is enabled.
 */
public interface ToggleGate extends Gate {

    /**
     * @return true if enabled, otherwise false
     */
boolean isEnabled();
}
