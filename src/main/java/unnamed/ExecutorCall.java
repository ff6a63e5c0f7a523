/*
 * Wraps an HttpCall so that asynchronous results come back on a given Executor, and also exposes
 * them through EnqueueCallImpl's observable streams. Synchronous calls such as execute, request,
 * timeout and the state queries go straight to the delegate. Each observe-style method registers
 * its observer with the shared enqueueCall and returns this, so calls can be chained. cancel
 * clears enqueueCall before it cancels the delegate. The deprecated enqueue path hands every
 * result to callbackExecutor before the caller's callback runs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.EnqueueCallImpl;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.Request;

import okio.Timeout;

public final class ExecutorCall<T> implements NetworkLiveData<T> {
    public final Executor callbackExecutor;
    public final HttpCall<T> delegate;
    /**
     * Not final and public, so outside code can replace it. The constructor always builds a fresh
     * one from the same executor and delegate.
     */
    public EnqueueCallImpl<T> enqueueCall;

    public ExecutorCall(Executor callbackExecutor, HttpCall<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
        this.enqueueCall = new EnqueueCallImpl<>(callbackExecutor, delegate);
    }

    @Override
    public void cancel() {
        // Clears enqueueCall's pending state first and then cancels the underlying call. Observers
        // are detached before any cancellation result could reach them.
        enqueueCall.cancelAndClear();
        delegate.cancel();
    }

    @Override
    public HttpResponse<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }


    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public ObservableResult observeError(@NonNull Observer observer) {
        // Even though the observer has no owner, it is registered forever and is not tied to a
        // lifecycle.
        return observeErrorForever(observer);
    }

    @Override
    public void refresh() {
        enqueueCall.refresh();
    }

    @Override
    public ObservableResult observe(@NonNull LifecycleOwner owner, @NonNull Observer observer) {
        return observeTyped(owner, observer);
    }

    @Override
    public ObservableResult removeObservers(@NonNull LifecycleOwner owner) {
        // Does not remove observers. It forwards the owner to enqueueCall.bindLifecycle and
        // returns this.
        return observeWithOwnerTyped(owner);
    }

    @Override
    public ObservableResult observeForever(@NonNull Observer observer) {
        return observeForeverTyped(observer);
    }

    @Override
    @Deprecated
    public void enqueue(final CallbackListener<T> callback) {
        // A null callback throws right away, before anything is handed to the delegate.
        Objects.requireNonNull(callback, StringDecoder.decode(""));

        delegate.enqueue(new CallbackListener<T>() {

            private void callFailure(CallbackListener y, Throwable e) {
                y.onFailure(ExecutorCall.this, e);
            }

            private void callResponse(CallbackListener y, HttpResponse k) {
                // Cancellation is checked on the callback executor when the result is delivered.
                // If cancel runs after the response arrives but before delivery, the caller gets
                // an IOException failure instead of the response.
                if (delegate.isCanceled()) {
                    y.onFailure(ExecutorCall.this, new IOException(StringDecoder.decode("")));
                } else {
                    y.onResponse(ExecutorCall.this, k);
                }
            }

            @Override
            public void onFailure(HttpCall<T> call, final Throwable t) {
                // Both outcomes are posted to callbackExecutor, so the caller's callback never
                // runs on the delegate's thread. The callback is also given this wrapper, not the
                // inner call.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callFailure(callback, t);
                    }
                });
            }

            @Override
            public void onResponse(HttpCall<T> call, final HttpResponse<T> response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callResponse(callback, response);
                    }
                });
            }
        });
    }

    @Override
    public ObservableResult observeState(@NonNull NetworkObserver observer) {
        return observeNetworkState(observer);
    }

    @Override
    public ObservableResult observeErrorsWithOwner(@NonNull LifecycleOwner owner, @NonNull Observer observer) {
        return observeLifecycleError(owner, observer);
    }

    @Override
    public ObservableResult observeStateWithOwner(@NonNull LifecycleOwner owner, @NonNull NetworkObserver observer) {
        return observeLifecycleNetworkState(owner, observer);
    }

    @Override
    public HttpCall<T> clone() {
        // The clone wraps a cloned delegate and gets its own new EnqueueCallImpl. Observers
        // registered on this instance are not carried over.
        return new ExecutorCall<>(callbackExecutor, delegate.clone());
    }


    @Override
    public NetworkLiveData<T> observeErrorForever(@NonNull Observer<NetworkError> observer) {
        enqueueCall.observeErrorForever(observer);
        return this;
    }

    @Override
    public NetworkLiveData<T> observeTyped(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        enqueueCall.observe(owner, observer);
        return this;
    }

    @Override
    public NetworkLiveData<T> observeWithOwnerTyped(@NonNull LifecycleOwner owner) {
        enqueueCall.bindLifecycle(owner);
        return this;
    }

    @Override
    public NetworkLiveData<T> observeForeverTyped(@NonNull Observer<T> observer) {
        enqueueCall.observeForever(observer);
        return this;
    }

    @Override
    public NetworkLiveData<T> observeNetworkState(@NonNull NetworkObserver<NetworkState> observer) {
        // The state observer is wrapped together with this wrapper before registration. The
        // lifecycle-bound variant below does the same.
        enqueueCall.observeStateForever(new ForwardingObserver<>(observer, this));
        return this;
    }

    @Override
    public NetworkLiveData<T> observeLifecycleError(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer) {
        // Unlike observeError, this registration is tied to the owner's lifecycle through
        // enqueueCall.
        enqueueCall.observeError(owner, observer);
        return this;
    }

    @Override
    public NetworkLiveData<T> observeLifecycleNetworkState(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer) {
        enqueueCall.observeState(owner, new ForwardingObserver<>(observer, this));
        return this;
    }
}
