/*
 * A widget configuration view with no editable options. Its only setup is choosing a background
 * image from the controller's widget code and showing it in the bg image view of its single
 * layout.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 组件配置视图
 *
 * 根据 widgetCode 设置对应背景图，无额外配置项。
 *
 * @param entity 组件资源配置实体
 */
class RemoteTempleWidgetView(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {

    /**
     * Every widget key maps to the same layout, and initData fills that layout's bg view.
     */
    override fun layoutResIdFor(widgetKey: String): Int = R.layout.layout_widget_custom_remote_temple_22

    override fun getWidgetKey(): String = StringDecoder.decode("")

    /**
     * An empty list means no edit options are offered.
     */
    override fun getEditConfigs(): List<EditConfig> = emptyList()

    override fun initData(context: Context) {
        // Seven listed widget codes each get their own image, and any other code falls back to one
        // shared default image.
        val bgRes = when (controller.code) {
            WidgetType.Creativity_Spell_Rich_22.code -> R.mipmap.frbxz8
            WidgetType.Creativity_Spell_Taohua_22.code -> R.mipmap.frbx9p
            WidgetType.Creativity_Spell_Pingan_22.code -> R.mipmap.fr1s55
            WidgetType.Creativity_Spell_Haoyun_22.code -> R.mipmap.fr1si5
            WidgetType.Picture_Christmas_Cake_22.code -> R.mipmap.frsakk
            WidgetType.Picture_Christmas_Atmosphere_22.code -> R.mipmap.frsawi
            WidgetType.Picture_Christmas_Tree_22.code -> R.mipmap.fr70_4
            else -> R.mipmap.fr1skk
        }
        // The bg view is looked up in rootView, so rootView must come from the layout above.
        rootView.findViewById<android.widget.ImageView>(R.id.bg).setImageResource(bgRes)
    }
}
