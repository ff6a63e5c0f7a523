/*
 * Passes each value reaching onChanged to the wrapped delegate, while getSource reports the
 * NetworkLiveData given at construction instead of asking the delegate.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;

public class ForwardingObserver<T> implements NetworkObserver<T> {
    private final NetworkObserver<T> delegate;
    private final NetworkLiveData<?> liveData;

    public ForwardingObserver(NetworkObserver<T> delegate, NetworkLiveData<?> liveData) {
        this.delegate = delegate;
        this.liveData = liveData;
    }

    @Override
    public final void onChanged(T t) {
        // A null delegate is allowed, and values are then dropped.
        if (delegate != null) delegate.onChanged(t);
    }

    @Override
    public NetworkLiveData<?> getSource() {
        return liveData;
    }
}
