/*
 * Connects widget screens to a local widget-config database and to remote widget-list requests,
 * and decides whether a user may unlock a widget. Database work runs as ThreadUtils IO tasks,
 * whose results are handed to one of several nullable callback fields; remote calls post JSON
 * built with StringDecoder keys plus appType, and parse a field of the reply with Gson.
 * openWidgetEntry is the unlock gate: depending on VIP state it dispatches at once, opens the VIP
 * page, or routes through a support dialog and/or a reward ad, and every granted path ends in
 * dispatchToCallback. Callbacks must be assigned before a call for its result to be seen; an unset
 * callback makes the result a silent no-op.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

class WidgetController {
    /**
     * Sent with every remote request in this class, so all widget lists are requested for the same
     * app type value, 109.
     */
    private val appType = 109
    /**
     * Each callback is null until assigned, either directly or through the matching setter, and
     * every use goes through a safe call, so results for an unset callback are dropped.
     */
    var airpodsCallback: WidgetView? = null
    var dtoCallback: WidgetListView? = null
    var petCallback: WidgetListListener? = null
    var localWidgetCallback: WidgetListView? = null
    var detailCallback: WidgetDetailCallback? = null
    var widgetSelectCallback: SuperWidgetDetailPage? = null

    // Hands an unlocked event to the callback registered for its type.
    private fun dispatchToCallback(eventType: Int) {
        when (eventType) {
            2 -> widgetSelectCallback?.addToMyWidgets(eventType)
            3 -> petCallback?.onSettingsConfirmed(eventType)
            4 -> airpodsCallback?.showPermissionDialog(eventType)
            else -> detailCallback?.onUnlockResult(eventType)
        }
    }

    fun setDetailCallbackAlt(callback: WidgetDetailCallback) {
        detailCallback = callback
    }

    fun setWidgetListListener(callback: WidgetListListener) {
        petCallback = callback
    }

    fun setSelectCallback(callback: SuperWidgetDetailPage) {
        widgetSelectCallback = callback
    }

    fun setDtoCallbackAlt(callback: WidgetListView) {
        dtoCallback = callback
    }

    fun setLocalWidgetCallbackAlt(callback: WidgetListView) {
        localWidgetCallback = callback
    }

    fun setAirpodsCallbackAlt(callback: WidgetView) {
        airpodsCallback = callback
    }

    /**
     * Inserts the entity and then reads it back by the returned row id, so the callback receives
     * the stored row rather than the caller's object.
     */
    fun queryWidgetAndNotify(resourceConfigEntity: ResourceConfigEntity, eventType: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ResourceConfigEntity?>() {
            override fun doInBackground(): ResourceConfigEntity? {
                val id = AppWidgetDatabase.getInstance().getWidgetConfigDao().insert(resourceConfigEntity)
                // The id from insert is narrowed with toInt because findById takes an Int here.
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(id.toInt())
            }

            override fun onSuccess(result: ResourceConfigEntity?) {
                // A missing row after insert is ignored; no callback fires and onFail also does
                // nothing.
                if (result == null) {
                    return
                }
                detailCallback?.onSaveResult(result, eventType)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }


    /**
     * Loads rows matching category through findByName and shows them in the local widget view; a
     * null result shows nothing.
     */
    fun loadWidgetsFromDb(category: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ResourceConfigEntity>>() {
            override fun doInBackground(): List<ResourceConfigEntity> {
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findByName(category)
            }

            override fun onSuccess(result: List<ResourceConfigEntity>?) {
                if (result == null) {
                    return
                }
                // The DAO list is copied into a fresh ArrayList before being handed to the view.
                val list = ArrayList<ResourceConfigEntity>()
                list.addAll(result)

                localWidgetCallback?.showWidgets(list)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * Same flow as loadWidgetsFromDb but queries with findAllByName.
     */
    fun loadWidgetsByType(type: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ResourceConfigEntity>>() {
            override fun doInBackground(): List<ResourceConfigEntity> {
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findAllByName(type)
            }

            override fun onSuccess(result: List<ResourceConfigEntity>?) {
                if (result == null) {
                    return
                }
                val list = ArrayList<ResourceConfigEntity>()
                list.addAll(result)

                localWidgetCallback?.showWidgets(list)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * scope defaults to an empty value and is sent with appType; on success the parsed
     * WidgetListDto goes to dtoCallback, and failures are ignored.
     */
    fun loadWidgetDetailsFromServer(scope: String = "") {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), scope)
        params.put(StringDecoder.decode(""), appType)
        EventReporter().postJson(params, object : AdNetwork.JsonCallback {
            override fun onSuccess(obj: JSONObject?) {
                // The reply is read from one string field of the JSON and parsed with Gson; a null
                // obj makes optString receive no value at all.
                val responseMain = GsonUtils.fromJson( obj?.optString(StringDecoder.decode("")), WidgetListDto::class.java)

                if (null != responseMain) {
                    dtoCallback?.onWidgetListLoaded(responseMain)
                }
            }

            override fun onFailure(obj: JSONObject?) {
            }
        })
    }

    /**
     * The request body carries a constant 1, the widget code and appType; only a non-null
     * widgetInfoList reaches detailCallback.
     */
    fun requestWidgetDetail(widgetCode: String) {
        val body = JSONObject()
        body.put(StringDecoder.decode(""), 1)
        body.put(StringDecoder.decode(""), widgetCode)
        body.put(StringDecoder.decode(""), appType)
        EventReporter().postJson(body, object : AdNetwork.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val model = GsonUtils.fromJson(
                    response?.optString(StringDecoder.decode("")),
                    WidgetDetailInfoDto::class.java
                )
                if (model != null) {
                    val widgetInfoList =
                        model.widgetInfoList
                    if (widgetInfoList != null) {
                        detailCallback?.onWidgetListLoaded(widgetInfoList)
                    }
                }
            }

            override fun onFailure(response: JSONObject?) {
                // A network failure is reported to the detail page as onRewardError with code 0.
                detailCallback?.onRewardError(0)
            }
        })
    }

    /**
     * Builds the airpods style list from the first group of the reply only; items whose widgetCode
     * matches no AirpodsStyleEnum entry are dropped.
     */
    fun loadAirpodsWidgets() {
        val body = JSONObject()
        body.put(StringDecoder.decode(""), StringDecoder.decode(""))
        body.put(StringDecoder.decode(""), appType)
        EventReporter().postJson(body, object : AdNetwork.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = GsonUtils.fromJson(response?.optString(StringDecoder.decode("")), WidgetListDto::class.java)
                val styles = ArrayList<AirpodsItem>()
                // When parsing yields no dto, the list is empty and the callback below still runs,
                // receiving an empty styles list.
                val list = dto?.widgetInfoList ?: emptyList()
                if (list.isNotEmpty()) {
                    for (item in list[0].widgetList ?: emptyList()) {
                        // The first enum entry with an equal widgetCode wins; for example three
                        // returned items of which one has an unknown code produce two AirpodsItem
                        // entries.
                        val type = AirpodsStyleEnum.values().firstOrNull { it.widgetCode == item.widgetCode }
                        if (null != type) {
                            styles.add(AirpodsItem(item, type))
                        }
                    }
                }
                airpodsCallback?.onWidgetListLoaded(styles)
            }

            override fun onFailure(response: JSONObject?) {
                // Failure is reported through the pet listener with 0, not through
                // airpodsCallback.
                petCallback?.onDesktopChanged(0)
            }
        })
    }

    /**
     * The progress indicator is shown before the ad loads; eventType 3 selects AdTag.AD_44025 and
     * every other value AD_44029.
     */
    private fun showRewardAd(
        activity: Activity,
        resourceConfigEntity: ResourceConfigEntity?,
        widgetInfoBean: WidgetInfoBean?, eventType: Int
    ) {
        SessionManager.showProgress(StringDecoder.decode(""), 1,activity)
        AdLauncher.Builder(if (eventType == 3) AdTag.AD_44025 else AdTag.AD_44029)
            .adType()
            .container(AdContainer())
            .callback(object : AdLauncherListener() {
                override fun onAdLoaded(launcher: AdLauncher) {
                    // dispatchToCallback runs from the loaded, failed and completed callbacks.
                    dispatchToCallback(eventType)

                }

                override fun onAdFailed(launcher: AdLauncher) {
                    dispatchToCallback(eventType)
                }

                // Progress is dismissed on close and on completion, but not on load or failure.
                override fun onAdClosed(launcher: AdLauncher) {
                    SessionManager.dismissProgress(activity)

                }

                override fun onAdCompleted(launcher: AdLauncher) {
                    SessionManager.dismissProgress(activity)
                    dispatchToCallback(eventType)

                }
            }).build().load(activity)
    }

    /**
     * Shows the support-author dialog; the reward ad is shown only when its action fires.
     */
    private fun showWallpaperModule(
        activity: Activity, resourceConfigEntity: ResourceConfigEntity?,
        widgetInfoBean: WidgetInfoBean?, eventHelper: EventHelper, eventType: Int
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper,object : AdAction{
            override fun onAction() {
                showRewardAd(activity,resourceConfigEntity,widgetInfoBean,eventType)
            }
        })
    }

    /**
     * Looks up the first stored row whose name matches the given entity's code and passes that
     * stored row to the select page; with no match nothing happens.
     */
    fun loadAndSelectWidget(resourceConfigEntity: ResourceConfigEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ResourceConfigEntity?>() {
            override fun doInBackground(): ResourceConfigEntity? {
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findFirstByName(resourceConfigEntity.code)
            }

            override fun onSuccess(result: ResourceConfigEntity?) {
                if (result == null) {
                    return
                }
                widgetSelectCallback?.onWidgetConfigSelected(result)

            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }
    fun openWidgetEntry(
        activity: Activity, resourceConfigEntity: ResourceConfigEntity? = null,
        widgetInfoBean: WidgetInfoBean? = null, eventType: Int
    ) {

        // The entity's vipStatus wins, then the bean's, and 2 when both are null; for example
        // entity null and bean vipStatus 1 gives vip 1, while both null gives 2 and an immediate
        // dispatch.
        val vip = resourceConfigEntity?.vipStatus ?: (widgetInfoBean?.vipStatus ?: 2)

        val eventHelper: EventHelper
        // eventType 3 tags the event with actionType 12 and only the bean; other types use
        // actionType 13 and prefer the entity over the bean.
        if (eventType == 3) {
            eventHelper = EventHelper().apply {
                bean = widgetInfoBean
                actionType = 12
                fromPage = StringDecoder.decode("")
            }
        } else {
            eventHelper = EventHelper().apply {
                bean = resourceConfigEntity ?: widgetInfoBean
                actionType = 13
                fromPage = StringDecoder.decode("")
            }
        }

        // A type-one VIP session, or vip 2, unlocks without any ad or VIP page.
        if (SessionManager.hasVipTypeOne() || vip == 2) {
            dispatchToCallback(eventType)
            return
        }else{
            // vip 1 unlocks only when canAccessContent is set; otherwise the VIP page opens with
            // the prepared event and nothing is dispatched here.
            if(vip == 1){
                if(SessionManager.canAccessContent){
                    dispatchToCallback(eventType)
                }else{
                    VipActivityManage.openVipPage(activity,eventHelper)
                }
            }else if(vip == 0){
                // vip 0 goes through the support dialog when NewAppWidgetManager.isEnabled is
                // false, or straight to the reward ad when it is true; any other vip value, such
                // as 5, does nothing.
                if(!NewAppWidgetManager.isEnabled){
                    showWallpaperModule(activity,resourceConfigEntity,widgetInfoBean,eventHelper,eventType)
                }else{
                    showRewardAd(activity,resourceConfigEntity,widgetInfoBean,eventType)
                }
            }
        }
    }

    /**
     * Deletes the given entity by id, then reloads rows named by the eventType string, so the view
     * receives the list as it is after the delete.
     */
    fun queryWidgetsByName(resourceConfigEntity: ResourceConfigEntity, eventType: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ResourceConfigEntity>>() {
            override fun doInBackground(): List<ResourceConfigEntity> {
                AppWidgetDatabase.getInstance().getWidgetConfigDao().deleteById(resourceConfigEntity.id)
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findByName(eventType)
            }

            override fun onSuccess(result: List<ResourceConfigEntity>?) {
                if (result == null) {
                    return
                }
                val list = ArrayList<ResourceConfigEntity>()
                list.addAll(result)

                localWidgetCallback?.showWidgets(list)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * Builds the island pet list; it always starts with a default pet at index 0, on success and
     * on failure alike.
     */
    fun loadIslandPets() {
        val body = JSONObject()
        body.put(StringDecoder.decode(""), StringDecoder.decode(""))
        body.put(StringDecoder.decode(""), appType)
        EventReporter().postJson(body, object : AdNetwork.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val dto = GsonUtils.fromJson(response?.optString(StringDecoder.decode("")), WidgetListDto::class.java)
                val pets = ArrayList<IslandPetBean>()
                pets.add(0, IslandPetBean.createDefault())
                val list = dto?.widgetInfoList ?: emptyList()
                if (list.isNotEmpty()) {
                    for (item in list[0].widgetList ?: emptyList()) {
                        // A missing widgetCode is parsed as an empty value; items whose parsed
                        // type is IslandPetEnum.Null are skipped, so three returned items with one
                        // unmatched give a list of three: the default plus two.
                        val type = IslandPetHelper.parseCode(item.widgetCode.orEmpty())
                        val bean = IslandPetBean()
                        bean.pet = type
                        bean.widgetInfoBean = item
                        if (type != IslandPetEnum.Null) {
                            pets.add(bean)
                        }
                    }
                }
                petCallback?.onPetListLoaded(pets)
            }

            override fun onFailure(response: JSONObject?) {
                // On failure the listener is told 0 and still gets a list holding only the default
                // pet.
                petCallback?.onDesktopChanged(0)
                val pets = ArrayList<IslandPetBean>()
                pets.add(0, IslandPetBean.createDefault())
                petCallback?.onPetListLoaded(pets)
            }

        })
    }

    /**
     * Loads a single row by id and reports it as added to the detail page.
     */
    fun loadWidgetById(widgetId: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ResourceConfigEntity>() {
            override fun doInBackground(): ResourceConfigEntity {
                val result =
                    AppWidgetDatabase.getInstance().getWidgetConfigDao().findEntryById(widgetId)
                if (result == null) {
                    // Throwing on a missing row sends the task to onFail, which reports
                    // onRewardError(0) instead of leaving the request unanswered.
                    throw IllegalStateException(StringDecoder.decode("") + widgetId)
                }
                return result
            }

            override fun onSuccess(result: ResourceConfigEntity?) {
                if (result == null) {
                    return
                }
                detailCallback?.onWidgetAdded(result)

            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
                detailCallback?.onRewardError(0)
            }
        })
    }

    /**
     * Writes the entity's config through updateName for its id, then rereads the row so the
     * callback reflects what was stored.
     */
    fun updateWidgetAsync(resourceConfigEntity: ResourceConfigEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ResourceConfigEntity?>() {
            override fun doInBackground(): ResourceConfigEntity? {
                AppWidgetDatabase.getInstance().getWidgetConfigDao().updateName(
                    resourceConfigEntity.id,
                    resourceConfigEntity.config
                )
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(resourceConfigEntity.id)
            }

            override fun onSuccess(result: ResourceConfigEntity?) {
                if (result == null) {
                    return
                }
                // The result is reported with event type 0.
                detailCallback?.onSaveResult(result, 0)

            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }
}
