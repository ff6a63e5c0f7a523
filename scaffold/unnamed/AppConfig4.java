package unnamed;

import org.json.JSONObject;

// scaffold: AppConfig4 belongs to area A12 (real file excluded for now); declarations only
public interface AppConfig4 {
    default boolean isEnabled() {
        return false;
    }

    default void sendEvent(String streamType, JSONObject payload) {
    }
}
