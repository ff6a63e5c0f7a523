/*
 * Gathers helpers for a home-screen widget feature: intents that open other apps or screens, date
 * arithmetic for calendar-style widgets, rendering views into bitmaps with optionally rounded
 * corners, caching app icons on disk, and picking plus cropping images. Several launch helpers
 * share one path: an implicit intent goes to resolvePackageName, an empty result means nothing
 * handles it and the helper returns null, and otherwise createShortcutIntent turns the package
 * into an explicit launcher-entry intent. Sizing helpers take width and height from
 * WidgetSizeProvider and feed them into layout params or into drawViewToBitmap, whose result
 * roundBitmapCorners can then mask. Several helpers dereference MainApplication.instance with !!,
 * so they throw if called before that instance is set. The object holds no mutable state of its
 * own.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.versatile.bbzmtb.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yalantis.ucrop.model.AspectRatio
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import androidx.core.view.drawToBitmap
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

import kotlin.math.max
import kotlin.math.min
import kotlin.text.Regex

object WidgetUtils {

    /**
     * Receives the non-empty local paths chosen in pickAndCropImage; it is not invoked when the
     * user cancels.
     */
    interface ImageCropCallback {
        fun onResult(paths: List<String>)
    }

    @SuppressLint("WrongConstant")
    fun createSettingsIntent(): Intent = Intent(StringDecoder.decode("")).apply {
        component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
        putExtra(StringDecoder.decode(""), true)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    /**
     * Returns null when no activity resolves for the action or when the resolved package has no
     * launcher activity; otherwise returns the launcher-entry intent for that package.
     */
    fun createDefaultLauncherIntent(): Intent? {
        val intent = Intent(StringDecoder.decode(""))

        return resolvePackageName(intent).takeIf { it.isNotEmpty() }?.let {
            createShortcutIntent(it)
        }
    }

    /**
     * Resolves which app would handle the fixed URI, then launches that app's main entry rather
     * than the URI itself, so the app opens to its start screen.
     */
    fun createBrowseIntent(): Intent? {
        val uri = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), uri)

        return resolvePackageName(intent).takeIf { it.isNotEmpty() }?.let {
            createShortcutIntent(it)
        }
    }

    fun getDefaultBrowserIntent(): Intent? {
        val uri = Uri.parse(StringDecoder.decode(""))
        val defaultViewIntent = Intent(StringDecoder.decode(""), uri)
        return resolvePackageName(defaultViewIntent).takeIf { it.isNotEmpty() }?.let {
            createShortcutIntent(it)
        }
    }


    /**
     * Asks which app handles the action on the external images collection and returns that app's
     * launcher intent, or null when none resolves.
     */
    fun createGalleryIntent(): Intent? {
        val galleryPkg = resolvePackageName(Intent(StringDecoder.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        if (galleryPkg.isEmpty()) {
            return null
        }
        return createShortcutIntent(galleryPkg)
    }

    fun createWebIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun createNewTaskIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun createViewIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun createDataIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun createComponentIntent(): Intent {
        return Intent().apply {
            component = ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            action = StringDecoder.decode("")
        }
    }

    /**
     * Calls a static no-argument method found by reflection and compares its result with a fixed
     * string; any lookup or invocation failure is logged and yields false.
     */
    private fun isHarmonyOs(): Boolean {
        var result = false
        try {
            val clazz = Class.forName(StringDecoder.decode(""))
            val method = clazz.getMethod(StringDecoder.decode(""))
            result = StringDecoder.decode("") == method.invoke(clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Builds a version label from the ROM vendor checks; the first check must come before the
     * when, since the first when branch also matches that vendor and would hide it. Unknown
     * vendors give an empty string.
     */
    fun getRomVersionString(): String {
        if (RomUtils.isHuawei() && isHarmonyOs()) {
            return StringDecoder.decode("") + readSystemProperty()
        }

        val rom = RomUtils.getRomInfo()
        return when {
            RomUtils.isHuawei() -> StringDecoder.decode("") + rom.version
            RomUtils.isXiaomi() -> StringDecoder.decode("") + firstMatchToken(rom.version)
            RomUtils.isOppo() -> StringDecoder.decode("") + rom.version
            RomUtils.isVivo() -> rom.version
            else -> ""
        }
    }

    /**
     * Returns today's position in the month as a percentage, e.g. day 15 of a 30-day month gives
     * 15 / 30 * 100 = 50.0; the last day always gives 100.
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return dayOfMonth.toFloat() / maxDay * 100
    }

    /**
     * Days left after today, e.g. day 12 of a 30-day month gives 18; the last day gives 0.
     */
    fun getDaysRemainingInMonth(): Int {
        val calendar = Calendar.getInstance()
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return maxDays - dayOfMonth
    }

    /**
     * Moves the calendar back to the Sunday of the current week, then records seven consecutive
     * day-of-month numbers; across a month boundary the numbers wrap, e.g. 29, 30, 31, 1, 2, 3, 4.
     */
    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        val days = IntArray(7)
        for (i in days.indices) {
            days[i] = calendar[Calendar.DAY_OF_MONTH]
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    fun getWeekdayName(): String {
        return when (Calendar.getInstance()[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> StringDecoder.decode("")
            Calendar.MONDAY -> StringDecoder.decode("")

            Calendar.TUESDAY -> StringDecoder.decode("")

            Calendar.WEDNESDAY -> StringDecoder.decode("")

            Calendar.THURSDAY -> StringDecoder.decode("")

            Calendar.FRIDAY -> StringDecoder.decode("")

            Calendar.SATURDAY -> StringDecoder.decode("")

            else -> ""
        }
    }

    /**
     * Expects a 1-based month; anything outside 1 to 12 gives an empty string, so a 0-based
     * Calendar.MONTH value must be incremented first.
     */
    fun getMonthName(month: Int): String {
        val monthNames = mapOf(
            1 to StringDecoder.decode(""),
            2 to StringDecoder.decode(""),
            3 to StringDecoder.decode(""),
            4 to StringDecoder.decode(""),
            5 to StringDecoder.decode(""),
            6 to StringDecoder.decode(""),
            7 to StringDecoder.decode(""),
            8 to StringDecoder.decode(""),
            9 to StringDecoder.decode(""),
            10 to StringDecoder.decode(""),
            11 to StringDecoder.decode(""),
            12 to StringDecoder.decode("")
        )
        return monthNames[month].orEmpty()
    }

    /**
     * Splits the time left until the last millisecond of the year into days, hours and minutes;
     * e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute, and leftover seconds are dropped.
     */
    fun getTimeUntilYearEnd(): IntArray {
        val now = Calendar.getInstance()
        val yearEnd = Calendar.getInstance().apply {
            set(now[Calendar.YEAR], Calendar.DECEMBER, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val diff = yearEnd.timeInMillis - now.timeInMillis
        val days = diff / 86400000L
        val hours = diff % 86400000L / 3600000L
        val minutes = diff % 3600000L / 60000L

        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    /**
     * Measures with EXACTLY specs, lays out at the measured size and draws into a new ARGB_8888
     * bitmap; without the layout step the view would have no bounds and draw nothing, which lets
     * detached views be rendered.
     */
    fun drawViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Relies on the view already being laid out; the androidx drawToBitmap throws
     * IllegalStateException otherwise, so use drawViewToBitmap for views not yet attached.
     */
    fun captureViewBitmap(view: View): Bitmap {
        return view.drawToBitmap()
    }

    /**
     * Writes the bean's bitmap as PNG to a cache path derived from the package name; a missing
     * bitmap returns at once, an existing file is deleted first, and a failed file creation is
     * only logged.
     */
    fun saveAppIcon(context: Context, appInfo: QuickStartAppBean) {
        val bitmap = appInfo.bitmap ?: return
        val filePath = ImageFilePaths.getCachePath(
            context,
            appInfo.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath)
        }
        if (FileUtils.createOrExistsFile(filePath)) {
            FileOutputStream(File(filePath)).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath)
        }
    }

    /**
     * Reads from the same path saveAppIcon writes, so both must derive the name identically;
     * returns null when the file is absent or cannot be decoded.
     */
    fun loadAppIcon(context: Context, appInfo: QuickStartAppBean): Bitmap? {
        val filePath = ImageFilePaths.getCachePath(
            context,
            appInfo.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        return File(filePath).takeIf { it.exists() }?.let {
            BitmapFactory.decodeFile(filePath)
        }
    }

    fun launchWeChatMiniProgram() {
        val appId = StringDecoder.decode("")
        // The !! makes this throw if the application instance has not been set yet.
        val api = WXAPIFactory.createWXAPI(MainApplication.instance!!.applicationContext, appId)
        api.sendReq(WXLaunchMiniProgram.Req().apply {
            userName = StringDecoder.decode("")
            miniprogramType = 0
        })
    }

    /**
     * The prefix check sends URI-form paths through UriUtils to get a file path and treats
     * everything else as a plain file path; false is returned only when an exception is thrown.
     */
    fun setImageFromPath(path: String, imageView: ImageView): Boolean {
        return try {
            val bitmap = if (path.startsWith(StringDecoder.decode(""))) {
                BitmapFactory.decodeFile(UriUtils.uri2File(Uri.parse(path)).path)
            } else {
                BitmapFactory.decodeFile(path)
            }
            imageView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getWidgetSize(context: Context, category: String): IntArray {
        return WidgetSizeProvider.dimensionsFor(context, category)
    }

    /**
     * The returned array is destructured by callers, so it must hold at least two elements, width
     * first then height.
     */
    fun getWidgetSizeFor(context: Context, theme: ResourceConfigEntity): IntArray {
        return getWidgetSize(context, theme.category)
    }

    fun buildLayoutParams(context: Context, theme: ResourceConfigEntity): ViewGroup.LayoutParams {
        val (width, height) = getWidgetSizeFor(context, theme)
        return ViewGroup.LayoutParams(width, height)
    }

    fun buildLayoutParamsForSize(context: Context, category: String): ViewGroup.LayoutParams {
        val (width, height) = getWidgetSize(context, category)
        return ViewGroup.LayoutParams(width, height)
    }

    fun createHomeIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun createLaunchIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            setPackage(StringDecoder.decode(""))
            action = StringDecoder.decode("")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    fun getHomeLauncherIntent(): Intent? {
        val homePkg = resolvePackageName(Intent(StringDecoder.decode("")))
        if (homePkg.isEmpty()) {
            return null
        }
        return createShortcutIntent(homePkg)
    }

    /**
     * Targets this app's own MyLauncherActivity explicitly and passes WidgetFragment's class name
     * as an extra; NEW_TASK allows starting it from a non-activity context.
     */
    fun createWidgetPickerIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            addCategory(StringDecoder.decode(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decode(""), WidgetFragment::class.java.name)
            component = ComponentName(
                MainApplication.instance!!.applicationContext.packageName,
                MyLauncherActivity::class.java.name
            )
        }
    }

    /**
     * Maps a grid layout code and widget type to a count: for Grid_22, types 2 and 3 give
     * themselves; for Grid_42, types 4, 5 and 6 give 1, 2 and 3; for Grid_44 only type 7 gives 7;
     * every other pairing gives 4.
     */
    fun getWidgetSpanCount(theme: ResourceConfigEntity, widgetType: Int): Int {
        return when (theme.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (widgetType) {
                2 -> 2
                3 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_42.code -> when (widgetType) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_44.code -> {
                if (widgetType == 7) 7 else 4
            }

            else -> 4
        }
    }

    /**
     * A null intent leaves the view without a click action. FLAG_UPDATE_CURRENT replaces the
     * extras of an existing PendingIntent with the same requestCode, so distinct views need
     * distinct request codes to keep separate targets.
     */
    fun setPendingClickIntent(views: RemoteViews, context: Context, id: Int, requestCode: Int, intent: Intent?) {
        intent ?: return
        views.setOnClickPendingIntent(
            id,
            PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Divides by 1024 until the value drops below 1024 or the last unit is reached, e.g. 1536
     * bytes becomes 1.5 with the second unit; huge values stay in the last unit with a large
     * number.
     */
    fun formatFileSize(bytes: Long): String {
        val units = arrayOf(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        var size = bytes.toDouble()
        var unitIndex = 0
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }
        return String.Companion.format(StringDecoder.decode(""), size, units[unitIndex])
    }

    /**
     * Sizes the wrapper from a fixed category and centres the given view inside it.
     */
    fun wrapInCenteredLayout(context: Context, view: View): View {
        return LinearLayout(context).apply {
            layoutParams = buildLayoutParamsForSize(context, StringDecoder.decode(""))
            gravity = Gravity.CENTER
            addView(view)
        }
    }

    fun captureViewForWidget(view: View, theme: ResourceConfigEntity): Bitmap {
        val (width, height) = getWidgetSizeFor(view.context, theme)
        return drawViewToBitmap(view, width, height)
    }

    /**
     * The default radius comes from a dimension resource, and alpha is a percentage where 100
     * keeps the image fully opaque.
     */
    fun captureRoundedViewBitmap(
        view: View,
        theme: ResourceConfigEntity,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.dlkk).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        val (width, height) = getWidgetSizeFor(view.context, theme)
        return roundBitmapCorners(drawViewToBitmap(view, width, height), cornerRadius, alpha)
    }

    fun captureRoundedBitmap(
        view: View,
        width: Int,
        height: Int,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.dlkk).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        return roundBitmapCorners(drawViewToBitmap(view, width, height), cornerRadius, alpha)
    }

    /**
     * Walks the tree depth-first, appending every TextView it meets to container and returning the
     * number of leaf views visited; a single non-group view counts as 1 and null counts as 0.
     */
    fun collectTextViews(view: View?, container: MutableList<TextView>): Int {
        if (view == null) return 0
        if (view !is ViewGroup) {
            if (view is TextView) container.add(view)
            return 1
        }
        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i), container)
            } else {
                if (child is TextView) container.add(child)
                count++
            }
        }
        return count
    }

    fun pickAndCropImage(
        context: Context,
        mode: Int,
        aspectX: Float,
        aspectY: Float,
        callback: ImageCropCallback
    ) {
        // Mode 1 allows one image; any other mode allows two.
        val maxSelectNum = if (mode == 1) 1 else 2
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(mode)
            .isDisplayCamera(false)
            .isGif(true)
            .setFilterMaxFileSize(20 * 1024L)
            .setMaxSelectNum(maxSelectNum)
            .setImageEngine(CacheDirProvider.getInstance())
            .setCropEngine { fragment, sourceUri, destinationUri, dataSource, requestCode ->
                startCrop(aspectX, aspectY, fragment, sourceUri, destinationUri, dataSource, requestCode)
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A null result is ignored; entries with an empty path are dropped before the
                // callback.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result ?: return
                    callback.onResult(result.map { it.path }.filter { it.isNotEmpty() })
                }

                // Cancelling does nothing, so callers get no signal when the user backs out.
                override fun onCancel() {

                }
            })


    }


    /**
     * Replaces the alpha byte of color with the clamped fraction, e.g. alpha 0.5 gives 127 and the
     * result is 0x7F shifted into the top byte over the original RGB.
     */
    fun applyAlpha(alpha: Float, color: Int): Int {
        val a = min(255, max(0, (alpha * 255).toInt()))
        return a shl 24 or (color and 0x00FFFFFF)
    }

    /**
     * Asks the package manager for the default-match activity and returns its package, or an empty
     * string when nothing resolves; callers use the empty string as the no-handler signal.
     */
    fun resolvePackageName(intent: Intent): String {
        val context = MainApplication.instance!!.applicationContext
        val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfo?.activityInfo?.packageName ?: ""
    }

    /**
     * Paints an opaque black rounded rectangle as a mask, then draws the source with SRC_IN so
     * pixels survive only inside that shape and the corners stay transparent. alpha is a
     * percentage: 100 gives 255 and 50 gives 127.
     */
    fun roundBitmapCorners(source: Bitmap, cornerRadius: Float, alpha: Int): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val srcRect = Rect(0, 0, source.width, source.height)
        val dstRect = RectF(0f, 0f, source.width * 1f, source.height * 1f)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        canvas.drawRoundRect(dstRect, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paint.alpha = alpha * 255 / 100
        canvas.drawBitmap(source, srcRect, srcRect, paint)
        return output
    }

    /**
     * Gets the launcher activity class name from ShortcutsManager; an empty name yields null,
     * otherwise an explicit new-task intent for that component.
     */
    fun createShortcutIntent(packageName: String): Intent? {
        val main = ShortcutsManager.findLauncherActivity(
            MainApplication.instance!!.applicationContext,
            packageName
        )
        return if (main.isNotEmpty()) {
            (Intent(StringDecoder.decode("")).apply {
                addCategory(StringDecoder.decode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(packageName, main)
            })
        } else null
    }

    /**
     * Any null fragment or URI returns silently, so no crop screen opens and no result arrives.
     */
    private fun startCrop(
        aspectX: Float,
        aspectY: Float,
        fragment: Fragment?,
        sourceUri: Uri?,
        destinationUri: Uri?,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        fragment ?: return
        sourceUri ?: return
        destinationUri ?: return

        val uCrop = UCrop.of(sourceUri, destinationUri, dataSource)

        val options = UCrop.Options()

        // The label truncates the ratio to integers, e.g. 16f and 9f give "16:9", while the float
        // values passed alongside keep the exact ratio.
        options.setAspectRatioOptions(
            0, AspectRatio(
                "${aspectX.toInt()}:${aspectY.toInt()}",
                aspectX,
                aspectY
            )
        )
        uCrop.withOptions(
            options
        )
        uCrop.setImageEngine(object : UCropImageEngine {
            // Loads the preview with Glide; any null argument skips loading.
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                context ?: return
                url ?: return
                imageView ?: return
                Glide.with(context).load(url).into(imageView)
            }

            override fun loadImage(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                callback: UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {

            }

        })
        // Starting from the fragment delivers the crop result to that fragment's activity-result
        // handling under requestCode.
        uCrop.start(fragment.requireContext(), fragment, requestCode)

    }

    /**
     * Takes capture group 1 of the first match and returns the text before the first split
     * delimiter; no match gives an empty string.
     */
    private fun firstMatchToken(input: String): String {
        val matcher = Pattern.compile(StringDecoder.decode("")).matcher(input)
        if (!matcher.find()) return ""
        val matchGroup = matcher.group(1) ?: return ""
        val parts = Regex(StringDecoder.decode("")).split(matchGroup)
        return if (parts.isNotEmpty()) parts[0] else ""
    }

    /**
     * Invokes a static method by reflection; any failure, including a null result failing the
     * String cast, is logged and gives an empty string.
     */
    private fun readSystemProperty(): String {
        return try {
            val clazz = Class.forName(StringDecoder.decode(""))
            clazz.getMethod(StringDecoder.decode("")).invoke(clazz) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Pinning needs API 26 or later, one of the listed ROM types, and the widget manager's own
     * report; the manager is queried only when the earlier checks pass.
     */
    fun isPinWidgetSupported(): Boolean {
        val appWidgetProviderInfo =
            AppWidgetManager.getInstance(MainApplication.instance)
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo()
                    .name
                        ) && appWidgetProviderInfo.isRequestPinAppWidgetSupported()

    }
}
