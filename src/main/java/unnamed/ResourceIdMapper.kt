/*
 * Maps a type string to a mipmap resource id or to a text, through four independent when lookups.
 * Every key and every returned text comes from StringDecoder.decode at call time, so each call
 * decodes the keys again. Each lookup falls back to a fixed default when nothing matches: an icon
 * id, or the caller's defaultText.
 */
package unnamed

import com.versatile.bbzmtb.R

/**
 * 资源ID映射工具类
 * 根据类型字符串返回对应的资源ID
 */
object ResourceIdMapper {

    /**
     * 根据类型获取图标资源ID
     * 未匹配时返回默认图标
     */
    fun getIconResource(type: String): Int {
        // Branches are tested top to bottom, and the first whose decoded key equals type is
        // returned. Unmatched types get fr8toi, which one listed branch also returns.
        return when (type) {
            StringDecoder.decode("") -> R.mipmap.frtwz8
            StringDecoder.decode("") -> R.mipmap.fr8t55
            StringDecoder.decode("") -> R.mipmap.fr8ti5
            StringDecoder.decode("") -> R.mipmap.fr8tkk
            StringDecoder.decode("") -> R.mipmap.fr8tgi
            StringDecoder.decode("") -> R.mipmap.fr8toi
            StringDecoder.decode("") -> R.mipmap.frtwyl
            StringDecoder.decode("") -> R.mipmap.frtwpl
            StringDecoder.decode("") -> R.mipmap.frtwc4
            StringDecoder.decode("") -> R.mipmap.frtw27
            StringDecoder.decode("") -> R.mipmap.frtw9p
            StringDecoder.decode("") -> R.mipmap.frtwf8
            StringDecoder.decode("") -> R.mipmap.frtwjm
            StringDecoder.decode("") -> R.mipmap.frtwqt
            else -> R.mipmap.fr8toi
        }
    }

    /**
     * 根据类型获取备选图标资源ID
     */
    fun getAlternateIconResource(type: String): Int {
        // Several branches share an id (frtwbx, frtwhi, frtwvo), so distinct types can map to one
        // icon. frtwvo also serves as the default for unmatched types.
        return when (type) {
            StringDecoder.decode("") -> R.mipmap.frtweu
            StringDecoder.decode("") -> R.mipmap.frtwuo
            StringDecoder.decode("") -> R.mipmap.frtwri
            StringDecoder.decode("") -> R.mipmap.frtw_4
            StringDecoder.decode("") -> R.mipmap.frtwhi
            StringDecoder.decode("") -> R.mipmap.frtw1s
            StringDecoder.decode("") -> R.mipmap.frtw8t
            StringDecoder.decode("") -> R.mipmap.frtwbx
            StringDecoder.decode("") -> R.mipmap.frtwbx
            StringDecoder.decode("") -> R.mipmap.frtwhi
            StringDecoder.decode("") -> R.mipmap.frtwnl
            StringDecoder.decode("") -> R.mipmap.frtw70
            StringDecoder.decode("") -> R.mipmap.frtwvo
            StringDecoder.decode("") -> R.mipmap.frtwtw
            StringDecoder.decode("") -> R.mipmap.frtw34
            StringDecoder.decode("") -> R.mipmap.frtwvo
            StringDecoder.decode("") -> R.mipmap.frtwhi
            StringDecoder.decode("") -> R.mipmap.frtwsa
            StringDecoder.decode("") -> R.mipmap.frtwx5
            StringDecoder.decode("") -> R.mipmap.frtwd7
            else -> R.mipmap.frtwvo
        }
    }

    /**
     * 根据类型获取 sl 系列图标资源ID
     */
    fun getNightIconResource(type: String): Int {
        // Branch order matters: if two decoded keys were equal, only the earlier branch could ever
        // be chosen, so reordering lines can change results. Ids repeat here as well (sl0i, sll5,
        // slri), and slri is also the default.
        return when (type) {
            StringDecoder.decode("") -> R.mipmap.sl55
            StringDecoder.decode("") -> R.mipmap.slnl
            StringDecoder.decode("") -> R.mipmap.slai
            StringDecoder.decode("") -> R.mipmap.sl45
            StringDecoder.decode("") -> R.mipmap.sll5
            StringDecoder.decode("") -> R.mipmap.slgi
            StringDecoder.decode("") -> R.mipmap.sluo
            StringDecoder.decode("") -> R.mipmap.sl0i
            StringDecoder.decode("") -> R.mipmap.sl0i
            StringDecoder.decode("") -> R.mipmap.sll5
            StringDecoder.decode("") -> R.mipmap.sloi
            StringDecoder.decode("") -> R.mipmap.slhi
            StringDecoder.decode("") -> R.mipmap.slri
            StringDecoder.decode("") -> R.mipmap.sli5
            StringDecoder.decode("") -> R.mipmap.slx5
            StringDecoder.decode("") -> R.mipmap.slri
            StringDecoder.decode("") -> R.mipmap.sll5
            StringDecoder.decode("") -> R.mipmap.slkk
            StringDecoder.decode("") -> R.mipmap.slvo
            StringDecoder.decode("") -> R.mipmap.slwi
            else -> R.mipmap.slri
        }
    }

    /**
     * 根据类型获取对应文本，未匹配时返回 defaultText
     */
    fun getFallbackText(type: String, defaultText: String): String {
        // Both the key and the returned text are decoded on every call. Only a type matching one
        // of the seven keys replaces defaultText, so callers pass the text to show in every other
        // case.
        return when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> defaultText
        }
    }
}
