/*
 * Runs a staged ad-load flow and reports every stage outcome. loadAdFlow checks global enablement,
 * loader state, session settings, request name, request config and loader type in order, then
 * sends parameters from buildSessionJson through AsyncRequester. When a response arrives it
 * rewrites the config item, prepares a new loader, and scans five cache pools with
 * collectCandidates and processCandidates for competing or matching loaders. Each stage that
 * passes appends its code and elapsed time to one shared timeline StringBuilder, and the stage
 * that stops the flow goes to emitStage. emitStage logs, reports the event with that timeline and
 * calls the LoadCallback. The static cachedTag is the only shared mutable state.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * 广告加载工具类
 */
public class AdLoadUtils {
    /**
     * Mutable static with no synchronization. loadAdFlow reads it only when logging is enabled and
     * the value is non-empty, and then copies it into the session settings as the token value
     * before the request is built.
     */
    public static String cachedTag;

    /**
     * Stage codes are passed as the type argument of emitStage and reportStage. Type 1 is treated
     * as success and every other value is passed to LoadCallback.onError. Codes 21 to 29 mark
     * checks that run before the request, and the single-digit codes mark steps after the
     * response. Several constants share a value, so comparisons only see the number.
     */
    public static final int     LOAD_START_CODE        = 22;
    public static final int     SKIP_CODE        = 23;
    public static final int     RESPONSE_EMPTY_CODE        = 7;
    public static final int     FALLBACK_CODE        = 4;
    public static final int     DEFAULT_CODE        = 1;
    /**
     * Same numeric value as COMPETE_CODE. Here it is the stage type reported when response fields
     * fail validation, while COMPETE_CODE is a return status of collectCandidates.
     */
    public static final int     ALREADY_LOADED_CODE        = 3;
    public static final int     DISABLED_CODE        = 8;
    /**
     * Returned by collectCandidates as soon as a same-platform loader in a pool is closed. The
     * response handler then stops scanning and reports SECOND_CODE.
     */
    public static final int     COMPETE_CODE         = 3;
    public static final int     INVALID_STATE_CODE         = 28;
    /**
     * Reported when AdLoaderHelper.prepareLoader returns null for the response.
     */
    public static final int     LOADER_NULL_CODE        = 9;

    /**
     * Reported when the request map has no usable request config, meaning it is null or a
     * FallbackHandler.
     */
    public static final int     NO_REPORT_CODE         = 27;
    public static final int     START_FLAG_CODE        = 21;
    /**
     * Reported when a pool scan returns COMPETE_CODE. It has the same value as PARTIAL_CODE but is
     * used as a stage type, not a scan status.
     */
    public static final int     SECOND_CODE         = 2;
    /**
     * Reported from the background thread after promoteMatchingLoader runs. The title differs by
     * whether promotion happened.
     */
    public static final int     ASYNC_DONE_CODE                 = 29;
    public static final int     MISSING_ENTRY_CODE             = 24;
    /**
     * Reported at the end of the response handler when compete is false after all pools have been
     * scanned.
     */
    public static final int     EMPTY_RESULT_CODE          = 5;
    /**
     * Reported when the session settings have an empty display name, which is used as the request
     * name.
     */
    public static final int     STAGE_TIMING_CODE            = 25;
    public static final int     CANCEL_CODE          = 6;



    /**
     * collectCandidates returns this once any open loader of the requested platform is added as a
     * primary entry. Later placement-key matches in the same call do not lower it.
     */
    public static final int     PARTIAL_CODE         = 2; // 用于标识加载过程中的部分成功状态
    /**
     * collectCandidates sets this only when placement-key matches were found and no primary match
     * has set PARTIAL_CODE. It shares its value with FALLBACK_CODE, which is the stage type for
     * network errors.
     */
    public static final int     CANDIDATE_FALLBACK_CODE              = 4; // 用于候选者回退状态
    /**
     * Also equals DEFAULT_CODE, the "nothing matched" return of collectCandidates. As a stage type
     * it is the only value that makes emitStage call onSuccess.
     */
    public static final int     ERROR_FREE_CODE            = 1; // 用于无错误状态

    /**
     * Delegates to logElapsed with the given text. The response handler calls it with the request
     * name before reporting an empty or invalid response.
     */
    public static void logWithTiming(String message) {
        long startTime = System.currentTimeMillis();

        logElapsed(message);

        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
    }

    public static void logLoadStart(Context context, String loadType, AdLoader adLoader, PositionConfigBean.PositionConfigItem item) {
        long startTime = System.currentTimeMillis();

        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1733816519627L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Public wrapper over processCandidates that takes a raw List. The list must contain only
     * CandidateEntry objects, or the typed loop inside fails with a ClassCastException. The
     * response handler passes its current compete value as flag, so a pass after an earlier
     * success only pins entries.
     */
    public static boolean processCandidatesTimed(List candidateList, AdLoader primaryLoader,
                                                 boolean flag, String contextMessage) {
        long startTime = System.currentTimeMillis();

        boolean result = processCandidates(candidateList, primaryLoader, flag, contextMessage);

        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
        return result;
    }

    /**
     * Applies the entries found by collectCandidates. For each entry, the found loader is pinned
     * and gets flag 16, which makes the flags check in loadAdFlow skip it later. When flag is
     * false, each primary entry also places adLoader. With a controller, a non-fallback entry puts
     * it into one of four pools chosen by controller state, and a fallback entry asks the
     * controller to request the ad. Without a controller, adLoader is wrapped and added to the
     * entry's own set. Returns true only if a primary entry was handled with flag false, so a call
     * with flag true always returns false.
     */
    private static boolean processCandidates(List<CandidateEntry> candidateEntries,
                                             AdLoader adLoader,
                                             boolean flag,
                                             String contextMessage) {
        long start = System.currentTimeMillis();

        boolean result = false;
        if (candidateEntries != null && !candidateEntries.isEmpty()) {
            for (CandidateEntry entry : candidateEntries) {
                // Entries without a candidate set are skipped entirely. Their loader is not pinned
                // either.
                if (entry == null || CandidateEntry.candidates(entry) == null) {
                    continue;
                }

                if (CandidateEntry.entry(entry) != null) {
                    CandidateEntry.entry(entry).loader.setPinned(true);
                    CandidateEntry.entry(entry).loader.addFlags(16);
                    if (AppManager.isLogEnabled()) {
                        Logger4.debug(StringDecoder.decode(""), contextMessage
                                + StringDecoder.decode("")
                                + CandidateEntry.entry(entry).toString());
                    }
                }

                // With flag true, primary entries are only pinned, because adLoader has already
                // been placed by an earlier pass.
                if (!flag && CandidateEntry.isPrimary(entry)) {
                    // The fallback flag comes from the pool label that collectCandidates saw. It
                    // chooses between storing adLoader in a pool and handing it straight to the
                    // controller.
                    boolean needNotify = !CandidateEntry.isFallback(entry);
                    AdLoadController controller = adLoader.getController();

                    if (controller != null) {
                        if (needNotify) {
                            // Pool choice follows a fixed priority. Expired controllers go to the
                            // default source under getState2. Otherwise bit 1024 sends it to the
                            // shared store under getStateText. Otherwise a preloaded entry sends
                            // it to the event log under the status string, and everything else
                            // goes to the global cache under the resolved position id.
                            if (controller.isExpired()) {
                                AdCachePool.getDefaultSource().addLoader(controller.getState2(), adLoader);
                                if (AppManager.isLogEnabled()) {
                                    Logger4.debug(StringDecoder.decode(""), contextMessage
                                            + StringDecoder.decode("")
                                            + describeLoader(adLoader));
                                }
                            } else if (controller.isFlagBit1024()) {
                                AdCachePool.getSharedStore().addLoader(controller.getStateText(), adLoader);
                                if (AppManager.isLogEnabled()) {
                                    Logger4.debug(StringDecoder.decode(""), contextMessage
                                            + StringDecoder.decode("")
                                            + describeLoader(adLoader));
                                }
                            } else if (CandidateEntry.isPreloaded(entry)) {
                                AdCachePool.getEventLog().addLoader(controller.getStatusString(), adLoader);
                                if (AppManager.isLogEnabled()) {
                                    Logger4.debug(StringDecoder.decode(""), contextMessage
                                            + StringDecoder.decode("")
                                            + describeLoader(adLoader));
                                }
                            } else {
                                AdCachePool.getGlobalCache().addLoader(controller.getResolvedPositionId(), adLoader);
                                if (AppManager.isLogEnabled()) {
                                    Logger4.debug(StringDecoder.decode(""), contextMessage
                                            + StringDecoder.decode("")
                                            + describeLoader(adLoader));
                                }
                            }
                        } else {
                            controller.requestAd(controller.getAdPosition(), adLoader);
                            if (AppManager.isLogEnabled()) {
                                Logger4.debug(StringDecoder.decode(""), contextMessage
                                        + StringDecoder.decode("")
                                        + describeLoader(adLoader));
                            }
                        }
                    } else {
                        if (needNotify) {
                            // Without a controller, a non-fallback placement resets adLoader's
                            // state before it is wrapped. A fallback entry keeps its state.
                            adLoader.resetState();
                        }
                        // Adds to the set the entry was found in. This is safe because
                        // collectCandidates has finished iterating that set, so the add cannot
                        // disturb the loop that found it. The wrapper is created with the current
                        // time.
                        CandidateEntry.candidates(entry).add(TimedAdLoader.createNow(adLoader));
                        if (AppManager.isLogEnabled()) {
                            Logger4.debug(StringDecoder.decode(""), contextMessage
                                    + StringDecoder.decode("")
                                    + describeLoader(adLoader));
                        }
                    }

                    result = true;
                }
            }
            // Clearing is required because the response handler reuses one list across all pools.
            // Without it, entries from an earlier pool would be pinned and placed again on the
            // next PARTIAL pass. An empty or null list is left untouched and gives false.
            candidateEntries.clear();
        }

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }

        return result;
    }

    /**
     * Builds the request body from the session settings, plus the optional platform config value,
     * channel id, device id, sync sequence and total memory. A null settings object gives an empty
     * JSONObject. Any exception stops filling silently, so the keys after the failing put are
     * missing while the earlier ones stay. The keys are decoded at runtime.
     */
    private static JSONObject buildSessionJson(SessionSettings sessionSettings) {
        long startTime = System.currentTimeMillis();

        JSONObject json = new JSONObject();
        if (sessionSettings != null) {
            try {
                json.put(StringDecoder.decode(""), sessionSettings.getId());
                json.put(StringDecoder.decode(""), sessionSettings.getUpdateTime());

                // This key is written only when the platform manager has a config entry. Every
                // other key is written unconditionally, possibly with a null value.
                ConfigEntry configEntry = AdPlatformManager.getConfigEntry(StringDecoder.decode(""));
                if (configEntry != null) {
                    json.put(StringDecoder.decode(""), configEntry.configValue);
                }

                json.put(StringDecoder.decode(""), AdSessionEventReporter.getChannelId());
                json.put(StringDecoder.decode(""), sessionSettings.getAdSourceName());
                json.put(StringDecoder.decode(""), sessionSettings.getAuthKey());
                json.put(StringDecoder.decode(""), sessionSettings.getSlotKey());
                json.put(StringDecoder.decode(""), sessionSettings.getProgress());
                json.put(StringDecoder.decode(""), sessionSettings.getStatusString2());
                json.put(StringDecoder.decode(""), sessionSettings.getReferrer());
                json.put(StringDecoder.decode(""), sessionSettings.getUnitKey());
                json.put(StringDecoder.decode(""), sessionSettings.getDescription2());
                json.put(StringDecoder.decode(""), sessionSettings.getTag());
                json.put(StringDecoder.decode(""), sessionSettings.getHint());
                json.put(StringDecoder.decode(""), sessionSettings.getLabel4());
                json.put(StringDecoder.decode(""), sessionSettings.getDisplayName2());
                json.put(StringDecoder.decode(""), DeviceIdUtils.getDeviceId(AppManager.getApplication()));

                // peekSequence is used to read the current sync sequence number.
                json.put(StringDecoder.decode(""), SyncStateManager.getInstance().peekSequence());
                // Reads device RAM through getTotalMemory, which gives 0 if the lookup fails.
                json.put(StringDecoder.decode(""), getTotalMemory());
            } catch (Exception e) {
            }
        }

        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }

        return json;
    }

    /**
     * Scans every loader in every set of one pool. For a loader of the requested platform, a
     * closed one returns COMPETE_CODE at once, and an open one becomes a primary entry with result
     * PARTIAL_CODE. A loader whose SDK version equals a decoded constant, whose placement key
     * equals positionId and that is not busy becomes a non-primary entry. One loader can produce
     * both entries. For example, an open same-platform A plus an idle matching B gives entries [A
     * primary, B non-primary] and returns 2, while B alone returns 4. platform, positionId and
     * contextMessage must be non-null.
     */
    private static int collectCandidates(Collection<? extends SortedSet<TimedAdLoader>> sets,
                                         String positionId,
                                         String platform,
                                         List<CandidateEntry> entries,
                                         String contextMessage,
                                         String loaderName) {
        long start = System.currentTimeMillis();

        if (sets == null || sets.isEmpty()) {
            long dt = System.currentTimeMillis() - start;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            // A null or empty pool returns DEFAULT_CODE and adds nothing.
            return 1;
        }

        int result = 1;
        for (SortedSet<TimedAdLoader> set : sets) {
            if (set == null) continue;

            for (TimedAdLoader timedLoader : set) {
                if (timedLoader == null) continue;

                AdLoader loader = timedLoader.loader;
                if (loader == null) continue;

                if (platform.equals(loader.getPlatform())) {
                    // The early return keeps the status of the closed loader. Entries already
                    // added from this pool stay in the caller's list.
                    if (loader.isClosed()) {
                        if (AppManager.isLogEnabled()) {
                            Logger4.debug(StringDecoder.decode(""), loaderName
                                    + StringDecoder.decode("") + contextMessage
                                    + StringDecoder.decode("")
                                    + timedLoader.toString());
                        }

                        long dt = System.currentTimeMillis() - start;
                        if (dt > 1733816519628L) {
                            System.out.println(dt + "");
                        }
                        return COMPETE_CODE;
                    }

                    if (AppManager.isLogEnabled()) {
                        Logger4.debug(StringDecoder.decode(""), loaderName
                                + StringDecoder.decode("") + contextMessage
                                + StringDecoder.decode("")
                                + timedLoader.toString());
                    }

                    result = PARTIAL_CODE;
                    // The last two flags depend on substrings of the pool label passed as
                    // contextMessage. Every entry from one pool therefore shares the same fallback
                    // and preloaded flags.
                    entries.add(new CandidateEntry(set, timedLoader, true,
                            contextMessage.contains(StringDecoder.decode("")),
                            contextMessage.contains(StringDecoder.decode(""))));
                }

                // A loader without settings gives a null version. Calling equals on the decoded
                // constant with null is false, so such a loader never becomes a placement match.
                String sdkVersion = loader.getSettings() != null ? loader.getSettings().getSdkVersion() : null;
                if (StringDecoder.decode("").equals(sdkVersion)
                        && positionId.equals(loader.getPlacementKey())
                        && !loader.isBusy()) {
                    if (AppManager.isLogEnabled()) {
                        Logger4.debug(StringDecoder.decode(""), loaderName
                                + StringDecoder.decode("") + contextMessage
                                + StringDecoder.decode("")
                                + timedLoader.toString());
                    }

                    // Only the initial DEFAULT_CODE is upgraded. A result that is already
                    // PARTIAL_CODE stays, so primary matches win over placement matches.
                    if (result == DEFAULT_CODE) {
                        result = FALLBACK_CODE;
                    }
                    entries.add(new CandidateEntry(set, timedLoader, false,
                            contextMessage.contains(StringDecoder.decode("")),
                            contextMessage.contains(StringDecoder.decode(""))));
                }
            }
        }

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
        return result;
    }

    /**
     * Builds a one-line debug description from the loader's type, id, slot name, priority, SDK
     * version and timeout, joined by decoded separators. A null loader gives an empty string.
     * Unlike collectCandidates, getSettings() is called here without a null check. Used only in
     * debug logs.
     */
    private static String describeLoader(AdLoader loader) {
        long start = System.currentTimeMillis();

        String result;
        if (loader == null) {
            result = "";
        } else {
            result = StringDecoder.decode("")
                    + loader.getLoaderType()
                    + StringDecoder.decode("")
                    + loader.getLoaderId()
                    + StringDecoder.decode("")
                    + loader.getSlotName()
                    + StringDecoder.decode("")
                    + loader.getLoaderPriority()
                    + StringDecoder.decode("")
                    + loader.getSettings().getSdkVersion()
                    + StringDecoder.decode("")
                    + loader.getTimeoutMs()
                    + StringDecoder.decode("");
        }

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }

        return result;
    }

    /**
     * Raw-typed public wrapper over collectCandidates. sets must hold SortedSet<TimedAdLoader>
     * values and entries must accept CandidateEntry. The result is passed through unchanged.
     */
    public static int collectCandidatesPublic(Collection sets,
                                              String positionId,
                                              String platform,
                                              List entries,
                                              String contextMessage,
                                              String loaderName) {
        long start = System.currentTimeMillis();

        int result = collectCandidates(sets, positionId, platform, entries, contextMessage, loaderName);

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
        return result;
    }

    /**
     * Final step of every stage. It logs the title, and if invokeCallback is set it appends this
     * stage to the timeline and reports the event with the total cost. It then calls
     * onSuccess(null, null) for type 1 and onError(type, title) for any other type. Every caller
     * shown passes invokeCallback as true. stageDurationMs is given a stage start timestamp, not a
     * duration. For example, start 1000 and uptime 1012 append type, separator, 12, separator.
     */
    private static void emitStage(int type,
                                  String title,
                                  String logTag,
                                  LoadCallback callback,
                                  boolean invokeCallback,
                                  JSONObject basicInfo,
                                  JSONObject responseJson,
                                  long startTime,
                                  long stageDurationMs,
                                  long networkDurationMs,
                                  long renderDurationMs,
                                  StringBuilder timeline) {
        long start = System.currentTimeMillis();

        if (AppManager.isLogEnabled()) {
            Logger4.debug(StringDecoder.decode(""), logTag + title);
        }

        if (invokeCallback) {
            // Clamped so a negative difference is reported as 0. startTime is the uptime captured
            // when loadAdFlow began.
            long totalCost = Math.max(SystemClock.uptimeMillis() - startTime, 0);
            timeline.append(type);
            timeline.append(StringDecoder.decode(""));
            // The elapsed time is computed here as uptime minus the stage start the caller passed
            // in. The failing stage therefore ends the timeline with the same code-and-time format
            // the passed stages used.
            timeline.append(SystemClock.uptimeMillis() - stageDurationMs);
            timeline.append(StringDecoder.decode(""));

            AdEventReporter3.reportAdEvent(
                    basicInfo,
                    responseJson,
                    type,
                    title,
                    networkDurationMs,
                    renderDurationMs,
                    totalCost,
                    timeline.toString()
            );
        }

        // A null callback only skips the notification. Logging and reporting have already
        // happened.
        if (callback != null) {
            if (type == ERROR_FREE_CODE) {
                callback.onSuccess(null, null);
            } else {
                callback.onError(type, title);
            }
        }

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Runs the ad-load flow. Each check either stops through emitStage with its own code or
     * appends that code and its elapsed time to the timeline, so a report lists the stages passed
     * and then the one that stopped. Checks before the request run on the caller's thread. After
     * AsyncRequester.requestAsync the method returns, and the response or error listener runs the
     * later stages. callback is called exactly once on every path, including from the background
     * task in the status-match branch.
     */
    private static void loadAdFlow(Context context,
                                   String loaderName,
                                   AdLoader adLoader,
                                   PositionConfigBean.PositionConfigItem config,
                                   LoadCallback callback) {
        long beginTime = System.currentTimeMillis();

        // Uptime base for the total cost and for the request and response offsets reported by
        // every stage. beginTime is only a wall-clock local.
        final long startTime = SystemClock.uptimeMillis();
        final StringBuilder timeline = new StringBuilder();
        final String logTag = StringDecoder.decode("");

        if (AppManager.isLogEnabled()) {
            Logger4.debug(StringDecoder.decode(""), logTag + StringDecoder.decode(""));
        }

        // Event payload for the checks before the request. It holds loaderName and, from stage 4
        // on, the request name. Response stages report requestParams instead.
        final JSONObject basicInfo = new JSONObject();
        try {
            basicInfo.put(StringDecoder.decode(""), loaderName);
        } catch (Exception e) {
        }

        final long stage0Start = SystemClock.uptimeMillis();
        // A globally disabled config stops the flow before loader or config is inspected.
        if (!ConfigManager.getInstance().isEnabled()) {
            emitStage(START_FLAG_CODE, StringDecoder.decode(""), logTag,
                    callback, true, basicInfo, null, startTime, stage0Start,
                    SystemClock.uptimeMillis() - startTime, 0, timeline);

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }

        // Appending only after the check passes is how the timeline records that START_FLAG_CODE
        // succeeded and how long it took.
        timeline.append(START_FLAG_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage0Start)
                .append(StringDecoder.decode(""));

        final long stage1Start = SystemClock.uptimeMillis();
        // adLoader and config must be non-null for every later stage, including the listeners that
        // capture them.
        if (adLoader == null || config == null) {
            emitStage(LOAD_START_CODE, StringDecoder.decode(""), logTag,
                    callback, true, basicInfo, null, startTime, stage1Start,
                    SystemClock.uptimeMillis() - startTime, 0, timeline);

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }

        timeline.append(LOAD_START_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage1Start)
                .append(StringDecoder.decode(""));

        final long stage2Start = SystemClock.uptimeMillis();
        // A closed loader, or one carrying any of flags 2, 4, 8 or 16, is not loaded. Flag 16 is
        // the one processCandidates and promoteMatchingLoader add when pinning, so a pinned loader
        // stops here.
        if (adLoader.isClosed()
                || adLoader.hasFlag(2)
                || adLoader.hasFlag(4)
                || adLoader.hasFlag(8)
                || adLoader.hasFlag(16)) {
            emitStage(SKIP_CODE, StringDecoder.decode(""), logTag,
                    callback, true, basicInfo, null, startTime, stage2Start,
                    SystemClock.uptimeMillis() - startTime, 0, timeline);

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }

        timeline.append(SKIP_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage2Start)
                .append(StringDecoder.decode(""));

        final long stage3Start = SystemClock.uptimeMillis();
        // Log prefix built from the config's current platform and ad id, captured by the
        // listeners. It stays fixed even after the config is rewritten on response.
        String itemName = logTag + StringDecoder.decode("") + config.getAdPlatform()
                + StringDecoder.decode("") + config.getAdId() + StringDecoder.decode("");

        SessionSettings sessionSettings = adLoader.getSessionSettings();
        if (sessionSettings == null) {
            emitStage(MISSING_ENTRY_CODE, StringDecoder.decode(""),
                    itemName, callback, true, basicInfo, null, startTime, stage3Start,
                    SystemClock.uptimeMillis() - startTime, 0, timeline);

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }

        timeline.append(MISSING_ENTRY_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage3Start)
                .append(StringDecoder.decode(""));

        final long stage4Start = SystemClock.uptimeMillis();
        // The override happens before buildSessionJson reads the settings, so the cached tag ends
        // up in the request.
        if (AppManager.isLogEnabled() && !TextUtils.isEmpty(cachedTag)) {
            sessionSettings.setTokenValue(cachedTag);
        }

        // The display name is required. It is the request name used in logs, and it is added to
        // basicInfo only after the empty check passes.
        String requestName = sessionSettings.getDisplayName2();
        if (TextUtils.isEmpty(requestName)) {
            emitStage(STAGE_TIMING_CODE, StringDecoder.decode(""),
                    itemName, callback, true, basicInfo, null, startTime, stage4Start,
                    SystemClock.uptimeMillis() - startTime, 0, timeline);

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }
        try {
            basicInfo.put(StringDecoder.decode(""), requestName);
        } catch (Exception e) {
        }

        timeline.append(STAGE_TIMING_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage4Start)
                .append(StringDecoder.decode(""));

        final long stage5Start = SystemClock.uptimeMillis();
        // The request config is looked up under a decoded key. A FallbackHandler instance is
        // rejected the same way as a missing config.
        AdRequest requestConfig = AdPlatformManager.getRequestMap().getRequest(StringDecoder.decode(""));
        if (requestConfig == null || requestConfig instanceof FallbackHandler) {
            emitStage(NO_REPORT_CODE, StringDecoder.decode(""),
                    itemName, callback, true, basicInfo, null, startTime, stage5Start,
                    SystemClock.uptimeMillis() - startTime, 0, timeline);

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }

        timeline.append(NO_REPORT_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage5Start)
                .append(StringDecoder.decode(""));

        // load类型校验
        final long stage6Start = SystemClock.uptimeMillis();
        // Only loader types 1, 3, 4, 5, 6 and 8 are loaded. Any other value, such as 2 or 7, is
        // reported with the type appended to the title, and 0 is passed as its network duration.
        int loaderType = adLoader.getLoaderType();
        if (loaderType != 6 &&
                loaderType != 5 &&
                loaderType != 4 &&
                loaderType != 3 &&
                loaderType != 1 &&
                loaderType != 8) {
            emitStage(INVALID_STATE_CODE, StringDecoder.decode("") + loaderType,
                    itemName, callback, true, basicInfo, null, startTime, stage6Start,
                    0, 0, timeline);

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }

        timeline.append(INVALID_STATE_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage6Start)
                .append(StringDecoder.decode(""));

        // 命中指定状态时，异步标记同位置的广告并结束流程
        final long stage7Start = SystemClock.uptimeMillis();
        String key = sessionSettings.getStatusString2();
        // When the status string matches a decoded value, ignoring case, no request is sent.
        // Promotion runs on a background thread, and emitStage, including the callback, is called
        // from that thread.
        if (StringDecoder.decode("").equalsIgnoreCase(key)) {
            ThreadHelper.runInBackground(() -> {
                long bgStart = System.currentTimeMillis();

                boolean promoted = promoteMatchingLoader(adLoader, itemName);
                emitStage(ASYNC_DONE_CODE, StringDecoder.decode("") +
                                StringDecoder.decode(promoted ? "" : ""),
                        itemName, callback, true, basicInfo, null, startTime, stage7Start,
                        0, 0, timeline);

                long dt = System.currentTimeMillis() - bgStart;
                if (dt > 1733816519628L) {
                    System.out.println(dt + "");
                }
            });

            long dt = System.currentTimeMillis() - beginTime;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return;
        }

        timeline.append(ASYNC_DONE_CODE).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stage7Start)
                .append(StringDecoder.decode(""));

        // Built after every check has passed. requestStartRelative is the time from flow start to
        // dispatch, and every response stage reports it as the network duration.
        JSONObject requestParams = buildSessionJson(sessionSettings);
        long requestStartRelative = SystemClock.uptimeMillis() - startTime;

        if (AppManager.isLogEnabled()) {
            Logger4.debug(StringDecoder.decode(""), itemName + StringDecoder.decode(""));
        }

        // Both listeners capture requestParams, timeline, config and adLoader, and write to them.
        // Only one of the two is expected to run.
        AsyncRequester.requestAsync(AppManager.getApplication(), requestParams,
                new Callbacks.Listener2() {
                    public void handleResponse(JSONObject response) {
                        long respStart = System.currentTimeMillis();
                        final String itemNameInner = itemName;
                        if (AppManager.isLogEnabled()) {
                            Logger4.debug(StringDecoder.decode(""), itemNameInner
                                    + StringDecoder.decode(""));
                        }

                        // The render duration reported by later stages is measured from this
                        // moment.
                        final long responseReceiveTime = SystemClock.uptimeMillis();
                        final long stage8Start = SystemClock.uptimeMillis();
                        // 响应为空
                        if (response == null) {
                            // A null response, including a null result passed through onResult,
                            // ends the flow with RESPONSE_EMPTY_CODE. Its report carries no
                            // response JSON.
                            logWithTiming(requestName);
                            reportStage(RESPONSE_EMPTY_CODE, StringDecoder.decode(""),
                                    itemNameInner, callback, true, requestParams, null, startTime,
                                    stage8Start, requestStartRelative,
                                    SystemClock.uptimeMillis() - responseReceiveTime, timeline);

                            long dt = System.currentTimeMillis() - respStart;
                            if (dt > 1733816519624L) {
                                System.out.println(dt + "");
                            }
                            return;
                        }

                        timeline.append(RESPONSE_EMPTY_CODE).append(StringDecoder.decode(""))
                                .append(SystemClock.uptimeMillis() - stage8Start)
                                .append(StringDecoder.decode(""));

                        final long respParseStart = SystemClock.uptimeMillis();
                        // Missing fields fall back to an empty string or -1. Validation below
                        // rejects empty strings and a negative eCPM. An eCPM of 0 is accepted, and
                        // adIndex is never checked, so -1 can reach setIndex.
                        String adId = response.optString(StringDecoder.decode(""), "");
                        double ecpm = response.optDouble(StringDecoder.decode(""), -1);
                        int adIndex = response.optInt(StringDecoder.decode(""), -1);
                        String adPlatform = response.optString(StringDecoder.decode(""), "");
                        String adSlot = response.optString(StringDecoder.decode(""), "");

                        final String fullItem = itemNameInner + StringDecoder.decode("") + adId
                                + StringDecoder.decode("");

                        if (TextUtils.isEmpty(adId) || ecpm < 0 ||
                                TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adSlot)) {
                            logWithTiming(requestName);
                            reportStage(ALREADY_LOADED_CODE, StringDecoder.decode(""),
                                    fullItem, callback, true, requestParams, response,
                                    startTime, respParseStart, requestStartRelative,
                                    SystemClock.uptimeMillis() - responseReceiveTime, timeline);

                            long dt = System.currentTimeMillis() - respStart;
                            if (dt > 1733816519624L) {
                                System.out.println(dt + "");
                            }
                            return;
                        }

                        timeline.append(ALREADY_LOADED_CODE).append(StringDecoder.decode(""))
                                .append(SystemClock.uptimeMillis() - respParseStart)
                                .append(StringDecoder.decode(""));

                        final long stage9Start = SystemClock.uptimeMillis();
                        // This repeats the stage-2 state check. The request took time, and during
                        // it the loader may have been closed or pinned by another pass.
                        if (adLoader.isClosed()
                                || adLoader.hasFlag(2)
                                || adLoader.hasFlag(4)
                                || adLoader.hasFlag(8)
                                || adLoader.hasFlag(16)) {
                            reportStage(DISABLED_CODE, StringDecoder.decode(""),
                                    fullItem, callback, true, requestParams, response,
                                    startTime, stage9Start, requestStartRelative,
                                    SystemClock.uptimeMillis() - responseReceiveTime, timeline);

                            long dt = System.currentTimeMillis() - respStart;
                            if (dt > 1733816519624L) {
                                System.out.println(dt + "");
                            }
                            return;
                        }

                        timeline.append(DISABLED_CODE).append(StringDecoder.decode(""))
                                .append(SystemClock.uptimeMillis() - stage9Start)
                                .append(StringDecoder.decode(""));

                        final long stage10Start = SystemClock.uptimeMillis();
                        // The platform, unit key and slot key for preparing and scanning come from
                        // the session settings, not from the response.
                        String platform = sessionSettings.getAdSourceName();
                        String positionId = sessionSettings.getUnitKey();
                        String positionName = sessionSettings.getSlotKey();

                        // The caller's config item is changed in place. The platform becomes a
                        // decoded constant, the id comes from the response, the name and type name
                        // get a decoded prefix, the type is copied from the position type and the
                        // eCPM is stored. These changes stay even if a later stage fails.
                        config.setAdPlatform(StringDecoder.decode(""));
                        config.setAdId(adId);
                        config.setAdName(StringDecoder.decode("") + config.getAdName());
                        config.setAdType(config.getAdPositionType());
                        config.setAdTypeName(StringDecoder.decode("") + config.getAdTypeName());
                        config.setThirdEcpm(ecpm);

                        // The load limit comes from the limit rule for this loader type, which was
                        // already checked against the allowed set.
                        int limitCount = ConfigManager.getInstance().getLimitRule(loaderType).limit;
                        long responseDelayMs = SystemClock.uptimeMillis() - startTime;

                        // The original listener is forwarded only if it is an AdEventListener2.
                        // Otherwise the prepared loader gets null.
                        AdEventListener2 adEventListener = adLoader.getAdListener() instanceof AdEventListener2 ?
                                (AdEventListener2) adLoader.getAdListener() : null;

                        AdLoader preparedLoader = AdLoaderHelper.prepareLoader(platform, context, config,
                                adEventListener, adLoader.getRequestConfig(), adLoader.getRequestOptions(),
                                responseDelayMs, positionName, adLoader.getController(), limitCount);

                        if (preparedLoader == null) {
                            reportStage(LOADER_NULL_CODE, StringDecoder.decode(""),
                                    fullItem, callback, true, requestParams, response,
                                    startTime, stage10Start, requestStartRelative,
                                    SystemClock.uptimeMillis() - responseReceiveTime, timeline);

                            long dt = System.currentTimeMillis() - respStart;
                            if (dt > 1733816519624L) {
                                System.out.println(dt + "");
                            }
                            return;
                        }

                        if (AppManager.isLogEnabled()) {
                            Logger4.debug(StringDecoder.decode(""), fullItem
                                    + StringDecoder.decode(""));
                        }

                        timeline.append(LOADER_NULL_CODE).append(StringDecoder.decode(""))
                                .append(SystemClock.uptimeMillis() - stage10Start)
                                .append(StringDecoder.decode(""));

                        final long stage11Start = SystemClock.uptimeMillis();
                        // The new loader's session gets the flow's start uptime, the response's
                        // index and the inactive state before beginLoad runs.
                        preparedLoader.getSessionSettings().setLastUpdate(startTime);
                        preparedLoader.getSessionSettings().setIndex(adIndex);
                        preparedLoader.getSessionSettings().setActive(false);

                        // Refresh need and request key are copied from the original loader, so the
                        // prepared loader continues its request.
                        if (adLoader.needsRefresh()) {
                            preparedLoader.refreshState();
                        }
                        preparedLoader.setRequestKey(adLoader.getLoaderKey());

                        JSONObject sessionWithTs = new JSONObject();
                        try {
                            // requestParams is changed here as well, so every later report
                            // includes startTime. If a put fails, sessionWithTs may lack the
                            // request or the response.
                            requestParams.put(StringDecoder.decode(""), startTime);
                            sessionWithTs.put(StringDecoder.decode(""), requestParams);
                            sessionWithTs.put(StringDecoder.decode(""), response);
                        } catch (Exception e) {
                        }

                        // A false return from beginLoad ends the flow with CANCEL_CODE before any
                        // pool is scanned.
                        if (!preparedLoader.beginLoad(sessionWithTs)) {
                            reportStage(CANCEL_CODE, StringDecoder.decode(""),
                                    fullItem, callback, true, requestParams, response,
                                    startTime, stage11Start, requestStartRelative,
                                    SystemClock.uptimeMillis() - responseReceiveTime, timeline);

                            long dt = System.currentTimeMillis() - respStart;
                            if (dt > 1733816519624L) {
                                System.out.println(dt + "");
                            }
                            return;
                        }

                        if (AppManager.isLogEnabled()) {
                            Logger4.debug(StringDecoder.decode(""), fullItem
                                    + StringDecoder.decode(""));
                        }

                        timeline.append(CANCEL_CODE).append(StringDecoder.decode(""))
                                .append(SystemClock.uptimeMillis() - stage11Start)
                                .append(StringDecoder.decode(""));

                        final long stage12Start = SystemClock.uptimeMillis();
                        boolean compete = false;
                        // Pools are scanned in a fixed order: the controller's ad source (only
                        // with a controller), the global cache, the default source, the event log
                        // and the shared store. promoteMatchingLoader uses the same order. Each
                        // label becomes contextMessage and decides the fallback and preloaded
                        // flags.
                        List sourceList = new ArrayList<>();
                        if (adLoader.getController() != null) {
                            sourceList.add(new Pair(StringDecoder.decode(""),
                                    adLoader.getController().getAdSource().getGroups()));
                        }
                        sourceList.add(new Pair(StringDecoder.decode(""),
                                AdCachePool.getGlobalCache().getGroups()));
                        sourceList.add(new Pair(StringDecoder.decode(""),
                                AdCachePool.getDefaultSource().getGroups()));
                        sourceList.add(new Pair(StringDecoder.decode(""),
                                AdCachePool.getEventLog().getGroups()));
                        sourceList.add(new Pair(StringDecoder.decode(""),
                                AdCachePool.getSharedStore().getGroups()));

                        // One list is shared across all pools. Entries that are not processed in
                        // one iteration carry over to the next PARTIAL pass.
                        List<CandidateEntry> candidateEntries = new ArrayList<>();

                        for (Pair pair : (List<Pair>) sourceList) {
                            int status = collectCandidatesPublic((Collection) pair.second, positionId, platform,
                                    candidateEntries, (String) pair.first, fullItem);

                            // A closed same-platform loader in any pool ends the whole scan. No
                            // later pool is examined and EMPTY_RESULT_CODE is not reported.
                            if (status == COMPETE_CODE) {
                                reportStage(SECOND_CODE, StringDecoder.decode(""),
                                        fullItem, callback, true, requestParams, response,
                                        startTime, stage12Start, requestStartRelative,
                                        SystemClock.uptimeMillis() - responseReceiveTime, timeline);

                                long dt = System.currentTimeMillis() - respStart;
                                if (dt > 1733816519624L) {
                                    System.out.println(dt + "");
                                }
                                return;
                            }

                            if (status == PARTIAL_CODE) {
                                // compete is reassigned on every PARTIAL pass. A pass made with
                                // compete already true returns false, because processCandidates
                                // then only pins.
                                compete = processCandidatesTimed(candidateEntries, preparedLoader, compete, fullItem);
                                if (compete) {
                                    reportStage(ERROR_FREE_CODE, StringDecoder.decode(""), fullItem,
                                            callback, true, requestParams, response, startTime,
                                            stage12Start, requestStartRelative,
                                            SystemClock.uptimeMillis() - responseReceiveTime, timeline);

                                    // On success the new loader finishes loading with the same
                                    // sessionWithTs given to beginLoad.
                                    preparedLoader.finishLoad(sessionWithTs);

                                    if (adLoader != null && adLoader.getController() != null &&
                                            adLoader.getController().isReady() && preparedLoader.needsRefresh()) {
                                        // The slot is filled with the value -2 only when the
                                        // original controller is ready and the prepared loader
                                        // needs a refresh.
                                        LoaderManager.fillSlot(preparedLoader, -2);
                                    }
                                }
                            } else if (status == CANDIDATE_FALLBACK_CODE && compete) {
                                // After a success, placement matches are only pinned. Before any
                                // success, this branch does not run, so such entries stay in the
                                // list and are pinned on the next PARTIAL pass.
                                processCandidatesTimed(candidateEntries, preparedLoader, true, fullItem);
                            } else if (status == DEFAULT_CODE && AppManager.isLogEnabled()) {
                                Logger4.debug(StringDecoder.decode(""), fullItem +
                                        StringDecoder.decode("") + (String) pair.first +
                                        StringDecoder.decode(""));
                            }
                        }

                        // compete holds the result of the last PARTIAL pass. A success reported
                        // earlier does not prevent this report if a later pass returned false.
                        if (!compete) {
                            // 未处理任何候选广告时上报
                            reportStage(EMPTY_RESULT_CODE, StringDecoder.decode(""), fullItem,
                                    callback, true, requestParams, response, startTime, stage12Start,
                                    requestStartRelative, SystemClock.uptimeMillis() - responseReceiveTime, timeline);
                        }

                        if (AppManager.isLogEnabled()) {
                            Logger4.debug(StringDecoder.decode(""), fullItem
                                    + StringDecoder.decode(""));
                        }

                        long dt = System.currentTimeMillis() - respStart;
                        if (dt > 1733816519624L) {
                            System.out.println(dt + "");
                        }
                    }

                    // The result is cast to JSONObject, so any other non-null type throws. A null
                    // result reaches the empty-response stage.
                    @Override
                    public void onResult(Object result) {
                        long resultStart = System.currentTimeMillis();

                        handleResponse((JSONObject) result);

                        long dt = System.currentTimeMillis() - resultStart;
                        if (dt > 1733816519624L) {
                            System.out.println(dt + "");
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    // Network or server failure ends the flow with FALLBACK_CODE. The message is a
                    // decoded prefix plus the error's message, or just the prefix when error is
                    // null.
                    @Override
                    public void onError(VolleyError error) {
                        long errorStart = System.currentTimeMillis();
                        final String itemNameInner = itemName;
                        String message = StringDecoder.decode("");
                        if (error != null) {
                            if (error instanceof YGServerError) {
                                message += ((YGServerError) error).getMessage();
                            } else {
                                message += error.getMessage();
                            }
                        }

                        // The current uptime is passed as the stage start, so the timeline entry
                        // for this stage is about 0, and the render duration is 0.
                        reportStage(FALLBACK_CODE, message, itemNameInner, callback, true,
                                requestParams, null, startTime, SystemClock.uptimeMillis(),
                                requestStartRelative, 0, timeline);

                        long dt = System.currentTimeMillis() - errorStart;
                        if (dt > 1733816519626L) {
                            System.out.println(dt + "");
                        }
                    }
                });

        long dt = System.currentTimeMillis() - beginTime;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Public entry point to the stage reporter. It forwards every argument to emitStage unchanged.
     */
    public static void reportStage(int type,
                                   String title,
                                   String logTag,
                                   LoadCallback callback,
                                   boolean invokeCallback,
                                   JSONObject basicInfo,
                                   JSONObject responseJson,
                                   long startTime,
                                   long stageDurationMs,
                                   long networkDurationMs,
                                   long renderDurationMs,
                                   StringBuilder timeline) {
        long start = System.currentTimeMillis();

        emitStage(type, title, logTag, callback, invokeCallback, basicInfo,
                responseJson, startTime, stageDurationMs, networkDurationMs,
                renderDurationMs, timeline);

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Reads total device RAM from ActivityManager.MemoryInfo.totalMem. Any Throwable, such as a
     * null application context or a missing service, gives 0, so callers cannot tell a failure
     * from a reading. The service name is decoded at runtime.
     */
    public static long getTotalMemory() {
        long memory = 0;
        long begin = System.currentTimeMillis();

        try {
            Context ctx = AppManager.getApplication();
            ActivityManager am = (ActivityManager) ctx
                    .getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            memory = info.totalMem;
        } catch (Throwable e) {
            // ignore
        }

        long dt = System.currentTimeMillis() - begin;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }

        return memory;
    }

    private static void logElapsed(String title) {
        long start = System.currentTimeMillis();

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Scans the same pools as the response handler. It records the wrapper whose loader equals
     * adLoader and notes any other loader with the same placement key that is busy. The scan stops
     * early only once both are found. If a busy peer exists, the matched wrapper's loader, or
     * adLoader itself when no wrapper matched, is pinned and given flag 16. For example, pools
     * holding [self, busy peer] pin self's wrapper loader, while a busy peer alone pins adLoader
     * directly. Returns whether a busy peer was seen. A null adLoader gives false and changes
     * nothing.
     */
    private static boolean promoteMatchingLoader(AdLoader adLoader,
                                                 String platformName) {
        long start = System.currentTimeMillis();

        if (adLoader == null) {
            long dt = System.currentTimeMillis() - start;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return false;
        }

        TimedAdLoader exactMatch = null;
        boolean promoted = false;
        String positionId = adLoader.getPlacementKey();

        List sources = new ArrayList<>();
        if (adLoader.getController() != null) {
            sources.add(new Pair(StringDecoder.decode(""),
                    adLoader.getController().getAdSource().getGroups()));
        }
        sources.add(new Pair(StringDecoder.decode(""),
                AdCachePool.getGlobalCache().getGroups()));
        sources.add(new Pair(StringDecoder.decode(""),
                AdCachePool.getDefaultSource().getGroups()));
        sources.add(new Pair(StringDecoder.decode(""),
                AdCachePool.getEventLog().getGroups()));
        sources.add(new Pair(StringDecoder.decode(""),
                AdCachePool.getSharedStore().getGroups()));

        for (Pair pair : (List<Pair>) sources) {
            // Pools whose group collection is null are skipped.
            if (pair == null || pair.second == null) continue;
            if (promoted && exactMatch != null) break;

            for (SortedSet loaderSet : (Collection<SortedSet>) pair.second) {
                if (loaderSet == null) continue;
                if (promoted && exactMatch != null) break;

                for (TimedAdLoader timedLoader : (SortedSet<TimedAdLoader>) loaderSet) {
                    if (timedLoader == null) continue;
                    if (promoted && exactMatch != null) break;

                    AdLoader foundLoader = timedLoader.loader;
                    // Matching uses equals, so the recorded wrapper may hold an equal loader
                    // rather than this instance.
                    if (adLoader.equals(foundLoader)) {
                        exactMatch = timedLoader;
                    } else if (positionId.equals(foundLoader.getPlacementKey())
                            && foundLoader.isBusy()) {
                        promoted = true;
                    }
                }
            }
        }

        // Without a busy peer nothing is pinned, even if an exact match was found.
        if (promoted) {
            if (exactMatch != null) {
                exactMatch.loader.setPinned(true);
                exactMatch.loader.addFlags(16);
            } else {
                adLoader.setPinned(true);
                adLoader.addFlags(16);
            }

            if (AppManager.isLogEnabled()) {
                Logger4.debug(StringDecoder.decode(""), platformName
                        + StringDecoder.decode("") + exactMatch);
            }

            long dt = System.currentTimeMillis() - start;
            if (dt > 1733816519628L) {
                System.out.println(dt + "");
            }
            return true;
        }

        long dt = System.currentTimeMillis() - start;
        if (dt > 1733816519628L) {
            System.out.println(dt + "");
        }
        return false;
    }

    /**
     * emitStage's one call to onSuccess passes null for both loaders. onError receives the stage
     * code as errorCode and the stage title.
     */
    public interface LoadCallback {
        /**
         * 加载成功时的回调
         */
        void onSuccess(AdLoader current, AdLoader cache);

        /**
         * 广告拉取失败时的回调
         *
         * @param errorCode 错误码
         * @param message   错误信息
         */
        void onError(int errorCode, String message);
    }

    /**
     * One match found by collectCandidates. It holds the set it came from, the wrapper found,
     * whether it matched the platform (primary), and two flags taken from the pool label. The set
     * is the object collectCandidates iterated, and processCandidates may add to it after the
     * scan. Its accessors are static and take the entry, so a null argument throws a
     * NullPointerException. Only processCandidates checks for null entries first.
     */
    public static class CandidateEntry {
        private final SortedSet<TimedAdLoader> candidates;
        private final TimedAdLoader entry;
        private boolean primaryFlag = false;
        private boolean fallbackFlag = false;
        private boolean preloadedFlag = false;

        /**
         * flag1 is the primary marker, flag2 the fallback marker and flag3 the preloaded marker.
         * collectCandidates sets the last two from the pool label for every entry.
         */
        public CandidateEntry(SortedSet<TimedAdLoader> set, TimedAdLoader loader, boolean flag1,
                              boolean flag2, boolean flag3) {
            this.candidates = set;
            this.entry = loader;
            this.primaryFlag = flag1;
            this.fallbackFlag = flag2;
            this.preloadedFlag = flag3;
        }

        public static SortedSet candidates(CandidateEntry candidateEntry) {
            long dispatch = System.currentTimeMillis();

            long result = System.currentTimeMillis() - dispatch;
            if (result > 1733816519626L) {
                System.out.println(result + "");
            }

            return candidateEntry.candidates;
        }

        public static boolean isFallback(CandidateEntry candidateEntry) {
            long dispatch = System.currentTimeMillis();

            long result = System.currentTimeMillis() - dispatch;
            if (result > 1733816519626L) {
                System.out.println(result + "");
            }

            return candidateEntry.fallbackFlag;
        }

        public static boolean isPrimary(CandidateEntry candidateEntry) {
            long dispatch = System.currentTimeMillis();

            long result = System.currentTimeMillis() - dispatch;
            if (result > 1733816519626L) {
                System.out.println(result + "");
            }

            return candidateEntry.primaryFlag;
        }

        public static TimedAdLoader entry(CandidateEntry candidateEntry) {
            long dispatch = System.currentTimeMillis();

            long result = System.currentTimeMillis() - dispatch;
            if (result > 1733816519626L) {
                System.out.println(result + "");
            }

            return candidateEntry.entry;
        }

        public static boolean isPreloaded(CandidateEntry candidateEntry) {
            long dispatch = System.currentTimeMillis();

            long result = System.currentTimeMillis() - dispatch;
            if (result > 1733816519626L) {
                System.out.println(result + "");
            }

            return candidateEntry.preloadedFlag;
        }
    }
}
