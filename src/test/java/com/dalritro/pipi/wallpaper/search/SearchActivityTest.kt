/*
 * Seeds one search into the stored history through SearchVM, opens SearchActivity and checks that
 * the history list shows that one entry. It then types dog and fires the IME search action, which
 * must hide the guide view and store dog ahead of cat.
 */
package com.dalritro.pipi.wallpaper.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.vm.SearchVM
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.MmkvStore

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun historyShowsAndASearchIsRecordedAndHidesTheGuide() {
        // MMKV has to be initialised before MmkvStore is used, and removing the stored history
        // first keeps the count at the single seeded search.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MmkvStore.remove("")
        SearchVM().search("cat")

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rcvSearchHistoryList).adapter!!.itemCount)

        val input = activity.findViewById<EditText>(R.id.edtSearch)
        input.setText("dog")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        ShadowLooper.idleMainLooper()

        assertEquals(View.GONE, activity.findViewById<View>(R.id.includeSearchPreView).visibility)
        // Pulls each stored name in order, so the list also checks that dog was put ahead of cat.
        assertEquals(listOf("dog", "cat"), Regex("\"name\":\"(\\w+)\"").findAll(MmkvStore.getString("")).map { it.groupValues[1] }.toList())
    }
}
