/*
 * Shows and wires the editors for one widget's settings, picking which editors appear from the
 * configs a BaseWidgetConfigView supplies. The layout is inflated in a posted callback and the
 * listeners are set there too. attachProvider posts updateConfigViews, which hides every editor
 * and then shows and binds the ones matching each EditConfig. Each editor's listener passes the
 * user's change to the provider and records a title under the provider's controller code, which
 * also sets the change flag. commitConfig joins the titles of offered and changed options into a
 * tracking event, then asks the provider to commit.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.layout_widget_detail_config.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.SpecialEffectEvent
import unnamed.StringDecoder
import unnamed.WidgetListener

/**
 * Implements WidgetListener so the provider can call onQuickStartAppSelected back once
 * attachProvider has registered this view with setEventHandler.
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), WidgetListener {

    /**
     * Null until attachProvider runs. Every listener reaches it through a safe call, so editor
     * events that arrive before a provider is attached change no widget state.
     */
    var baseAppWidgetEditProvider: BaseWidgetConfigView? = null
    /**
     * Set to true by recordConfigTitle and by the time-format listener, and reset to false at the
     * start of updateConfigViews. Outside code reads it through isChange.
     */
    private var change = false
    /**
     * Keyed by the provider's controller code, or by an empty string when there is no provider or
     * controller. Holds the titles of the options updateConfigViews showed, and titles build up
     * over repeated calls for the same code.
     */
    private val enabledConfigs = mutableMapOf<String, HashSet<String>>()
    /**
     * Same keys as enabledConfigs. Holds the titles of options the user actually changed, and
     * being a set it keeps a title only once however often that option is edited.
     */
    private val selectedTitles = mutableMapOf<String, HashSet<String>>()

    init {
        // Inflation and listener setup run in a posted callback. The synthetic view properties
        // resolve children by id, so setupListeners only works after inflateLayout has added those
        // children. Posted runnables run in the order they were posted, so a later attachProvider
        // post runs after this one.
        post {
            inflateLayout()
            setupListeners()
        }
    }

    private fun inflateLayout() {
        // The two-argument inflate attaches the inflated children directly to this LinearLayout,
        // which makes them findable through the synthetic accessors.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    fun attachProvider(provider: BaseWidgetConfigView) {
        baseAppWidgetEditProvider = provider
        // Registering this view as the event handler is what routes onQuickStartAppSelected calls
        // from the provider back here.
        provider.setEventHandler(this)
        // Posted rather than called directly, so the editors exist from the init callback before
        // their visibility and bindings are set.
        post { updateConfigViews() }
    }

    /**
     * Lets outside code overwrite the flag that recordConfigTitle and updateConfigViews otherwise
     * manage.
     */
    fun setChange(change: Boolean) {
        this.change = change
    }

    fun isChange(): Boolean {
        return change
    }

    /**
     * Sends the tracking event only when both joined strings are non-empty, meaning at least one
     * option was offered and at least one was changed for this controller code. For example, if
     * enabledConfigs["A"] is {x, y} and selectedTitles has no entry for "A", then selected is ""
     * and nothing is tracked. The provider's commit runs in either case. Hash-set iteration order
     * is unspecified, so the order of joined titles can differ between runs.
     */
    fun commitConfig() {
        // Uses the same empty-string fallback key as recordConfigTitle and updateConfigViews, so
        // with no controller the lookups still find the sets those methods stored.
        val providerId = baseAppWidgetEditProvider?.controller?.code ?: ""
        val enabled = enabledConfigs[providerId]?.joinToString(StringDecoder.decode("")) ?: ""
        val selected = selectedTitles[providerId]?.joinToString(StringDecoder.decode("")) ?: ""
        
        if (enabled.isNotEmpty() && selected.isNotEmpty()) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    enabled,
                    selected,
                    fromPage = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                    widgetCode = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: ""
                )
            )
        }
        
        // Runs whether or not the event was sent, and does nothing while no provider is attached.
        baseAppWidgetEditProvider?.commit()
    }

    /**
     * Most listeners follow one pattern: forward the new value to the provider, then record the
     * matching EditConfig type so its mapped title lands in selectedTitles and the change flag is
     * set.
     */
    private fun setupListeners() {
        themeStyleView.setListeners(object : ThemeStyleView.ThemeSelectListener {
            // Choosing a theme neither calls the provider nor records a change.
            override fun onThemeSelected(theme: WidgetTheme) {
            }
        })

        backgroundColorView.setListeners(object : BackgroundColorView.OnColorChosenListener {
            override fun onColorChosen(choose: BackgroundColorChoose) {
                baseAppWidgetEditProvider?.setBackgroundChoose(choose)
                notifyConfigChanged<EditConfig.BackgroundColor>()
            }
        })

        backgroundAlphaView.setListeners(object : BackgroundAlphaView.AlphaChangeListener {
            override fun onAlphaChanged(alpha: Int) {
                baseAppWidgetEditProvider?.setIconSize(alpha)
                notifyConfigChanged<EditConfig.Alpha>()
            }
        })

        textColorView.setListeners(object : TextColorView.ColorSelectListener {
            override fun onColorSelected(bean: ColorBean) {
                baseAppWidgetEditProvider?.applyColor(bean)
                notifyConfigChanged<EditConfig.TextColor>()
            }
        })

        studentGenderView.listener = (object : StudentGenderView.StudentGenderListener {
            override fun onGenderChanged(gender: Int) {
                baseAppWidgetEditProvider?.setGender(gender)
                notifyConfigChanged<EditConfig.StudentGender>()
            }
        })

        timeFormatView.setListener(object : ClockTimeFormatView.TimeFormatListener {
            override fun onTimeFormatChanged(is24Hour: Boolean) {
                change = true
                baseAppWidgetEditProvider?.setTimeFormat(is24Hour)
                notifyConfigChanged<EditConfig.TimeFormat>()
            }
        })

        photoSelectView.listener = (object : PhotoSelectView.PhotoSelectListener {
            override fun onPhotoSelected(photoPath: String) {
                baseAppWidgetEditProvider?.setPhotoPath(photoPath)
                notifyConfigChanged<EditConfig.PhotoSelect>()
            }
        })

        iconColumView.listener = (object : IconColumnView.OnNumChangeListener {
            override fun onNumChanged(bean: IconColumnNumBean) {
                baseAppWidgetEditProvider?.setIconColumnNum(bean)
                notifyConfigChanged<EditConfig.IconColumnNum>()
            }
        })

        iconCornerView.listener = (object : IconCornerView.OnCornerChangeListener {
            override fun onCornerChanged(corner: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.setIconCorner(corner)
                notifyConfigChanged<EditConfig.IconCorner>()
            }
        })

        curAppView?.setListener(object : CurAppView.QuickStartAppListener {
            override fun onQuickStartAppSelected(bean: QuickStartAppBean) {
                baseAppWidgetEditProvider?.removeQuickStartApp(bean)
                notifyConfigChanged<EditConfig.AppSelect>()
            }
        })

        multiPhotoSelectView?.selectedListener = (object : MultiPhotoSelectView.OnPhotoSelectedListener {
            // A photo click is only forwarded to the provider. Only removing a photo counts as a
            // change.
            override fun onPhotoClicked(position: Int, layoutPosition: Int) {
                baseAppWidgetEditProvider?.onPhotoClicked(position, layoutPosition)
            }

            override fun onPhotoRemoved(index: Int) {
                baseAppWidgetEditProvider?.removePhoto(index)
                notifyConfigChanged<EditConfig.MultiPhotoSelect>()
            }
        })

        picturePollingIntervalView?.listener = (object : PicturePollingIntervalView.OnIntervalChangedListener {
            // No provider call here, because an interval change is only recorded as a changed
            // option.
            override fun onIntervalChanged() {
                notifyConfigChanged<EditConfig.PicturePollingInterval>()
            }
        })

        pictureBorderSelectView?.listener = (object : PictureBorderSelectView.BorderSelectListener {
            override fun onBorderSelected() {
                // The tracking event is sent before the provider selects the border and before the
                // change is recorded.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                        widgetCode = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: ""
                    )
                )
                baseAppWidgetEditProvider?.selectBorder()
                notifyConfigChanged<EditConfig.PictureBorder>()
            }
        })

        customTextInputView?.listener = (object : CustomTextInputView.OnTextChangedListener {
            override fun onTextChanged(text: EditConfig.CustomText) {
                baseAppWidgetEditProvider?.updateCustomText()
                // Records the instance's own title instead of the type-level descMapping title,
                // which matches how updateConfigViews records CustomText in enabledConfigs.
                recordConfigTitle(text.javaClass, text.title)
            }
        })

        specialEffectsSelectView?.listener = (object : SpecialEffectsSelectView.SpecialEffectsSelectListener {
            override fun onEffectChanged() {
                baseAppWidgetEditProvider?.notifyDataChanged()
                notifyConfigChanged<EditConfig.SpecialEffects>()
            }
        })

        woodenFishSoundList?.listener = (object : WoodenFishSoundListView.SoundSelectionListener {
            override fun onSoundSelected(sound: String) {
                baseAppWidgetEditProvider?.setSound(sound)
                notifyConfigChanged<EditConfig.WoodenFishSound>()
            }
        })

        woodenFishTappingView?.listener = (object : WoodenFishTappingView.WoodenFishTappingListener {
            override fun onModeChanged(allowAuto: Boolean) {
                baseAppWidgetEditProvider?.setAutoRefresh(allowAuto)
                notifyConfigChanged<EditConfig.WoodenFishTappingMethod>()
            }
        })

        memorialDaySettingView?.listener = (object : MemorialDaySettingView.ValueChangeListener {
            override fun onChanged() {
                baseAppWidgetEditProvider?.updateMemorialDay()
                notifyConfigChanged<EditConfig.MemorialDaySetting>()
            }
        })

        desktopAudioSettingView?.setUpdateListener(object : DesktopAudioSettingView.DesktopAudioListener {
            override fun onDesktopAudioSelected(audioName: String) {
                // Records the chosen audio name as the title rather than a type-level title.
                // onUpdate below only forwards to the provider and records no change.
                notifyConfigTitle<EditConfig.DesktopAudioSetting>(audioName)
            }

            override fun onUpdate() {
                baseAppWidgetEditProvider?.onAudioUpdate()
            }
        })

        customAvatarView?.listener = (object : CustomAvatarView.OnAvatarChangeListener {
            override fun onAvatarChanged(avatar: EditConfig.CustomAvatar) {
                baseAppWidgetEditProvider?.onAvatarChanged()
                notifyConfigChanged<EditConfig.DesktopAudioSetting>()
            }
        })

        airConditionerView?.listener = (object : AirConditionerEditView.AirConditionerEditListener {
            override fun onEffectChanged(isEnabled: Boolean) {
                baseAppWidgetEditProvider?.setAirConditionerEffect(isEnabled)
                notifyConfigChanged<EditConfig.AirConditioner>()
            }

            override fun onControlClicked() {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                        widgetCode = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: ""
                    )
                )
                // Opens the detail screen for a different widget type code, passing along the
                // current controller code so the new screen gets the same code.
                WidgetDetailAct.startForWidget(
                    context,
                    WidgetType.Creativity_AirConditioner_42.code,
                    baseAppWidgetEditProvider?.controller?.code ?: ""
                )
            }

            override fun onOpenClicked() {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        unlockWay = WidgetDetailAct.getUnlockInfo()?.unlockWay ?: "",
                        fromPage = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                        widgetCode = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: ""
                    )
                )
                WidgetDetailAct.startForWidget(
                    context,
                    WidgetType.Creativity_AirConditioner_22.code,
                    baseAppWidgetEditProvider?.controller?.code ?: ""
                )
            }

            override fun onPreviewClicked() {
                // Posts on the default EventBus. Whatever subscribes to SpecialEffectEvent plays
                // the preview, and no config state changes here.
                EventBus.getDefault().post(
                    SpecialEffectEvent(
                        SpecialEffects.Cold.effectName
                    )
                )
            }
        })

        customAreaView.setListener(object : CustomAreaView.CustomAreaListener {
            override fun onLocationSelected(location: LocationBean, isChange: Boolean) {
                // Weather is requested for every selection, but a change is recorded only when the
                // view reports isChange as true.
                baseAppWidgetEditProvider?.requestWeather(location)
                if (isChange) {
                    notifyConfigChanged<EditConfig.CustomAreaWeather>()
                }
            }
        })
    }

    /**
     * Updates only editors that are visible, that is, those whose config was in the provider's
     * latest getEditConfigs list. Hidden editors ignore the callback.
     */
    override fun onQuickStartAppSelected(bean: QuickStartAppBean) {
        if (curAppView.visibility == View.VISIBLE) {
            curAppView.setQuickStartApp(bean)
        }
        if (photoSelectView.visibility == View.VISIBLE) {
            photoSelectView.updateAspectRatio(baseAppWidgetEditProvider?.getDefaultSize())
        }
    }

    /**
     * The reified type parameter lets callers name the config type once, and T::class.java becomes
     * the Class that recordConfigTitle looks up in descMapping.
     */
    private inline fun <reified T : EditConfig> notifyConfigChanged() {
        recordConfigTitle(T::class.java)
    }

    private inline fun <reified T : EditConfig> notifyConfigTitle(title: String) {
        recordConfigTitle(T::class.java, title)
    }

    // Remembers which options the user changed for the current widget; an empty title falls back to the config type's title.
    private fun <T : EditConfig> recordConfigTitle(clazz: Class<T>, title: String = "") {
        // Any recorded option marks the layout as changed, even if no title is found for it below.
        change = true
        val providerId = baseAppWidgetEditProvider?.controller?.code ?: ""
        // A missing set is created here and stored at the end, so the first title for a controller
        // code is kept. For example, with code "A" and no entry yet, a TextColor change stores
        // {descMapping[TextColor]}, and a second TextColor change adds nothing new.
        val titles = selectedTitles[providerId] ?: hashSetOf()
        if (title.isNotEmpty()) {
            titles.add(title)
        } else {
            // A type absent from descMapping adds no title, so that change is not reflected in
            // commitConfig's selected string.
            EditConfig.descMapping[clazz]?.let { titles.add(it) }
        }
        selectedTitles[providerId] = titles
    }

    /**
     * Rebuilds the editor panel from the provider's configs. It hides everything first so editors
     * left over from a previous provider do not stay visible, then shows one editor per config
     * type present.
     */
    private fun updateConfigViews() {
        // Cleared before binding, so a freshly loaded config starts out unchanged.
        change = false
        backgroundAlphaView.visibility = View.GONE
        backgroundColorView.visibility = View.GONE
        textColorView.visibility = View.GONE
        studentGenderView.visibility = View.GONE
        timeFormatView.visibility = View.GONE
        photoSelectView.visibility = View.GONE
        iconColumView.visibility = View.GONE
        iconColumView.visibility = View.GONE
        iconCornerView.visibility = View.GONE
        curAppView.visibility = View.GONE
        multiPhotoSelectView.visibility = View.GONE
        picturePollingIntervalView.visibility = View.GONE
        pictureBorderSelectView.visibility = View.GONE
        customTextInputView.visibility = View.GONE
        specialEffectsSelectView.visibility = View.GONE
        woodenFishSoundList.visibility = View.GONE
        woodenFishTappingView.visibility = View.GONE
        memorialDaySettingView.visibility = View.GONE
        desktopAudioSettingView.visibility = View.GONE
        customAvatarView.visibility = View.GONE
        airConditionerView.visibility = View.GONE
        customAreaView.visibility = View.GONE

        // With no provider the list is empty and every editor stays hidden.
        val configs = baseAppWidgetEditProvider?.getEditConfigs() ?: emptyList()
        // Reuses any existing set for this controller code, so titles from earlier calls are kept
        // and new ones are added.
        val titles = enabledConfigs[baseAppWidgetEditProvider?.controller?.code ?: ""] ?: hashSetOf()

        configs.forEach { config ->
            when (config) {
                is EditConfig.BackgroundColor -> {
                    backgroundColorView.visibility = View.VISIBLE
                    backgroundColorView.selectColor(config)
                    // The background editor's aspect ratio comes from getPreviewSize, while the
                    // photo editor below uses getDefaultSize.
                    backgroundColorView.updateAspectRatio(baseAppWidgetEditProvider?.getPreviewSize())
                }

                is EditConfig.TextColor -> {
                    textColorView.visibility = View.VISIBLE
                    textColorView.selectColor(config)
                }

                is EditConfig.Alpha -> {
                    backgroundAlphaView.visibility = View.VISIBLE
                    backgroundAlphaView.applyAlpha(config)
                }

                is EditConfig.StudentGender -> {
                    studentGenderView.visibility = View.VISIBLE
                    studentGenderView.setGender(config)
                }

                is EditConfig.TimeFormat -> {
                    timeFormatView.visibility = View.VISIBLE
                    timeFormatView.setTimeFormat(config)
                }

                is EditConfig.PhotoSelect -> {
                    photoSelectView.visibility = View.VISIBLE
                    photoSelectView.updateAspectRatio(baseAppWidgetEditProvider?.getDefaultSize())
                }

                is EditConfig.IconColumnNum -> {
                    iconColumView.visibility = View.VISIBLE
                    iconColumView.updateIconColumnNum(config.iconColumnNumBean)
                }

                is EditConfig.IconCorner -> {
                    iconCornerView.visibility = View.VISIBLE
                    iconCornerView.updateIconCorner(config)
                }

                is EditConfig.AppSelect -> {
                    curAppView.visibility = View.VISIBLE
                    // The app editor is shown even when quickBean is null, but the current app and
                    // the local app list are set only when a bean exists.
                    config.quickBean?.let {
                        curAppView.setQuickStartApp(it)
                        curAppView.setLocalAppList(baseAppWidgetEditProvider?.getLocalAppList())
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    multiPhotoSelectView.visibility = View.VISIBLE
                    multiPhotoSelectView.setMultiPhotoSelect(config)
                    // With no provider an empty ratio list is passed in, rather than null.
                    multiPhotoSelectView.replaceAspectRatios(baseAppWidgetEditProvider?.getSizes() ?: emptyList())
                }

                is EditConfig.PicturePollingInterval -> {
                    picturePollingIntervalView.visibility = View.VISIBLE
                    picturePollingIntervalView.setInterval(config)
                }

                is EditConfig.PictureBorder -> {
                    pictureBorderSelectView.visibility = View.VISIBLE
                    pictureBorderSelectView.selectBorder(config)
                }

                is EditConfig.CustomText -> {
                    customTextInputView.visibility = View.VISIBLE
                    customTextInputView.bind(config)
                }

                is EditConfig.SpecialEffects -> {
                    specialEffectsSelectView.visibility = View.VISIBLE
                    specialEffectsSelectView.selectEffect(config)
                }

                is EditConfig.WoodenFishSound -> {
                    woodenFishSoundList.visibility = View.VISIBLE
                    woodenFishSoundList.setSelectedSound(config)
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    woodenFishTappingView.visibility = View.VISIBLE
                    woodenFishTappingView.setMethod(config)
                }

                is EditConfig.MemorialDaySetting -> {
                    memorialDaySettingView.visibility = View.VISIBLE
                    memorialDaySettingView.bindSetting(config)
                }

                is EditConfig.DesktopAudioSetting -> {
                    desktopAudioSettingView.visibility = View.VISIBLE
                    desktopAudioSettingView.bind(config)
                }

                is EditConfig.CustomAvatar -> {
                    customAvatarView.visibility = View.VISIBLE
                    customAvatarView.bindAvatar(config, baseAppWidgetEditProvider?.getAvatars() ?: arrayListOf())
                    // With no provider, a single 4 by 3 Size is used as the default. A provider
                    // returning an empty list skips setSize entirely.
                    val sizes = baseAppWidgetEditProvider?.getSizes() ?: listOf(Size(4, 3))
                    if (sizes.isNotEmpty()) {
                        customAvatarView.setSize(sizes[0])
                    }
                }

                is EditConfig.AirConditioner -> {
                    airConditionerView.visibility = View.VISIBLE
                    airConditionerView.bindConfig(config)
                }

                is EditConfig.CustomAreaWeather -> {
                    customAreaView.visibility = View.VISIBLE
                    customAreaView.bindWeather(config)
                }
            }

            // Chooses which titles to record as offered. CustomText uses its instance title,
            // DesktopAudioSetting adds a fixed set of four decoded titles, and every other type
            // uses its descMapping entry if one exists.
            if (config is EditConfig.CustomText) {
                titles.add(config.title)
            } else if (config is EditConfig.DesktopAudioSetting) {
                titles.addAll(
                    setOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            } else {
                EditConfig.descMapping[config::class.java]?.let { titles.add(it) }
            }
        }

        // Writing the set back is needed when it was newly created at the start, so commitConfig
        // can later find it under the same key.
        enabledConfigs[baseAppWidgetEditProvider?.controller?.code ?: ""] = titles
    }
}
