/*
 * Provides the creative widget helpers as static-style companion functions: avatar and effect
 * lookups by name, the stored chosen effect, effect playback through EventBus, a short on-screen
 * effect preview, a wooden fish click counter for the current day kept in SPUtils, and the message
 * toast of a desktop audio widget.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 创意组件的点击特效、电子木鱼今日敲击数、桌面有声音的留言
 */
class AvatarEnumResolver {
    companion object {
        private const val KEY_EFFECT = "widget_selected_effect"
        private const val KEY_CLICK_DAY = "wooden_fish_click_day"
        private const val KEY_CLICK_COUNT = "wooden_fish_click_count"
        private const val PREVIEW_MILLIS = 1500L

        /**
         * Returns the first constant whose resName matches, or null when none does.
         */
        fun loadAvatarEnum(resName: String): CustomAvatarEnum? = CustomAvatarEnum.values().firstOrNull { it.resName == resName }

        /**
         * Returns the constants in their declaration order.
         */
        fun getEffectList(): List<SpecialEffects> = SpecialEffects.values().toList()

        fun saveSelectedEffect(context: Context, effectName: String) {
            // Only the name is stored; the context is not used.
            SPUtils.getInstance().put(KEY_EFFECT, effectName)
        }

        /** 桌面上点击组件时播放特效：交给正在显示的页面 */
        fun playEffect(context: Context, effectName: String) {
            // Only subscribers registered at the moment of posting receive the event.
            EventBus.getDefault().post(SpecialEffectEvent(effectName))
        }

        /** 在预览区域显示一次特效图 */
        fun previewEffect(activity: Activity, view: View?, effectName: String) {
            // Returns without showing anything when the name matches no effect or when the view is
            // null or not an ImageView.
            val effect = SpecialEffects.values().firstOrNull { it.effectName == effectName } ?: return
            val imageView = view as? ImageView ?: return
            imageView.setImageResource(effect.resId)
            imageView.visibility = View.VISIBLE
            // Hides the image again 1500 ms after showing it.
            imageView.postDelayed({ imageView.visibility = View.GONE }, PREVIEW_MILLIS)
        }

        /**
         * Locale.US keeps the digits ASCII, so saved and current day strings compare equal as
         * text.
         */
        private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

        fun todayClickCount(): Int {
            val sp = SPUtils.getInstance()
            // The stored count only counts while the stored day is today. On a new day this
            // returns 0 until the next click writes the new day.
            return if (sp.getString(KEY_CLICK_DAY) == today()) sp.getInt(KEY_CLICK_COUNT, 0) else 0
        }

        fun addTodayClick() {
            // If the stored day is an earlier day with count 40, todayClickCount gives 0, so this
            // writes today with count 1.
            val count = todayClickCount() + 1
            SPUtils.getInstance().put(KEY_CLICK_DAY, today())
            SPUtils.getInstance().put(KEY_CLICK_COUNT, count)
        }

        /** 点击桌面有声音组件：播放语音之外显示它的留言 */
        fun handleDesktopAudio(context: Context, desktopAudio: EditConfig.DesktopAudioSetting) {
            // An empty message shows no toast.
            if (desktopAudio.messageText.isNotEmpty()) {
                ToastUtils.showShort(desktopAudio.messageText)
            }
        }
    }
}
