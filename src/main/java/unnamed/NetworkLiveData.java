package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

public interface NetworkLiveData<T> extends HttpCall<T>,
        ObservableResult<T> {

    @Override
    void refresh();

    /**
     * 注册生命周期感知的业务数据回调
     *
     * @param owner  LifecycleOwner instance
     * @param observer 数据回调
     */

    @Override
    ObservableResult observe(@NonNull LifecycleOwner owner, @NonNull Observer observer);

    /**
     * 注册生命周期感知的业务数据回调
     *
     * @param owner  LifecycleOwner instance
     * @param anyObserver 数据回调
     */

    NetworkLiveData<T> observeTyped(@NonNull LifecycleOwner owner, @NonNull Observer<T> anyObserver);

    /**
     * 注册业务数据回调
     *
     * @param anyObserver 数据回调
     */

    @Override
    ObservableResult observeForever( @NonNull Observer anyObserver);

    /**
     * 注册业务数据回调
     *
     * @param anyObserver 数据回调
     */

    NetworkLiveData<T> observeForeverTyped(@NonNull Observer<T> anyObserver);

    /**
     * 移除 with the owner 的业务数据回调
     *
     * @param owner  LifecycleOwner instance
     */

    @Override
    ObservableResult removeObservers(@NonNull LifecycleOwner owner);

    /**
     * @param owner   LifecycleOwner instance
     */
    NetworkLiveData<T> observeWithOwnerTyped(@NonNull LifecycleOwner owner);

    /**
     * 注册生命周期感知的业务错误回调
     *
     * @param owner  LifecycleOwner instance
     * @param anyObserver 数据回调
     */

    @Override
    ObservableResult observeError(@NonNull LifecycleOwner owner,
                                     @NonNull Observer anyObserver);

    /**
     * 注册生命周期感知的业务错误回调
     *
     * @param owner  LifecycleOwner instance
     * @param anyObserver 数据回调
     */

    NetworkLiveData<T> observeLifecycleError(@NonNull LifecycleOwner owner,
                                                   @NonNull Observer<NetworkError> anyObserver);

    /**
     * 注册业务错误回调
     *
     * @param anyObserver 数据回调
     */

    @Override
    ObservableResult observeError(@NonNull Observer anyObserver);

    /**
     * 注册业务错误回调
     *
     * @param anyObserver 数据回调
     */

    NetworkLiveData<T> observeErrorForever(@NonNull Observer<NetworkError> anyObserver);

    /**
     * 注册生命周期感知的业务状态回调
     *
     * @param owner  LifecycleOwner instance
     * @param anyObserver 数据回调
     */

    @Override
    ObservableResult observeState(@NonNull LifecycleOwner owner,
                                     @NonNull NetworkObserver anyObserver);

    /**
     * 注册生命周期感知的业务状态回调
     *
     * @param owner  LifecycleOwner instance
     * @param anyObserver 数据回调
     */

    NetworkLiveData<T> observeLifecycleNetworkState(@NonNull LifecycleOwner owner,
                                                          @NonNull NetworkObserver<NetworkState> anyObserver);

    /**
     * 注册业务状态回调
     *
     * @param anyObserver 数据回调
     */
    @Override
    ObservableResult observeState(@NonNull NetworkObserver anyObserver);

    /**
     * @param anyObserver 数据回调
     */
    NetworkLiveData<T> observeNetworkState(@NonNull NetworkObserver<NetworkState> anyObserver);

}
