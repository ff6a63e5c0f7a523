/*
 * Callback receiving a changed MagicBean, which may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicBeanListener : BaseCallback{
    /**
     * 魔法豆
     */
    fun onMagicBeanChanged(magicBean: MagicBean?)
}
