/*
 * Writes to Logcat through android.util.Log.println, gated by one shared enabled flag. Every
 * setter writes that flag and every is* query reads it, so they are interchangeable. Each named
 * method picks a priority (verbose, debug, info, warn or error) and routes to write. The overloads
 * that take a level accept only Log.VERBOSE through Log.ASSERT and fall back to a default priority
 * for anything else.
 */
package unnamed

import android.util.Log

/**
 * 日志工具：调试开关打开时写入 Logcat
 */
object Logger4 {
    /**
     * Starts false, so nothing is logged until setDebug or setEnabled passes true.
     */
    private var enabled = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        enabled = debug
    }

    @JvmStatic
    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun isLoggable(): Boolean = enabled

    @JvmStatic
    fun isDebug(): Boolean = enabled

    @JvmStatic
    fun isDebugEnabled(): Boolean = enabled

    @JvmStatic
    fun isLogEnabled(): Boolean = enabled

    private fun write(priority: Int, tag: String?, msg: Any?) {
        // A null tag becomes an empty tag. A null msg becomes the text "null", because Kotlin's
        // toString on a nullable receiver returns that.
        if (enabled) Log.println(priority, tag ?: "", msg.toString())
    }

    @JvmStatic
    fun log(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    /**
     * A level that is not an Int from 2 to 7 (Log.VERBOSE to Log.ASSERT) falls back to INFO. Level
     * 5 logs as WARN, while 9 or the string "5" log as INFO.
     */
    @JvmStatic
    fun log(tag: String?, msg: Any?, level: Any?) = write(if (level is Int && level in Log.VERBOSE..Log.ASSERT) level else Log.INFO, tag, msg)

    /** 带级别（Log.VERBOSE..Log.ASSERT）的调试日志 */
    @JvmStatic
    fun trace(tag: String?, msg: Any?, level: Int) = write(if (level in Log.VERBOSE..Log.ASSERT) level else Log.DEBUG, tag, msg)

    /**
     * Delegates to log, so an out-of-range level becomes INFO here, unlike the DEBUG fallback of
     * the Int overload.
     */
    @JvmStatic
    fun trace(tag: String?, msg: Any?, level: Any?) = log(tag, msg, level)

    /**
     * The flag is added after a space, so msg "load" with flag true gives "load true", and a null
     * flag prints as "null".
     */
    @JvmStatic
    fun logFlagged(tag: String?, msg: Any?, flag: Any?) = write(Log.INFO, tag, "$msg $flag")

    /**
     * Builds the message the same way, so msg "show" with extra 3 gives "show 3".
     */
    @JvmStatic
    fun logWithExtra(tag: String?, msg: Any?, extra: Any?) = write(Log.INFO, tag, "$msg $extra")

    @JvmStatic
    fun verbose(tag: String?, msg: Any?) = write(Log.VERBOSE, tag, msg)

    @JvmStatic
    fun logVerbose(tag: String?, msg: Any?) = write(Log.VERBOSE, tag, msg)

    @JvmStatic
    fun d(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun logDebug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logInfo(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logEvent(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logLoad(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logShow(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logMessage(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logInteraction(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logDetail(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun logReject(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun report(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)

    @JvmStatic
    fun logWarn(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)

    @JvmStatic
    fun logWarning(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)

    @JvmStatic
    fun logError(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
}
