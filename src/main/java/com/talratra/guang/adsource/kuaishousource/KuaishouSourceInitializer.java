/*
 * Registers one ad source at app startup through the androidx Startup Initializer contract, with
 * the same flow as the other source initializer: create delegates to initialize, which passes the
 * CacheEntry from createConfig to AdSourceManager.register and returns true. Because dependencies
 * returns an empty list, Startup puts no ordering on it.
 */
package com.talratra.guang.adsource.kuaishousource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSourceManager;
import unnamed.CacheEntry;
import unnamed.KuaishouSdkAdapter;
import unnamed.KuaishouSdkInitializer;
import unnamed.StringDecoder;

public class KuaishouSourceInitializer implements Initializer {

    /**
     * The entry pairs the SDK initializer and adapter classes with source id 30902 and a decoded
     * key and extra string; a fresh object is made on each call.
     */
    private CacheEntry createConfig() {
        long walkData = System.currentTimeMillis();
        CacheEntry configProviderParams = new CacheEntry();
        configProviderParams.key =StringDecoder.decode("");
        // 快手_SDK初始化器
        configProviderParams.initializerClass = KuaishouSdkInitializer.class;
        // 快手_SDK适配器
        configProviderParams.adapterClass = KuaishouSdkAdapter.class;
        configProviderParams.sourceId = 30902;
        configProviderParams.extra = StringDecoder.decode("");

        long exceedingTime = System.currentTimeMillis() - walkData;
        // Subtracting 675 from the constant only sets the threshold; the elapsed milliseconds are
        // printed just above it, and nothing else reads them.
        if (exceedingTime > 1733816533973L-675L){
                System.out.println(String.valueOf(exceedingTime));
            }
        return configProviderParams;
    }

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        long serviceRefresh = System.currentTimeMillis();
        Boolean boolean_create = initialize(context);
        long pgYy = System.currentTimeMillis() - serviceRefresh;
        if (pgYy > 1733816533974L-675L){
            System.out.println(String.valueOf(pgYy));
        }
        // Startup stores this Boolean as the initializer's result, so a later initializeComponent
        // call for this class returns it without running initialize again.
        return boolean_create;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        long walkData = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> initializerList = Collections.emptyList();
        long exceedingTime = System.currentTimeMillis() - walkData;
        if (exceedingTime > 1733816533974L-675L){
            System.out.println(String.valueOf(exceedingTime));
        }
        return initializerList;
    }

    @NonNull
    public Boolean initialize(@NonNull Context context) {
        long walkData = System.currentTimeMillis();
        AdSourceManager.register(createConfig());
        Boolean check = true;
        long exceedingTime = System.currentTimeMillis() - walkData;
        if (exceedingTime > 1733816533973L-675L){
            System.out.println(String.valueOf(exceedingTime));
        }
        return check;
    }

}
