package unnamed

/**
 * 播放点击特效
 */
class SpecialEffectEvent(val effectName: String)
