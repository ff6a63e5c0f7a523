/*
 * Checks three rules of the widget kinds without drawing anything. The adapter factory picks a
 * renderer class from the widget type code and carries the stored desktop id into it. A kind's
 * config object survives the round trip through the entity's JSON. Each album kind decides how
 * many photo slots it offers. Every check starts from a ResourceConfigEntity built from a type
 * code alone, so every default it sees comes from the kind.
 */
package com.dalritro.pipi.wallpaper.widget_new

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BaseWidgetAdapter
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo

@RunWith(RobolectricTestRunner::class)
class WidgetRulesTest {

    /**
     * Only the code is set and every other field keeps its default, so the factory and the create
     * calls react to the kind alone.
     */
    private fun entity(type: WidgetType) = ResourceConfigEntity(code = type.code)

    @Test
    fun eachWidgetKindGetsItsOwnRenderer() {
        val context = RuntimeEnvironment.getApplication()
        // The first WidgetInfo argument is the desktop widget id, and the clock check below reads
        // back 7 to show that the factory passes it into the adapter.
        fun adapter(type: WidgetType) = BaseWidgetAdapter.AdapterFactory.create(context, WidgetInfo(7, 1, 0L), entity(type))
        assertTrue(adapter(WidgetType.Creativity_Fan2_22) is CreativityFanAdapter)
        assertTrue(adapter(WidgetType.Picture_Shake_Avatar_22) is PictureShakeAvatarAdapter)
        assertTrue(adapter(WidgetType.Creativity_WoodenFish2_42) is WoodenFishAdapter)
        assertTrue(adapter(WidgetType.Quick_Start_Grid_44) is QuickStartGridAdapter)
        val clock = adapter(WidgetType.Clock_Simple_44)
        assertTrue(clock is ClockSimpleAdapter)
        assertEquals(7, clock.widgetId)
    }

    @Test
    fun editedConfigIsKeptAsTheWidgetsJson() {
        val widget = entity(WidgetType.Creativity_Fan2_22)
        // setConfigObject stores the config as the entity's JSON, and parseConfig reads it back.
        // Alpha 40 coming back proves the round trip, and the background resource proves that
        // create filled in the fan kind's default.
        widget.setConfigObject(CreativityConfig.create(widget.code).apply { alpha = 40 })
        val stored = widget.parseConfig(CreativityConfig::class.java)!!
        assertEquals(R.mipmap.img_widget_creativity_fan2_22_1, stored.backgroundColor.resId)
        assertEquals(40, stored.alpha)
        // Text that is not valid JSON yields null instead of throwing.
        assertEquals(null, ResourceConfigEntity(config = "{broken").parseConfig(CreativityConfig::class.java))
    }

    @Test
    fun photoSlotsFollowTheAlbumKind() {
        val album = PictureAlbumConfig.create(WidgetType.Picture_Vertail_Album_44.code).photos.photos
        // The vertical album gets one group of up to 4 photos and the scroll kind two groups of
        // 10, while a kind without photos gets an empty list.
        assertEquals(listOf(4), album.map { it.maxNum })
        val film = PictureAlbumConfig.create(WidgetType.Picture_Scroll_42.code).photos.photos
        assertEquals(listOf(10, 10), film.map { it.maxNum })
        assertEquals(0, PictureAlbumConfig.create(WidgetType.Clock_Simple_22.code).photos.photos.size)
    }
}
