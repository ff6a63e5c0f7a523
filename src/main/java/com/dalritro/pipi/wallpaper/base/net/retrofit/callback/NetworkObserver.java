/*
 * An Observer that can also report the NetworkLiveData it is attached to.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.lifecycle.Observer;

import unnamed.NetworkLiveData;

/**
 * 网络观察器
 */
public interface NetworkObserver<T> extends Observer<T> {

    NetworkLiveData<?> getSource();

}
