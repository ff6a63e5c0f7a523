/*
 * Groups the callback interfaces used by the network requests: the success listeners receive the
 * parsed response, and the error interfaces receive the Volley error.
 */
package unnamed;

import com.android.volley.VolleyError;

public interface Callbacks {

    interface Listener<T> {
        void onSuccess(T response);
    }

    interface Listener2<T> {
        void onSuccess(T response);
    }

    interface CompletionTask {
        void onError(VolleyError error);
    }

    interface ErrorListener {
        void onError(VolleyError error);
    }
}
