/*
 * Lists launchable apps through PackageManager and keeps them in a process-wide cache. Registering
 * resumeObserver on a lifecycle refreshes the cache on an IO coroutine at each ON_RESUME.
 * getInstalledApps returns that cached list itself while it is non-empty, and otherwise queries
 * without storing the result.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.StringDecoder

object AppListHelper {

    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val stringTag = StringDecoder.decode("")

    private var cachedApps = mutableListOf<AppInfoBean>()


    val resumeObserver = LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
        onLifecycleEvent(source, event)
    }


    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> refreshCache()
            else -> {}
        }
    }

    private fun refreshCache() {
        scope.launch {
            // Clearing first forces the following getInstalledApps call to query instead of
            // returning the old cache.
            cachedApps.clear()
            cachedApps.addAll(getInstalledApps(Utils.getApp()))
        }
    }

    fun getInstalledApps(context: Context): List<AppInfoBean> {
        if (cachedApps.isNotEmpty()) {
            return cachedApps
        }
        val packageManager = context.packageManager
        val mainIntent = Intent(StringDecoder.decode(""), null)
        mainIntent.addCategory(StringDecoder.decode(""))
        val resolveInfo = packageManager.queryIntentActivities(mainIntent, 0)
        // Several launcher activities from one package collapse to the first one found.
        return resolveInfo.map {
            val packageName = it.activityInfo.packageName
            val label = it.loadLabel(packageManager).toString()
            val icon = it.loadIcon(packageManager)
            return@map AppInfoBean(
                label = label,
                packageName = packageName,
                icon = icon,
            )
        }.distinctBy { it.packageName }
    }

    fun getPackageNames(context: Context): List<String> {
        return getInstalledApps(context).map { it.packageName }
    }
}
