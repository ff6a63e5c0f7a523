/*
 * Models each kind of widget edit setting as a subclass of a sealed class, so the compiler can
 * check that a `when` expression over EditConfig covers every case. Each subclass is a data class
 * that holds the values of one setting. Each one overrides toString to build its text from a
 * StringDecoder prefix, the field values, decoded separators between fields and a literal closing
 * parenthesis. The companion object holds one map that pairs class objects with description
 * strings, which also come from StringDecoder.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.MapUtils
import unnamed.PairFactory
import unnamed.StringDecoder

/**
 * 小部件编辑配置项
 *
 */
sealed class EditConfig {
    /**
     * 文字颜色
     */
    @Keep
    data class TextColor(
        val textColor: ColorBean,

        ) : EditConfig() {
        /**
         * Replaces the default data-class text: the decoded prefix is followed by textColor's own
         * toString, then a literal closing parenthesis.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$textColor)"
        }
    }

    /**
     * 背景色
     */
    @Keep
    data class BackgroundColor(
        val backgroundColor: BackgroundColorChoose,
    ) : EditConfig() {
        /**
         * backgroundColor prints through BackgroundColorChoose's toString. The data class equals
         * and hashCode still compare this field.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$backgroundColor)"
        }
    }

    /**
     * 透明度
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig() {
        /**
         * alpha is a var, so the data class equals and hashCode follow its current value. An
         * instance changed after being stored as a hash key is no longer found under its new hash.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$alpha)"
        }
    }

    /**
     * 学生性别
     */
    @Keep
    data class StudentGender(val gender: Int) : EditConfig() {
        /**
         * gender is a raw Int printed in decimal, and this class does no mapping of its values.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$gender)"
        }
    }

    /**
     * 时钟格式化
     */
    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig() {
        /**
         * The Boolean prints as true or false after the decoded prefix.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$is24HourFormat)"
        }
    }

    /**
     * 照片选择
     */
    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig() {
        /**
         * fileUrl defaults to an empty string, so a config built with no argument prints only the
         * decoded prefix and the closing parenthesis.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$fileUrl)"
        }
    }


    /**
     * 应用选择
     */
    @Keep
    data class AppSelect(
        var quickBean: QuickStartAppBean?,
    ) : EditConfig() {
        /**
         * quickBean is nullable, and the string template prints null for it rather than throwing.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$quickBean)"
        }
    }

    /**
     * 快捷启动icon列数
     */
    @Keep
    data class IconColumnNum(
        var iconColumnNumBean: IconColumnNumBean
    ) : EditConfig() {
        /**
         * iconColumnNumBean is a var, so copy() and equality reflect whichever bean is assigned at
         * the time.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$iconColumnNumBean)"
        }
    }

    /**
     * 快捷启动icon圆角
     * 数据为 0 -- 20
     */
    @Keep
    data class IconCorner(
        var corner: Int = 7,
        var min: Int = 0,
        var max: Int = 20
    ) : EditConfig() {
        /**
         * The defaults give corner 7, inside min 0 and max 20. Nothing in this class clamps corner
         * to that range, so callers must keep it there.
         */
        override fun toString(): String {
            // Fields print in the order corner, min, max, with two decoded separators. With the
            // defaults this gives the prefix, 7, a separator, 0, a separator, 20 and ")".
            return StringDecoder.decode("") +
                    "$corner${StringDecoder.decode("")}$min${StringDecoder.decode("")}$max)"
        }
    }


    /**
     * 多图片选择
     */
    @Keep
    data class MultiPhotoSelect(
        val photos: ArrayList<MultiPhotoListBean> = java.util.ArrayList()
    ) : EditConfig() {
        /**
         * Each instance gets a new ArrayList by default, but copy() is shallow, so a copy shares
         * the same list object and changes to one show in the other.
         */
        override fun toString(): String {
            // The list prints through ArrayList's toString, which lists each element's own text in
            // brackets.
            return StringDecoder.decode("") +
                    "$photos)"
        }
    }

    /**
     * 图片轮播时间
     */
    @Keep
    data class PicturePollingInterval(
        var interval: Long
    ) : EditConfig() {
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$interval)"
        }
    }

    /**
     * 图片边框效果
     */
    @Keep
    data class PictureBorder(
        var borderBean: PictureBorderBean,
    ) : EditConfig() {
        /**
         * borderBean prints through PictureBorderBean's own toString.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$borderBean)"
        }
    }

    /**
     * 特殊效果
     */
    @Keep
    data class SpecialEffects(
        var effectName: String,
        var resId: Int
    ) : EditConfig() {
        /**
         * The name and the resource id are joined by one decoded separator, and resId prints as a
         * decimal Int.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$effectName${StringDecoder.decode("")}$resId)"
        }
    }

    /**
     * 自定义文字
     */
    @Keep
    data class CustomText(
        val title: String,
        var text: String,
        val maximum: Int
    ) : EditConfig() {
        /**
         * title and maximum are val but text is var, so only text can change in place, and this
         * class does not check text against maximum. Fields print as title, separator, text,
         * separator, maximum.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$title${StringDecoder.decode("")}$text${StringDecoder.decode("")}$maximum)"
        }
    }

    /**
     * 电子木鱼-敲击音效
     */
    @Keep
    data class WoodenFishSound(
        var soundName: String,
    ) : EditConfig() {
        /**
         * soundName prints exactly as stored, after the prefix.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$soundName)"
        }
    }

    /**
     * 电子木鱼-敲击方式
     */
    @Keep
    data class WoodenFishTappingMethod(
        var auto: Boolean,
    ) : EditConfig() {
        /**
         * A single-expression form of the same pattern, in which auto prints as true or false.
         */
        override fun toString(): String {
            return StringDecoder.decode("") + "$auto)"
        }
    }

    /**
     * 纪念日-日子设置
     */
    @Keep
    data class MemorialDaySetting(
        var cycleTime: Int,
        var time: Long
    ) : EditConfig() {
        /**
         * cycleTime and time are joined by one decoded separator, and the Long time prints as its
         * raw number.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$cycleTime${StringDecoder.decode("")}$time)"
        }
    }

    /**
     * 桌面语音-设置
     */
    @Keep
    data class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText: String,
        var messageText: String
    ) : EditConfig() {
        /**
         * Prints four fields in the order voice, avatar, componentText, messageText, with a
         * decoded separator between each neighbouring pair, so three separators in all.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$voice${StringDecoder.decode("")}$avatar${StringDecoder.decode("")}$componentText${StringDecoder.decode("")}$messageText)"
        }
    }

    /**
     * 自定义头像
     */
    @Keep
    data class CustomAvatar(
        val title: String,
        val customAvatarBean: CustomAvatarBean
    ) : EditConfig() {
        /**
         * title and customAvatarBean are joined by one decoded separator.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$title${StringDecoder.decode("")}$customAvatarBean)"
        }
    }

    /**
     * 空调设置
     */
    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean) : EditConfig() {
        /**
         * control is val and effect is var, so only effect can be flipped on an existing instance.
         * Both print as true or false.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$control${StringDecoder.decode("")}$effect)"
        }
    }

    /**
     * 自定义地区天气
     */
    @Keep
    data class CustomAreaWeather(
        var locationBean: LocationBean,
        val dailyNum: Int = 1
    ) : EditConfig() {
        /**
         * dailyNum defaults to 1 when omitted, and it prints after the location bean and a decoded
         * separator.
         */
        override fun toString(): String {
            return StringDecoder.decode("") +
                    "$locationBean${StringDecoder.decode("")}$dailyNum)"
        }
    }

    /**
     * descMapping is a val in the companion, so its pairs are built once, when the companion is
     * first initialised, and each value's StringDecoder.decode call runs then. Keys are Class
     * objects, so a lookup must pass the exact runtime class, such as config.javaClass. Passing a
     * superclass or an interface does not match.
     */
    companion object {

        /**
         * 配置类型到描述的映射
         */
        val descMapping: Map<Class<out Any>, String> = MapUtils.mapOf(
            PairFactory.pairOf(
                TextColor::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                BackgroundColor::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                Alpha::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                StudentGender::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                TimeFormat::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                AppSelect::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                PhotoSelect::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                IconColumnNum::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                IconCorner::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                MultiPhotoSelect::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                PicturePollingInterval::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                PictureBorder::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                SpecialEffects::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                WoodenFishSound::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                WoodenFishTappingMethod::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                MemorialDaySetting::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                CustomAvatarBean::class.java,
                StringDecoder.decode("")
            ),
            PairFactory.pairOf(
                CustomAreaWeather::class.java,
                StringDecoder.decode("")
            ),
        )
    }
}
