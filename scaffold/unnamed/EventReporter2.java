package unnamed;

import android.content.Context;
import java.util.Map;

// scaffold: EventReporter2 belongs to area A12; declarations only, until its real file is in the build
public class EventReporter2 {
    public static EventReporter2 getInstance(Context context) {
        return null;
    }

    public void reportEvent(AdInfo2 event, String name, String path, int pos, Map<String, Object> attrs) {
    }

    public void reportWithExtras(AdInfo2 ad, String sceneId, String module, int position, Map<String, Object> extMap, Map<String, Object> attrMap) {
    }

    public void reportStart(AdInfo2 ad, String sceneId, String module, int position, Map<String, Object> extMap, Map<String, Object> attrMap) {
    }

    public void reportLaunch(AdInfo2 ad, String sceneId, String module, int position, Map<String, Object> extMap, Map<String, Object> attrMap) {
    }

    public void reportError(String itemId, String itemName, String sceneId, int actionType, Map<String, Object> attrMap) {
    }

    public void reportCallback(int type, String firstValue, String secondValue, String thirdValue, String fourthValue) {
    }

}
