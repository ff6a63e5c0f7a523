/*
 * Registers one ad source with AdSourceManager at app startup through the androidx Startup
 * Initializer contract. create calls initialize, which builds a CacheEntry with the initializer
 * and adapter classes, a source id and two decoded strings, hands it to AdSourceManager.register
 * and returns true. dependencies is empty, so Startup may run this before or after any other
 * initializer.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSourceManager;
import unnamed.CacheEntry;
import unnamed.GdtSdkAdapter;
import unnamed.AdSourceInfo;
import unnamed.StringDecoder;

public class GdtSourceInitializer implements Initializer {

    /**
     * Builds a new entry on each call, so registering twice passes two separate objects.
     */
    private CacheEntry createConfig() {
        long walkData = System.currentTimeMillis();
        CacheEntry configProviderParams = new CacheEntry();
        configProviderParams.key =StringDecoder.decode("");
        // Gdt_SDK初始化器
        configProviderParams.initializerClass = AdSourceInfo.class;
        // Gdt_SDK适配器
        configProviderParams.adapterClass = GdtSdkAdapter.class;
        configProviderParams.sourceId = 30902;
        configProviderParams.extra = StringDecoder.decode("");

        // Each method times itself in milliseconds and prints the elapsed time only when it
        // exceeds the fixed threshold; the return value does not depend on it.
        long exceedingTime = System.currentTimeMillis() - walkData;
        if (exceedingTime > 1733816525815L){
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
        if (pgYy > 1733816525815L){
            System.out.println(String.valueOf(pgYy));
        }
        // The Boolean returned here is what Startup caches as this initializer's result.
        return boolean_create;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        long walkData = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> initializerList = Collections.emptyList();
        long exceedingTime = System.currentTimeMillis() - walkData;
        if (exceedingTime > 1733816525815L){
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
        if (exceedingTime > 1733816525815L){
            System.out.println(String.valueOf(exceedingTime));
        }
        return check;
    }

}
