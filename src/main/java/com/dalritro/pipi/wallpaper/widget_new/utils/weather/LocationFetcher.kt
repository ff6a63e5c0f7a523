/*
 * Gets the device's current position and turns it into a LocationBean by reverse geocoding,
 * handing a Result to a consumer on the UI thread. requestLocation checks permission and picks an
 * enabled provider, then asks LocationManagerCompat for one fix, delivered on a new single-thread
 * executor. handleLocation receives that fix there, runs the blocking Geocoder lookup off the main
 * thread, and posts the outcome back. A destroyed flag, set when a FragmentActivity context is
 * destroyed, makes requestLocation and handleLocation return early without calling the consumer.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.StringDecoder

/**
 * 定位并解析地址的独立类
 */
class LocationFetcher(private val context: Context) {

    /**
     * Null when the service is unavailable; getBestProvider then returns "" and requestLocation
     * reports a failure.
     */
    private val locationManager: LocationManager? =
        context.getSystemService(LocationManager::class.java)

    /**
     * Set once and never reset, so an instance stays inert after its activity is destroyed.
     */
    private var destroyed = false

    init {
        // Only a FragmentActivity context is observed; with any other Context the flag stays false
        // and results are always delivered.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * 发起定位并通过回调返回结果
     */
    fun requestLocation(consumer: Consumer<Result<LocationBean>>) {
        if (destroyed) return

        // Either of the two permissions is enough; because of ||, the second is only queried when
        // the first is denied.
        val hasPermission = ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("")
        ) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("")
        ) == PackageManager.PERMISSION_GRANTED

        if (!hasPermission) {
            // Failures are posted through runOnUiThread like successes, so the consumer runs on
            // the main thread for these outcomes too.
            ThreadUtils.runOnUiThread {
                consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }
            return
        }

        // An empty name means neither candidate provider is enabled, or there is no
        // LocationManager, and the request ends here as a failure.
        val bestProvider = getBestProvider()
        if (bestProvider.isEmpty()) {
            ThreadUtils.runOnUiThread {
                consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }
            return
        }

        // Each request gets its own single-thread executor; the location callback, and with it the
        // Geocoder call in handleLocation, runs on that thread.
        val executor = Executors.newSingleThreadExecutor()
        // A null location from the platform is passed through to handleLocation, which turns it
        // into a failure.
        LocationManagerCompat.getCurrentLocation(locationManager ?: return, bestProvider,
            null, executor
        ) {
            handleLocation(consumer, it)
        }
    }

    private fun handleLocation(
        consumer: Consumer<Result<LocationBean>>,
        location: Location?
    ) {
        // Checked again because the activity may be destroyed while the fix is pending.
        if (destroyed) return

        // There are three outcomes: a null location fails, a fix with no geocoder match fails with
        // its own message, and otherwise success. The Result is built on the executor thread, and
        // only its delivery is posted.
        val result = location?.let {
            Tag.infoTag("${StringDecoder.decode("")}${it.latitude}${StringDecoder.decode("")}${it.longitude}")
            val locationBean = reverseGeocode(it)
            if (locationBean != null) {
                Result.success(locationBean)
            } else {
                Result.failure(IllegalStateException(StringDecoder.decode("")))
            }
        } ?: Result.failure(IllegalStateException(StringDecoder.decode("")))

        ThreadUtils.runOnUiThread {
            consumer.accept(result)
        }
    }

    /**
     * Checks two candidates in priority order against the enabled providers (getProviders(true))
     * and returns the first match, or "" if neither is enabled.
     */
    private fun getBestProvider(): String {
        val providers = locationManager?.getProviders(true) ?: return ""
        return when {
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Uses only the first address and turns missing fields into empty strings, with source fixed
     * at 1. Any exception, such as a Geocoder IOException, is printed and mapped to null, which
     * handleLocation reports as a failure.
     */
    private fun reverseGeocode(location: Location): LocationBean? {
        return try {
            val geocoder = Geocoder(context)
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses.isEmpty()) {
                null
            } else {
                val address = addresses[0]
                LocationBean(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    country = address.countryName ?: "",
                    province = address.adminArea ?: "",
                    city = address.locality ?: "",
                    district = address.subLocality ?: "",
                    source = 1
                ).also {
                    Tag.infoTag(StringDecoder.decode("") + it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
