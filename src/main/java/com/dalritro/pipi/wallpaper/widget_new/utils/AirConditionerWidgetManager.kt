/*
 * Keeps an air-conditioner widget's state in shared preferences as JSON and changes it one step
 * per user action. Each public action loads the stored state and passes it to a transition method
 * that returns a changed copy or null. Only on a non-null result is the copy saved and posted on
 * the default EventBus so subscribers can redraw. Every transition except power returns null while
 * the unit is off, so those actions then change nothing. Callers reach the code through the single
 * lazily created instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.StringDecoder

class AirConditionerWidgetManager private constructor() {
    companion object {
        const val MODE_COOL = 1 // 制冷
        const val MODE_HEAT = 2 // 制热

        const val WIND_SPEED_LOW = 1 // 低速
        const val WIND_SPEED_MEDIUM = 2 // 中速
        const val WIND_SPEED_HIGH = 3 // 高速

        private val STATE_KEY = StringDecoder.decode("")

        /**
         * Synchronized lazy init means concurrent first calls still share one manager.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }
    }

    private fun postStateEvent(stateObj: AirConditionerWidgetState) {
        EventBus.getDefault().post(stateObj)
    }

    /**
     * The preference is written before the event is posted, so a subscriber that calls loadState
     * sees the new value.
     */
    private fun saveState(state: AirConditionerWidgetState) {
        SPUtils.getInstance().put(STATE_KEY, GsonUtils.toJson(state))
        postStateEvent(state)
    }

    /**
     * A failed read, an empty string or JSON that fails to parse all yield a default-constructed
     * state, so bad stored data resets the widget instead of throwing.
     */
    fun loadState(): AirConditionerWidgetState {
        val json = runCatching { SPUtils.getInstance().getString(STATE_KEY, "") }.getOrDefault("")
        return if (json.isEmpty()) {
            AirConditionerWidgetState()
        } else {
            runCatching { GsonUtils.fromJson(json, AirConditionerWidgetState::class.java) }.getOrDefault(AirConditionerWidgetState())
        }
    }

    fun togglePower() {
        // Unlike the other actions, power toggles whether the unit is on or off.
        saveState(toggleState(loadState()))
    }

    fun toggleState(state: AirConditionerWidgetState): AirConditionerWidgetState {
        return state.copy(
            state = !state.state
        )
    }

    fun cycleMode() {
        nextMode(loadState())?.let {
            saveState(it)
        }
    }

    /**
     * Any mode other than MODE_COOL, including an unknown value, becomes MODE_COOL; MODE_COOL
     * becomes MODE_HEAT.
     */
    fun nextMode(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null

        return state.copy(
            mode = if (state.mode == MODE_COOL) MODE_HEAT else MODE_COOL
        )
    }

    fun raiseTemperature() {
        increaseTemperature(loadState())?.let {
            saveState(it)
        }
    }

    fun increaseTemperature(
        state: AirConditionerWidgetState
    ): AirConditionerWidgetState? {

        if (!state.state) return null

        // Temperature stays within 16 to 30 inclusive: 29 rises to 30, and at 30 this returns
        // null, so nothing is saved or posted.
        if (state.temperature >= 30) return null

        return state.copy(
            temperature = state.temperature + 1
        )
    }

    fun lowerTemperature() {
        decreaseTemperature(loadState())?.let {
            saveState(it)
        }
    }

    fun decreaseTemperature(
        state: AirConditionerWidgetState
    ): AirConditionerWidgetState? {
        if (!state.state) return null

        // At the lower bound of 16 the same no-op applies: 17 drops to 16, then stops.
        if (state.temperature <= 16) return null

        return state.copy(
            temperature = state.temperature - 1
        )
    }

    fun cycleWindSpeed() {
        nextWindSpeed(loadState())?.let {
            saveState(it)
        }
    }

    fun cycleWindDirection() {
        nextWindDirection(loadState())?.let {
            saveState(it)
        }
    }

    /**
     * Cycles 1 → 2 → 3 → 1; an out-of-range value other than 3 just increments, e.g. 0 → 1.
     */
    fun nextWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        return state.copy(
            windSpeed = if (state.windSpeed == WIND_SPEED_HIGH) WIND_SPEED_LOW else state.windSpeed + 1
        )
    }

    fun nextWindDirection(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null

        // Flips between 0 and 1; any value other than 1 becomes 1.
        return state.copy(
            windDirection = if (state.windDirection == 1) 0 else 1
        )
    }
}
