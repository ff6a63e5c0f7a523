/*
 * Tests for HomePresenter: how parseBaseBeans maps a JSON reply's items to bean classes by their
 * model number, how it treats missing data, and how its loading callback turns a failed parse into
 * an error call instead of a thrown exception.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdNetwork.JsonCallback

@RunWith(RobolectricTestRunner::class)
class HomePresenterTest {

    // The backend's keys are hidden strings, which decode to ""
    private fun item(model: Int) = JSONObject().put("", model)

    @Test
    fun baseBeansAreParsedByTheirModelAndUnknownModelsAreSkipped() {
        val array = JSONArray()
        // Traced: models 0 and 1 give WallPaperBean, 2 GravityBean, 3 MagicBean, 4 LandingBean and
        // 5 AvatarBean, while 7 yields nothing, so seven items give six beans.
        listOf(0, 1, 2, 3, 4, 5, 7).forEach { array.put(item(it)) }
        val beans = HomePresenter().parseBaseBeans(JSONObject().put("", array))
        assertEquals(
            listOf(WallPaperBean::class, WallPaperBean::class, GravityBean::class, MagicBean::class, LandingBean::class, AvatarBean::class),
            beans.map { it::class }
        )
    }

    @Test
    fun noDataGivesAnEmptyListAndDataWithoutAListFails() {
        val presenter = HomePresenter()
        // A null reply gives an empty list, while an object without the array throws, and
        // runCatching keeps that as a failure.
        assertTrue(presenter.parseBaseBeans(null).isEmpty())
        val failed = runCatching { presenter.parseBaseBeans(JSONObject()) }
        assertTrue(failed.isFailure)
    }

    @Test
    fun aReplyWithoutTheListReachesTheErrorCallbackInsteadOfThrowing() {
        var errors = 0
        // The callback class is nested and not reachable by name from Kotlin, so it is built by
        // reflection, and single() requires exactly one constructor.
        val constructor = Class.forName(HomePresenter::class.java.name + "\$LoadBaseBeansCallback").declaredConstructors.single()
        constructor.isAccessible = true
        // Arguments go in the order the constructor declares them: a success lambda, a presenter
        // and an error lambda that counts calls.
        val callback = constructor.newInstance({ _: ArrayList<*> -> }, HomePresenter(), { errors++ }) as JsonCallback
        // This reply lacks the list, which makes parseBaseBeans throw as above; the callback must
        // catch that and call the error lambda exactly once.
        callback.onSuccess(JSONObject())
        assertEquals(1, errors)
    }
}
