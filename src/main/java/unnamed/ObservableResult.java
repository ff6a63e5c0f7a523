/*
 * Declares a result holder that callers subscribe to for three kinds of updates: the data value T,
 * a NetworkError and a NetworkState. Each subscribe or remove call returns ObservableResult<T>, so
 * registrations can be chained, and refresh() ends a chain by asking for the data.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

/**
 * Variants taking a LifecycleOwner tie the listener to that owner; the others take only the
 * observer.
 */
public interface ObservableResult<T> {

    /**
     * 监听网络访问状态变化（绑定生命周期）
     */
    ObservableResult<T> observeStateWithOwner(@NonNull LifecycleOwner owner,@NonNull NetworkObserver<NetworkState> observer);

    /**
     * 添加Data数据更新监听器
     */
    ObservableResult<T> observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    /**
     * 移除监听
     */
    ObservableResult<T> removeObservers(@NonNull LifecycleOwner owner);

    /**
     * 监听Data数据更新
     */
    ObservableResult<T> observeForever(@NonNull Observer<T> observer);

    /**
     * 监听网络异常
     */
    ObservableResult<T> observeError(@NonNull Observer<NetworkError> observer);

    /**
     * 监听网络异常（绑定生命周期）
     */
    ObservableResult<T> observeErrorsWithOwner(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    /**
     * 监听网络访问状态
     */
    ObservableResult<T> observeState(@NonNull NetworkObserver<NetworkState> observer);

    /**
     * 请求数据
     */
    void refresh();
}
