/*
 * Obtains one LocationBean per helper. requestLocation shows a hint dialog, asks PermissionUtils
 * for a permission, and on grant calls LocationFetcher. It passes the result to the location
 * callback, or 400 to the error callback. If the user confirms the rationale dialog, an activity
 * is launched with request code 200 and the callbacks are parked in fields. A lifecycle observer
 * re-checks the permission on each resume and, once it is granted, retries requestLocation with
 * the parked callbacks. After a success, locationFetched makes any later call return at once.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.StringDecoder
import unnamed.ActivityLauncher

/**
 * 小组件详情页定位授权
 */
internal class WidgetDetailLocationHelper(private val context: Context) {
    /**
     * Parked only by the rationale confirm path and read by the resume observer; set back to null
     * after the retry call.
     */
    private var locationCallback: Consumer<LocationBean>? = null
    private var errorCallback: Consumer<Int>? = null
    /**
     * Set only when the rationale's confirm path launches the activity; the resume observer does
     * nothing unless it is true.
     */
    private var awaitingPermission = false
    /**
     * Becomes true only after a non-null location was delivered and is never reset, so one helper
     * yields at most one success.
     */
    private var locationFetched = false

    init {
        // With any other context no observer is added, so coming back from the launched activity
        // triggers no retry.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (!awaitingPermission) {
                        return
                    }
                    if (PermissionUtils.isGranted(StringDecoder.decode(
                            ""
                        ))) {
                        // Cleared before retrying so that a later resume cannot start a second
                        // request for the same wait.
                        awaitingPermission = false
                        locationCallback?.let { callback ->
                            errorCallback?.let { error ->
                                requestLocation(callback, error)
                                locationCallback = null
                                errorCallback = null
                            }
                        }
                    }
                }
            })
        }
    }

    fun requestLocation(locationCb: Consumer<LocationBean>, errorCb: Consumer<Int>) {
        if (locationFetched) {
            return
        }
        PermissionHintDialog.show(
            context, StringDecoder.decode(
                ""
            )
        )
        PermissionUtils.permission(StringDecoder.decode(
            ""
        ))
            .rationale { activity, shouldRequest ->
                PermissionHintDialog.dismissCurrent()
                DialogBuilder.Builder(activity)
                    .setCancelable(false)
                    .setCustomPopup(
                        AreaLocationRationaleDialog(
                            context,
                            object : ValueListener<Int> {
                                override fun call(result: Int) {
                                    shouldRequest.again(false)
                                    // A result of 1 launches the activity with code 200 and parks
                                    // both callbacks; any other value reports 400 right away.
                                    if (result == 1) {
                                        ActivityLauncher.launchForResult(context, 200)
                                        awaitingPermission = true
                                        locationCallback = locationCb
                                        errorCallback = errorCb
                                    } else {
                                        errorCb.accept(400)
                                    }
                                }
                            })
                    )
                    .show()
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismissCurrent()
                    LocationFetcher(context).requestLocation { result ->
                        val location = result.getOrNull()
                        // A failed fetch reports 400 and leaves locationFetched false, so a later
                        // call can try again.
                        if (location == null) {
                            notifyError()
                            return@requestLocation
                        }
                        locationFetched = true
                        locationCb.accept(location)
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismissCurrent()
                    notifyError()
                }

                private fun notifyError() {
                    errorCb.accept(400)
                }
            })
            .request()
    }
}
