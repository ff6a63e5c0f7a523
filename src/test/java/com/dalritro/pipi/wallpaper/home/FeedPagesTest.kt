package com.dalritro.pipi.wallpaper.home

import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperList44KActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CollectLikeEvent

@RunWith(RobolectricTestRunner::class)
class FeedPagesTest {

    @Test
    fun suggestionInputIsCutToFiftyCharactersAndCounted() {
        val page = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = page.findViewById<EditText>(R.id.edtSuggestInput)

        input.setText("a".repeat(60))

        assertEquals(50, input.text.length)
        assertEquals("50", page.findViewById<TextView>(R.id.tvSuggestNum).text.toString())
    }

    @Test
    fun rankListShowsItsWallpapersAndFollowsCollectAndLikeEvents() {
        val page = Robolectric.buildActivity(WallPaperList44KActivity::class.java).setup().get()
        val wallpaper = WallPaperBean().apply { id = 7; collectNum = 3; likeNum = 5 }
        page.showRankList(arrayListOf(wallpaper, WallPaperBean().apply { id = 8 }))
        assertEquals(2, page.adapter.data.size)

        EventBus.getDefault().post(CollectLikeEvent(7, isCollect = true))
        EventBus.getDefault().post(CollectLikeEvent(7, isUnlike = true))
        EventBus.getDefault().post(CollectLikeEvent(9, isLike = true))

        assertEquals(4, wallpaper.collectNum)
        assertTrue(wallpaper.collectStatus)
        assertEquals(4, wallpaper.likeNum)
        assertFalse(wallpaper.likeStatus)
    }
}
