/*
 * Wraps one ad slot, given by an id, a description and an AdType, and drives it through loading
 * and showing. A Builder collects the container, payload, listener and two flags, and build copies
 * them into a new launcher. load first asks canShowAd, then creates an AdLoadController whose
 * callback updates state, changes the container's visibility, adds or removes this launcher under
 * adId in ImageSourceFactory, and passes each event on to the AdLauncherListener. With showOnLoad
 * set, a finished load calls show at once; otherwise the caller calls show after onAdLoaded.
 * prepare resets state so the same launcher can be loaded again.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * The constructor is private, so instances come only from Builder.build, which fills the other
 * fields right after construction.
 */
class AdLauncher private constructor(
    private val adId: String,
    private val adDes: String,
    private val adType: AdType
){
    /**
     * Every use is null-safe, so a launcher without a container still loads and shows, and its
     * visibility changes are skipped.
     */
    private var  container: AdContainer? = null
    /**
     * When true, onAdLoaded calls show at once. It is set by Builder.showOnLoad, the aliases that
     * forward to it, and prepare.
     */
    private var showOnLoad=false
    /**
     * Skips only the FULL and INSERT overlap checks in canShowAd; the AdManager check and the
     * hasVipTypeOne check still apply.
     */
    private var bypassLimit=false
    private var callback:AdLauncherListener?=null
    fun getPayload(): Any? =payload
    /**
     * This value is only stored here and returned by getPayload. Builder.payload, position,
     * setPosition and container(ViewGroup) all write it.
     */
    private var payload:Any?=null

    /**
     * Readable from outside but written only by prepare and the load callbacks; a launcher starts
     * in INITIAL.
     */
    var state=AdStateEnum.INITIAL
        private set
    private val logTag=StringDecoder.decode("")

    class Builder(private  val adId:String,private val des:String,private val adType: AdType){
        private var  container: AdContainer? = null
        private var showOnLoad=false
        private var bypassLimit=false
        private var payload:Any?=null

        private var callback: AdLauncherListener?=null

        // Each call makes a fresh launcher, so one builder can produce several launchers with the
        // same settings.
        fun build():AdLauncher{
            val worker=AdLauncher(adId,des,adType)
            worker.payload=payload
            worker.container=container
            worker.callback=callback
            worker.showOnLoad=showOnLoad
            worker.bypassLimit=bypassLimit
            return worker
        }
        fun payload(param: Any?):Builder{
            this.payload=param
            return  this
        }
        fun container(param:AdContainer):Builder{
            this.container=param
            return  this
        }
        fun bypassLimit():Builder{
            this.bypassLimit=true
            return  this
        }
        fun showOnLoad():Builder{
            this.showOnLoad=true
            return  this
        }
        fun withDefaults():Builder=showOnLoad()
        fun withOptions():Builder=bypassLimit()
        fun callback(callback: AdLauncherListener):Builder{
            this.callback=callback
            return  this
        }
        // Each alias from here on only forwards to the setter it calls, whatever its own name
        // says.
        fun setShowOnLoad():Builder=showOnLoad()
        fun withContainer():Builder=showOnLoad()
        fun applyDefaults():Builder=showOnLoad()
        fun applyDefaultConfig():Builder=showOnLoad()
        fun setDefaults():Builder=showOnLoad()
        fun autoShow():Builder=showOnLoad()
        fun enableAutoShow():Builder=showOnLoad()
        fun setAdType():Builder=showOnLoad()
        fun adType():Builder=showOnLoad()
        fun asEmbedded():Builder=showOnLoad()
        fun prepare():Builder=showOnLoad()
        fun setBypassLimit():Builder=bypassLimit()
        fun withBypassLimit():Builder=bypassLimit()
        fun setContainer(param:AdContainer):Builder=container(param)
        fun setAdContainer(param:AdContainer):Builder=container(param)
        fun withContainer(param:AdContainer):Builder=container(param)
        fun setImageSource(param:AdContainer):Builder=container(param)
        fun container(param:ViewGroup):Builder=payload(param)
        fun setPosition(param:Int):Builder=payload(param)
        fun position(param:Int):Builder=payload(param)
        fun setListener(callback: AdLauncherListener):Builder=callback(callback)
        fun setCallback(callback: AdLauncherListener):Builder=callback(callback)
        fun setAdListener(callback: AdLauncherListener):Builder=callback(callback)
        // Takes the id, description and type from the tag's adCode, adDes and adType.
        constructor(adTag: AdTag):this(adTag.adCode,adTag.adDes,adTag.adType)
    }
    /**
     * Sets the container and returns this launcher, the same as setContainer.
     */
    fun getContainer(param:AdContainer):AdLauncher=setContainer(param)
    fun setContainer(param:AdContainer):AdLauncher{
        container=param
        return this
    }
    fun setAdListener(callback: AdLauncherListener):AdLauncher{
        this.callback=callback
        return this
    }
    /**
     * Both names only call prepare.
     */
    fun create():AdLauncher=prepare()
    fun createLoader():AdLauncher=prepare()
    fun loadAd(activity: Activity)=load(activity)
    /**
     * Checks run in this order: the AdManager switch, then hasVipTypeOne, then bypassLimit, then
     * the overlap checks. For example, an INSERT ad without bypassLimit, while a FULL ad is
     * registered as showing, gets false, and load reports onAdFailed.
     */
    private fun canShowAd(): Boolean {
        if(!AdManager.shouldShowAd()){
            return false
        }
        if(SessionManager.hasVipTypeOne()){
            return  false
        }
        if(bypassLimit){
            return true
        }
        // Only FULL and INSERT are held back here; other types such as MOTIVATIONAL pass even
        // while another ad is showing.
        if(adType==AdType.FULL||adType==AdType.INSERT){
            if(ImageSourceFactory.hasShowingAd()){
                Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                return  false
            }
            if(PopupCache.hasPendingViews()){
                Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                return  false
            }
        }
        return  true
    }

    /** 回到初始状态，加载好就展示 */
    fun prepare(): AdLauncher {
        // adInstance is left as it is; the next load replaces it.
        state = AdStateEnum.INITIAL
        showOnLoad = true
        return this
    }

    /**
     * Removes every child view from the container's view group; it does nothing when there is no
     * container.
     */
    fun clearViews(){
        container?.viewGroup?.removeAllViews()
    }
    /**
     * Does nothing until load has created adInstance. The auto-show in onAdLoaded passes no
     * adContainer, so the controller gets null there.
     */
    fun show(activity: Activity, adContainer: AdContainer? = null){
        adInstance?.loadAdWithListener(activity,adContainer)
    }
    private var adInstance: AdLoadController?=null
    fun load( activity: Activity) {
        if (canShowAd()) {
            // Stays hidden until onAdLoaded makes it visible; the show-failure and close callbacks
            // hide it again.
            container?.viewGroup?.visibility = View.GONE
            adInstance= AdLoadController(activity,
                AdPosition(adId),container,object :AdLoadCallback(){
                    // Unregisters this ad, hides the container, tells the listener, then checks
                    // whether any ad is still registered.
                    override fun onAdClosed() {
                        state=AdStateEnum.CLOSE
                        Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                        ImageSourceFactory.removeShowingAd(adId)
                        container?.viewGroup?.visibility = View.GONE
                        callback?.onAdClosed(this@AdLauncher)
                        // Example: with two ads registered, closing the first leaves one, so only
                        // onAdClosed fires; closing the second also fires onAdDismissedAll.
                        if (!ImageSourceFactory.hasShowingAd()) {
                            callback?.onAdDismissedAll(this@AdLauncher)
                        }
                    }

                    override fun onAdClicked() {
                        callback?.onAdClicked(this@AdLauncher)
                    }

                    override fun onSkippedVideo() {
                        callback?.onAdSkipped(this@AdLauncher)
                    }

                    // The failure text s is logged nowhere and not passed on; the listener only
                    // gets the launcher.
                    override fun onAdFailed(s: String) {
                        state=AdStateEnum.LOAD_FAILED
                        Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                        callback?.onAdFailed(this@AdLauncher)
                    }

                    // The state and visibility change before the listener is called, so the
                    // listener sees LOADED before any auto-show starts.
                    override fun onAdLoaded() {
                        state=AdStateEnum.LOADED
                        Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                        container?.viewGroup?.visibility = View.VISIBLE
                        callback?.onAdLoaded(this@AdLauncher)
                        if(showOnLoad){
                            show(activity)
                        }
                    }

                    override fun onAdShowed() {
                        state=AdStateEnum.SHOWED
                        Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                        // Registering FULL, INSERT and MOTIVATIONAL ads makes canShowAd refuse new
                        // FULL or INSERT loads while one is up. onAdClosed removes the entry, and
                        // onAdFinished removes FULL ones too.
                        if(adType==AdType.FULL|| adType==AdType.INSERT||adType==AdType.MOTIVATIONAL){
                            ImageSourceFactory.addShowingAd(adId,this@AdLauncher)
                        }
                        callback?.onAdShowed(this@AdLauncher)
                    }

                    override fun onShowFailed() {
                        state=AdStateEnum.SHOW_FAILED
                        Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                        container?.viewGroup?.visibility = View.GONE
                        callback?.onShowFailed(this@AdLauncher)
                    }

                    // Handled the same as onShowFailed; the error argument is not used.
                    override fun onShowError(error: AdFailure?) {
                        state=AdStateEnum.SHOW_FAILED
                        Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                        container?.viewGroup?.visibility = View.GONE
                        callback?.onShowFailed(this@AdLauncher)
                    }

                    override fun onAdFinished() {
                        state=AdStateEnum.FINISH
                        Tag.infoTag("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}",logTag)
                        if(adType==AdType.FULL){
                            ImageSourceFactory.removeShowingAd(adId)
                        }
                        callback?.onAdFinished(this@AdLauncher)
                    }
                })
            if(!TextUtils.isEmpty(adInstance?.resolvedPositionId)){
                adInstance?.destroy2()
            }
        } else {
            // The state and any earlier adInstance stay unchanged; the listener hears of the
            // refusal at once, during the load call.
            callback?.onAdFailed(this)
        }
    }


}
