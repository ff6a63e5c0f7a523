/*
 * Tests the queue in ShortcutsManager that pins apps as shortcuts one at a time. Before each test
 * the manager is registered with the context and the test class subscribes on the default
 * EventBus. Both are undone afterward, so each CounterState posted during a test lands in done.
 * The first test checks that both queued apps are pinned with ids built from theme id 7 and the
 * package, a NullIcon4ThemeAct activity, a ShortcutsTransitAct intent and one finish event. The
 * second checks that an empty queue posts its event at once.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.CounterState

@RunWith(RobolectricTestRunner::class)
class ShortcutsManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Collects every CounterState posted while this test is registered on the default EventBus.
     */
    private val done = mutableListOf<CounterState>()

    @Subscribe
    fun onDone(state: CounterState) {
        done.add(state)
    }

    @Before
    fun setUp() {
        ShortcutsManager.register(context)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(context)
    }

    /**
     * Each app carries a drawn icon, so pinning needs no image load.
     */
    private fun app(pkg: String) = AppInfoBean(label = pkg, packageName = pkg, themeId = 7L, icon = ColorDrawable(Color.RED))

    @Test
    fun pinsQueuedAppsOneByOneAsEachPinIsConfirmed() {
        val shortcuts = context.getSystemService(ShortcutManager::class.java)
        ShortcutsManager.enqueueApps(listOf(app("a.one"), app("b.two")))
        // A single main-looper idle is enough for both pins and the one finish event.
        ShadowLooper.idleMainLooper()
        val pinned = shortcuts.pinnedShortcuts
        assertEquals(listOf("7a.one", "7b.two"), pinned.map { it.id })
        assertEquals(NullIcon4ThemeAct::class.java.name, pinned[0].activity?.className)
        assertEquals(ShortcutsTransitAct::class.java.name, pinned[0].intent.component?.className)
        assertEquals(1, done.size)
    }

    @Test
    fun emptyQueueEndsAtOnce() {
        ShortcutsManager.enqueueApps(emptyList())
        assertEquals(1, done.size)
        // The test expects this broadcast, sent after the queue is already empty, to post one more
        // CounterState.
        context.sendBroadcast(Intent(""))
        ShadowLooper.idleMainLooper()
        assertEquals(2, done.size)
    }
}
