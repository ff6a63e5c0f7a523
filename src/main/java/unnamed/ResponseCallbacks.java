/*
 * Two single-method callback types: one receives a typed response, the other a VolleyError.
 */
package unnamed;

import com.android.volley.VolleyError;

public interface ResponseCallbacks {

    interface Listener2<T> {
        void onResponse(T response);
    }

    interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
