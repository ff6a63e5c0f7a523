/*
 * Wraps one HttpCall so UI code can watch its result, loading state and errors through three
 * LiveData channels, each created by the first observe call for it. refresh enqueues the call and
 * passes the outcome to the executor, which sets the state and then either the data or the error.
 * cancelAndClear cancels the call and drops every channel, and removeObservers defers that until
 * the owner is destroyed.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import unnamed.CallbackListener;
import unnamed.HttpCall;
import unnamed.HttpResponse;
import unnamed.ObservableResult;
import unnamed.StringDecoder;

public class EnqueueCallImpl<T> implements ObservableResult<T> {

    /**
     * Runs the result handlers; because LiveData.setValue must be called on the main thread, this
     * executor has to run its tasks there.
     */
    private final Executor executor;

    public final HttpCall<T> call;

    /**
     * Null until the first data observer subscribes, and null again after cancelAndClear, so every
     * writer checks for null first.
     */
    public MutableLiveData<T> dataLiveData;

    public MutableLiveData<NetworkState> stateLiveData;

    public MutableLiveData<NetworkError> errorLiveData;

    public EnqueueCallImpl(Executor executor, HttpCall<T> call) {
        this.executor = executor;
        this.call = call;
    }

    @Override
    public ObservableResult<T> observe(@NonNull LifecycleOwner owner,@NonNull Observer<T> observer) {
        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }
        dataLiveData.observe(owner,observer);
        return this;
    }

    @Override
    public ObservableResult<T> observeStateWithOwner(@NonNull LifecycleOwner owner,@NonNull NetworkObserver<NetworkState> observer) {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        stateLiveData.observe(owner,observer);
        return this;
    }

    @Override
    public ObservableResult<T> observeErrorsWithOwner(@NonNull LifecycleOwner owner,@NonNull  Observer<NetworkError> observer) {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        errorLiveData.observe(owner,observer);
        return this;
    }

    @Override
    public ObservableResult<T> observeForever(@NonNull Observer<T> observer) {
        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }
        dataLiveData.observeForever(observer);
        return this;
    }

    @Override
    public ObservableResult<T> observeState(@NonNull NetworkObserver<NetworkState> observer) {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        stateLiveData.observeForever(observer);
        return this;
    }

    @Override
    public ObservableResult<T> observeError(@NonNull Observer<NetworkError> observer) {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        errorLiveData.observeForever(observer);
        return this;
    }

    @Override
    public ObservableResult<T> removeObservers(@NonNull LifecycleOwner owner) {
        // Nothing is removed right away: the observer added here waits for ON_DESTROY, unregisters
        // itself so it acts only once, then cancels the call and drops the channels.
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.getLifecycle().removeObserver(this);
                    cancelAndClear();
                }
            }
        });
        return this;
    }

    @Override
    public void refresh() {
        // Set synchronously before enqueueing, so refresh must also run on the main thread; if no
        // state observer exists yet, no LOADING is recorded.
        if (stateLiveData != null) {
            stateLiveData.setValue(NetworkState.LOADING);
        }
        call.enqueue(new CallbackListener<T>() {
            @Override
            public void onFailure(HttpCall<T> call, Throwable t) {
                executor.execute(() -> handleError(t));
            }

            @Override
            public void onResponse(HttpCall<T> call, HttpResponse<T> response) {
                T body = response.body();
                // A non-2xx status or an empty body becomes a NetworkError carrying the HTTP code,
                // e.g. 404, and is routed through onFailure so both kinds of failure share one
                // path.
                if (response.isSuccessful() && body != null) {
                    executor.execute(() -> handleSuccess(body));
                } else {
                    NetworkError error = new NetworkError(StringDecoder.decode(""));
                    error.setCode(response.code());
                    onFailure(call, error);
                }
            }

            private void handleSuccess(T data) {
                // The fields are read when the task runs, not when the response arrived, so after
                // cancelAndClear the nulls turn this into a no-op.
                if (stateLiveData != null) {
                    stateLiveData.setValue(NetworkState.SUCCESS);
                }
                if (dataLiveData != null) {
                    dataLiveData.setValue(data);
                }
            }

            private void handleError(Throwable t) {
                if (stateLiveData != null) {
                    stateLiveData.setValue(NetworkState.ERROR);
                }
                if (errorLiveData != null) {
                    // Errors built from a bad response keep their code; an unknown host becomes a
                    // message-only error with code 0, and any other throwable is wrapped as the
                    // cause, also with code 0.
                    if (t instanceof NetworkError) {
                        errorLiveData.setValue((NetworkError)t);
                    }
                    else if (t instanceof UnknownHostException) {
                        errorLiveData.setValue(new NetworkError(StringDecoder.decode("")));
                    }else {
                        errorLiveData.setValue(new NetworkError(t));
                    }
                }
            }
        });
    }

    public void cancelAndClear() {
        // Clearing the fields lets handler tasks still queued on the executor skip their updates
        // instead of writing to discarded channels.
        call.cancel();
        this.dataLiveData = null;
        this.errorLiveData = null;
        this.stateLiveData = null;
    }

}
