package unnamed;

// scaffold: EventTracker belongs to area A01 (shell); declarations only, until its real file is in the build
public class EventTracker {
    public static void track(int event) {
    }
}
