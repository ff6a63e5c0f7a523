package unnamed;

import org.json.JSONObject;

public class RxRequest {
    public interface Listener<T> { void accept(T value); }
    public static RxRequest getInstance() { return new RxRequest(); }
    public void requestPolicy(String url, Listener<JSONObject> onSuccess, Listener<Throwable> onError) {}
}
