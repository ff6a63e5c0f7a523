/*
 * Maps an integer page tag to an explicit Intent for the matching activity. Every Intent it
 * returns then gets a new-task flag and a boolean mark, which hasLaunchMark reads back to
 * recognise Intents built here. WidgetIntentHelper.launchFromWidget is one caller.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity

/**
 * 页面 Intent 工厂：根据 PageTag 创建对应页面的 Intent。
 */
object PageIntentFactory {

    fun intentFor(context: Context, tag: Int): Intent {
        // Tags are matched by PageTag id, and any id not listed here falls through to
        // MainActivity, the same target as PageTag.MAIN.
        val intent = when (tag) {
            PageTag.SEARCH.id -> Intent(context, SearchActivity::class.java)
            PageTag.SET_RECORD.id -> Intent(context, HasSetHistoryActivity::class.java)
            // Only the collect page gets an extra string argument, stored under a decoded key.
            PageTag.COLLECT.id -> Intent(context, WallPaperListActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            PageTag.SUBJECT.id -> Intent(context, HotSubjectWallpaperListAct::class.java)
            PageTag.DAY_RECOMMEND.id -> Intent(context, DayRecommendActivity::class.java)
            PageTag.MAIN.id -> Intent(context, MainActivity::class.java)
            PageTag.DESKTOP_ISLAND.id -> Intent(context, DesktopIslandMainActivity::class.java)
            else -> Intent(context, MainActivity::class.java)
        }
        // NEW_TASK lets the Intent be started from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // hasLaunchMark decodes the same input, so it reads the same extra that is written here.
        intent.putExtra(StringDecoder.decode(""), true)
        return intent
    }

    /**
     * 检查 Intent 是否带有 intentFor 写入的布尔标记。
     */
    fun hasLaunchMark(intent: Intent): Boolean {
        // An Intent without the extra counts as unmarked, because the default is false.
        return intent.getBooleanExtra(StringDecoder.decode(""), false)
    }
}
