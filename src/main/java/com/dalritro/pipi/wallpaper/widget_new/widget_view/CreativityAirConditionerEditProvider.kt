/*
 * Runs the edit screen for two air-conditioner creativity widgets and switches on controller.code
 * between the 42 variant, whose root is an AirConditionerView with a breathing-effect toggle, and
 * the 22 variant, which uses an AirConditionerControlView with interactive buttons. A lazily
 * parsed config holds the background color, the alpha and, for the 42 variant, the effect flag.
 * Base-class setters write into that config first and then push the value to whichever view is
 * showing. getWidgetKey serializes the config to JSON, and commit sends a tracking event only for
 * the 42 variant. Button clicks in the 22 preview ask AirConditionerWidgetManager for a new state,
 * redraw the control view and keep the result in widgetState.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ResourceConfigEntity

/**
 * 创意小组件编辑界面提供者
 * 负责创意小组件编辑界面的逻辑处理和事件响应
 */
class CreativityAirConditionerEditProvider(
    widgetConfig2: ResourceConfigEntity
) : BaseWidgetConfigView(widgetConfig2) {
    
    /**
     * 创意小组件配置对象
     * 从控制器解析配置，如果解析失败则使用默认配置
     */
    private val config: CreativityConfig by lazy {
        // The 42 code parses the config as AirConditionerConfig so the effect flag has a field to
        // live in. Every other code uses the plain CreativityConfig. In both branches a null parse
        // result falls back to a default built for the same code.
        if (controller.code == WidgetType.Creativity_AirConditioner_42.code) {
            controller.parseConfig(
                AirConditionerConfig::class.java
            ) ?: AirConditionerConfig.getDefaultConfig(controller.code)
        } else {
            controller.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.create(controller.code)
        }
    }
    
    /**
     * 空调小组件状态
     * 用于控制空调小组件的显示状态
     */
    private var widgetState = AirConditionerWidgetState()
    
    /**
     * 获取小组件配置
     *
     * @return 小组件配置的JSON字符串
     */
    override fun getWidgetKey(): String {
        // Gson serializes by the object's runtime class, so for the 42 variant the JSON also
        // carries the effect field. widgetState is not part of config and never appears in this
        // key.
        return GsonUtils.toJson(config)
    }
    
    /**
     * 设置透明度
     * 同时更新配置和界面透明度
     *
     * @param iconSize 透明度
     */
    override fun setIconSize(iconSize: Int) {
        super.setIconSize(iconSize)
        // The config is written before the view is touched, so a later getWidgetKey returns the
        // new alpha even if the view update throws.
        config.alpha = iconSize
        // The view path is taken only when the code is 42 and the root really is an
        // AirConditionerView. Every other case looks up the controlView child and applies the
        // alpha through its image resource.
        if (controller.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).setBackgroundAlpha(iconSize)
        } else {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView)
                .applyImageResource(iconSize)
        }
    }
    
    /**
     * 设置可编辑状态
     * 更新呼吸效果开关状态
     *
     * @param editable 是否可编辑
     */
    override fun setAirConditionerEffect(editable: Boolean) {
        super.setAirConditionerEffect(editable)
        // Only the 42 variant stores the flag. If the config did not parse as
        // AirConditionerConfig, the safe cast drops the value without an error.
        if (controller.code == WidgetType.Creativity_AirConditioner_42.code) {
            (config as? AirConditionerConfig)?.effect = editable
        }
    }
    
    /**
     * 获取编辑配置列表
     * 根据当前小组件类型返回对应的编辑配置
     *
     * @return 编辑配置列表
     */
    override fun getEditConfigs(): List<EditConfig> {
        // The 42 variant offers the effect toggle without control buttons, and every other code
        // gets controls with the effect off. Both lists end with background and alpha entries read
        // from the current config.
        return if (controller.code == WidgetType.Creativity_AirConditioner_42.code) {
            listOf(
                EditConfig.AirConditioner(
                    control = false,
                    effect = if (config is AirConditionerConfig) {
                        (config as AirConditionerConfig).effect
                    } else {
                        // A config that is not an AirConditionerConfig has no effect field, so the
                        // toggle starts off.
                        false
                    }
                ),
                EditConfig.BackgroundColor(backgroundColor = config.backgroundColor),
                EditConfig.Alpha(alpha = config.alpha)
            )
        } else {
            listOf(
                EditConfig.AirConditioner(
                    control = true,
                    effect = false
                ),
                EditConfig.BackgroundColor(backgroundColor = config.backgroundColor),
                EditConfig.Alpha(alpha = config.alpha)
            )
        }
    }
    
    /**
     * 获取布局资源ID
     * 根据小组件代码返回不同的布局
     *
     * @param code 小组件代码
     * @return 布局资源ID
     */
    override fun layoutResIdFor(code: String): Int {
        // This works from the code argument rather than controller.code, so the layout can be
        // chosen before the controller state is consulted.
        return if (code == WidgetType.Creativity_AirConditioner_42.code) {
            R.layout.view_widget_creativity_air_conditioner_preview
        } else {
            R.layout.view_widget_creativity_air_conditioner_control_preview
        }
    }
    
    /**
     * 绑定展示面板相关视图, 子类重写
     *
     * @param context 上下文
     */
    override fun initData(context: Context) {
        // State, background and alpha are applied before inflateContent, which is called last.
        if (controller.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            val airConditionerView = rootView as AirConditionerView

            airConditionerView.bindState(widgetState)
            airConditionerView.updateBackground(config.backgroundColor)
            airConditionerView.setBackgroundAlpha(config.alpha)
            airConditionerView.inflateContent()
        } else if (controller.code == WidgetType.Creativity_AirConditioner_22.code){
            val controlView = rootView.findViewById<AirConditionerControlView>(R.id.controlView)
            controlView.updateState(widgetState)
            controlView.applyBackgroundChoice(config.backgroundColor)
            controlView.applyImageResource(config.alpha)

            // The button lookups use safe calls, so a layout missing one of these image views
            // skips that listener instead of crashing.
            val rootViewLayout = rootView.findViewById<FrameLayout>(com.versatile.bbzmtb.R.id.rootView)
            rootViewLayout.findViewById<ImageView>(R.id.ivState)?.setOnClickListener {
                // Every handler receives this provider and the same controlView, so all buttons
                // read and replace one shared widgetState.
                onStateClick(this@CreativityAirConditionerEditProvider, controlView, it)
            }
            rootViewLayout.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivMode)?.setOnClickListener {
                onModeClick(this@CreativityAirConditionerEditProvider, controlView, it)
            }
            rootViewLayout.findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
                onAddClick(this@CreativityAirConditionerEditProvider, controlView, it)
            }
            rootViewLayout.findViewById<ImageView>(R.id.ivReduce)?.setOnClickListener {
                onReduceClick(this@CreativityAirConditionerEditProvider, controlView, it)
            }
            rootViewLayout.findViewById<ImageView>(R.id.ivSpeed)?.setOnClickListener {
                onSpeedClick(this@CreativityAirConditionerEditProvider, controlView, it)
            }
            rootViewLayout.findViewById<ImageView>(R.id.ivSweep)?.setOnClickListener {
                onSweepClick(this@CreativityAirConditionerEditProvider, controlView, it)
            }
        }
    }

    override fun commit() {
        super.commit()
        // super.commit runs for every code, but the event is reported only for the 42 variant.
        if (controller.code != WidgetType.Creativity_AirConditioner_42.code) return

        // The method returns without reporting if the config did not parse as
        // AirConditionerConfig.
        val airConditionerConfig = config as? AirConditionerConfig ?: return
        // The status parameter is picked by the effect flag at commit time.
        val currentStatus = StringDecoder.decode(if (airConditionerConfig.effect) "" else "")

        // Unlock info and its weak reference may be absent. The elvis fallbacks keep the report
        // going with blank values instead of failing.
        EventTracker.report(
            eventName = StringDecoder.decode(""),
            params = EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                currentStatus,
                unlockWayValue = WidgetDetailAct.getUnlockInfo()?.unlockWay ?: "",
                unlockWayLogin = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                widgetType = controller.code
            )
        )
    }

    override fun setBackgroundChoose(backgroundChoose: BackgroundColorChoose) {
        super.setBackgroundChoose(backgroundChoose)
        // Same order as setIconSize: the config is updated first, then the 42 AirConditionerView
        // or the 22 control view.
        config.backgroundColor = backgroundChoose
        if (controller.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).updateBackground(backgroundChoose)
        } else {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView)
                .applyBackgroundChoice(backgroundChoose)
        }
    }

    // 开关空调
    private fun onStateClick(provider: CreativityAirConditionerEditProvider, view: AirConditionerControlView, clickView: View?) {
        // Toggling always yields a state, whereas the other handlers stop early when the manager
        // returns null.
        val newState = AirConditionerWidgetManager.instance.toggleState(provider.widgetState)

        // 更新UI
        view.updateState(newState)
        // The state is stored only after the view has drawn it. It stays in memory and is not
        // saved into the config.
        provider.widgetState = newState
    }

    // 模式
    private fun onModeClick(provider: CreativityAirConditionerEditProvider, view: AirConditionerControlView, clickView: View?) {
        // A null result means there is no next mode. The early return leaves both the view and
        // widgetState unchanged.
        val newState = AirConditionerWidgetManager.instance.nextMode(provider.widgetState) ?: return

        // 更新UI
        view.updateState(newState)
        provider.widgetState = newState
    }

    // 升温
    private fun onAddClick(provider: CreativityAirConditionerEditProvider, view: AirConditionerControlView, clickView: View?) {
        // A null result, for example when no further step up is allowed, keeps the current
        // temperature and view.
        val newState = AirConditionerWidgetManager.instance.increaseTemperature(provider.widgetState) ?: return

        // 更新UI
        view.updateState(newState)
        provider.widgetState = newState
    }

    // 降温
    private fun onReduceClick(provider: CreativityAirConditionerEditProvider, view: AirConditionerControlView, clickView: View?) {
        // Same as raising the temperature: a null result leaves the state and view as they were.
        val newState = AirConditionerWidgetManager.instance.decreaseTemperature(provider.widgetState) ?: return

        // 更新UI
        view.updateState(newState)
        provider.widgetState = newState
    }

    // 风速
    private fun onSpeedClick(provider: CreativityAirConditionerEditProvider, view: AirConditionerControlView, clickView: View?) {
        // The fan speed moves to the next step, and a null result ignores the click.
        val newState = AirConditionerWidgetManager.instance.nextWindSpeed(provider.widgetState) ?: return

        // 更新UI
        view.updateState(newState)
        provider.widgetState = newState
    }

    // 扫风
    private fun onSweepClick(provider: CreativityAirConditionerEditProvider, view: AirConditionerControlView, clickView: View?) {
        // The sweep direction moves to the next step, and a null result ignores the click.
        val newState = AirConditionerWidgetManager.instance.nextWindDirection(provider.widgetState) ?: return

        // 更新UI
        view.updateState(newState)
        provider.widgetState = newState
    }
}
