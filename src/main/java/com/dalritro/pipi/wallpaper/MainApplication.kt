/*
 * Sets up the process as the Android Application. attachBaseContext fills StartupParams first.
 * onCreate then stores the static application reference for every process, and returns early
 * unless this is the main process. In the main process, initOnMainProcess sets up the network,
 * SDKs, accounts, widgets, request headers, ARouter and the refresh defaults in a fixed order. The
 * order matters because initNetwork reads the application field, so that field must already be
 * assigned.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AccessibilityChecker
import unnamed.AccountManager
import unnamed.AccountStateBridge
import unnamed.ActivityLifecycleTracker
import unnamed.AnalyticsInitializer
import unnamed.HostAppConfig
import unnamed.EnvConfig
import unnamed.Logger4
import unnamed.NotificationIntentChecker
import unnamed.PackageUtils
import unnamed.PetManager
import unnamed.ProcessInitializer
import unnamed.RequestBuilderHolder
import unnamed.SessionManager
import unnamed.StartupParams
import unnamed.StringDecoder
import unnamed.UmengInitializer

class MainApplication : Application() {

    /**
     * 设置自定义刷新头信息
     */
    private fun initRefreshLayout() {
        // The creator ignores the context it is given and always builds the header with this
        // Application.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context1, _ ->
            // 设置全局的Header构建器
            MaterialHeader(this)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            //指定为经典Footer
            ClassicsFooter(this)
        }
    }

    companion object {

        /**
         * application对象 (静态)
         */
        lateinit var application: MainApplication

        /**
         * Application单例
         */
        var instance: MainApplication? = null
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Called here, not in onCreate, so StartupParams is filled before onCreate runs.
        applyStartupConfig()
    }

    private fun applyStartupConfig() {
        StartupParams.setTestMode(false)
        // canonicalName is null only for local or anonymous classes, which is why the fallback
        // exists.
        StartupParams.setMainActivityName(MainActivity::class.java.canonicalName ?: StringDecoder.decode(""))
        StartupParams.setAppName(StringDecoder.decode(""))
        StartupParams.setProductId(160)
        StartupParams.setChannel(StringDecoder.decode(""))
        StartupParams.setAppKey(StringDecoder.decode(""))
        StartupParams.setPushKey("")
        StartupParams.setShareKey("")
        StartupParams.setStatsKey("")
        StartupParams.setMapKey("")
        StartupParams.setLoginKey("")
        StartupParams.setPayKey("")
        StartupParams.setFeedbackKey("")
        StartupParams.setServerKey(StringDecoder.decode(""))
        StartupParams.setReportKey(StringDecoder.decode(""))
        StartupParams.setTrackKey("")
        StartupParams.setAuthKey(StringDecoder.decode(""))
        StartupParams.setBackupKey("")
        StartupParams.setSupportKey(StringDecoder.decode(""))
        StartupParams.setDeviceKey(StringDecoder.decode(""))
        StartupParams.setExtraKey(StringDecoder.decode(""))
    }

    override fun onCreate() {
        super.onCreate()
        // Appends the current epoch time in milliseconds to the logged tag text.
        Tag.infoTag(StringDecoder.decode("") + System.currentTimeMillis())
        if (HostAppConfig.isDebug()) {
            Logger4.setDebug(true)
        }
        // Must come before initOnMainProcess, because initNetwork passes this field to
        // HostAppConfig.init. Swapping the two lines would throw on the uninitialized lateinit.
        application = this
        initOnMainProcess()
    }

    private fun initOnMainProcess() {
        // The main process is named after the package. Every other process of the app stops here,
        // so the SDK setup below runs only once.
        if (PackageUtils.getCurrentProcessName(this) != packageName) {
            return
        }
        // Builds the host configuration before NetConfigHelper and the other initializers run.
        initNetwork()
        NetConfigHelper.init(this)
        ProcessInitializer.init(this)
        AnalyticsInitializer.init(this)
        MainActivityAdManage.init()
        AccountManager.init()
        UmengInitializer.preInit()
        // Set only after the calls above, so code run from those calls still sees instance as
        // null.
        instance = this
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
        initHeaders()
        DownloadHelper.init(this)
        ChargeManager.attach(this)
        AccessibilityChecker.check(this)
        TextLockManager.initService(this)
        NotificationIntentChecker.check(this)
        MyAppWidgetHelper.init(this)
        PetManager.init(this)
        DesktopIslandManager.attachApplication(this)
        initListener()
        initRouter()
        initRefreshLayout()
        // Widgets are initialized only when the user is already logged in at startup.
        if (AccountManager.isLoggedIn()) {
            NewAppWidgetManager.initial(applicationContext)
        }
    }

    /**
     * 初始化初始化监听器
     */
    private fun initListener() {
        // The account listener is installed only in debug builds. Each call reads the current
        // AccountManager state.
        if (HostAppConfig.isDebug()) {
            AccountStateBridge.setListener(object : AccountStateBridge.Listener {
                override fun isRegistered(): Boolean {
                    return AccountManager.isRegistered()
                }

                override fun isLoggedIn(): Boolean {
                    return AccountManager.isLoggedIn()
                }
            })
        }
    }

    /**
     * 初始化请求头信息
     */
    private fun initHeaders() {
        RequestBuilderHolder.initBuilder(object : RequestBuilderHolder.RequestBuilder {
            override fun getHeaders(): JSONObject? {
                // Login state is checked each time getHeaders is called. A logged-out user gets
                // null, and a logged-in user gets a freshly built session JSON.
                return if (!AccountManager.isLoggedIn()) {
                    null
                } else {
                    SessionManager.buildReportJson()
                }
            }
        })
    }

    private fun initRouter() {
        // ARouter expects these debug switches before init for them to take effect.
        if (HostAppConfig.isDebug()) {
            //打印日志
            ARouter.openLog()
            //开启debug模式
            ARouter.openDebug()
            // 打印日志的时候打印线程堆栈
            ARouter.printStackTrace()
        }
        ARouter.init(this)
    }

    /**
     * 初始化网络环境
     */
    private fun initNetwork() {
        // The environment, host and fallback hosts are collected in the builder and frozen by
        // build().
        val builder = EnvConfig.Builder().apply {
            setEnvironment(1)
            setHost(StringDecoder.decode(""))
            setTestHost("")
            setBackupHost("")
            setExtraHost("")
        }
        val config = builder.build()
        // Relies on application having been assigned in onCreate before initOnMainProcess ran.
        HostAppConfig.init(application, config)
    }

}
