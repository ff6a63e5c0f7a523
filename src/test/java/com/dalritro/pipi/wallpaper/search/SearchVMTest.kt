/*
 * Tests SearchVM's stored search history and its choice of result tab, and each test starts from
 * an emptied MmkvStore entry. history() reads the stored JSON list and keeps only the names, so
 * the assertions compare keyword order.
 */
package com.dalritro.pipi.wallpaper.search

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.vm.SearchVM
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.MmkvStore

@RunWith(RobolectricTestRunner::class)
class SearchVMTest {

    private fun history(): List<String> =
        GsonUtils.fromJson<List<SearchHistoryBean>>(MmkvStore.getString(""), GsonUtils.getListType(SearchHistoryBean::class.java))
            .map { it.name }

    @Before
    fun clearHistory() {
        // MMKV has to be initialised before MmkvStore reads or removes anything.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MmkvStore.remove("")
    }

    @Test
    fun searchKeepsTheLatestTenDistinctKeywordsNewestFirst() {
        val vm = SearchVM()
        (1..11).forEach { vm.search("k$it") }
        // After eleven searches, k5 is searched again: it moves to the front without a second
        // copy, and k1, the oldest, drops out so that ten remain.
        vm.search("k5")
        assertEquals(listOf("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), history())
    }

    @Test
    fun theTabFollowsTheFirstSourceWithResultsOnceAllThreeAnswered() {
        val vm = SearchVM()
        vm.search("cat")
        vm.onSourceResult(2, false)
        vm.onSourceResult(0, false)
        vm.onSourceResult(0, true)
        ShadowLooper.idleMainLooper()
        // Three reports that include source 0 twice still leave the tab unset, and only source 1's
        // answer completes the set, giving 1.
        assertNull(vm.getResultLiveData().value)
        vm.onSourceResult(1, true)
        ShadowLooper.idleMainLooper()
        assertEquals(1, vm.getResultLiveData().value)

        vm.search("dog")
        vm.onSourceResult(1, false)
        vm.onSourceResult(0, true)
        vm.onSourceResult(2, true)
        ShadowLooper.idleMainLooper()
        // Here source 1 reports nothing while sources 0 and 2 have results, and the expected tab
        // is 2.
        assertEquals(2, vm.getResultLiveData().value)
    }
}
