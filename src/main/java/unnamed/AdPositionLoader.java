/*
 * Keeps one mutable AdEventData per ad position and reports it through AdSessionEventReporter at
 * three points: a launch report when storeKey opens a session, a simple-info report at the end of
 * processResponse, and a chain report from recordChain. A typical cycle is logRequest, then
 * ensureReady, then processResponse, which calls markActive and possibly storeKey to open the
 * session before filling price, source and load-status fields. onRequestDone or onLoadError then
 * fills result fields and calls updateState, which clears initFlag and readyFlag before reporting
 * the chain result, so the next logRequest starts a fresh session. reset clears per-load fields
 * but keeps the session id, both flags and position metadata.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述: 广告位加载器
 * 每个广告位独立维护一份事件状态，集中处理上报、队列查询、配置同步。
 */
public class AdPositionLoader {
    /** 初始化状态更新后，若尚无会话则写入 key。 */
    public static final int TYPE_PRIMARY = 1;

    /** 仅更新初始化状态，不写入 key。 */
    public static final int TYPE_DEFAULT = 0;

    /**
     * Log tag passed to every Logger4 call in this class.
     */
    public static final String TAG = StringDecoder.decode("");

    /**
     * The same instance is sent in every report, so fields set in one phase stay in later reports
     * until they are overwritten or reset clears them.
     */
    private final AdEventData eventData;
    /**
     * Position key fixed at construction; fillPosition writes it back as the position id and
     * traceUptime logs it. Some locals and parameters named key shadow it.
     */
    private final String key;
    /**
     * True once refreshSession has generated a session id; ensureReady reads it, processResponse
     * compare-and-sets it, and updateState clears it.
     */
    private final AtomicBoolean initFlag;
    /**
     * Set by processResponse only after both its session and chain-symbol checks pass, and cleared
     * by updateState; while it is false, ensureReady reruns processResponse.
     */
    private final AtomicBoolean readyFlag;
    /**
     * Boxed so that null means no start time has been taken yet; the first logRequest after
     * construction or reset fills it.
     */
    private Long startUptime;

    /**
     * Both flags start false, so the first logRequest that passes the init check opens a session
     * through ensureReady.
     */
    public AdPositionLoader(String key) {
        this.key = key;
        this.eventData = new AdEventData();
        // Set here so reports sent before fillPosition runs still carry the position id.
        this.eventData.setPositionId(key);
        this.initFlag = new AtomicBoolean(false);
        this.readyFlag = new AtomicBoolean(false);
    }

    /**
     * 在 SDK 就绪时更新初始化状态。
     * <p>
     * 若标记为 {@link #TYPE_PRIMARY} 且当前尚无会话，则写入广告位 key。
     *
     * @param flag 状态标记：{@link #TYPE_PRIMARY} 表示需要写入 key，{@link #TYPE_DEFAULT} 表示不写入。
     * @param key  当前广告位 key，可能为空。
     */
    private void markActive(int flag, String key) {
        long __t = System.currentTimeMillis();
        // Does nothing unless a config exists and AppManager reports init done; only then is the
        // config enabled.
        AdSdkConfig config = AppManager.getConfig();
        if (config != null) {
            if (AppManager.isInitDone()) {
                config.setEnabled(true);
                // TextUtils.isEmpty treats both null and "" as no session, so a key is stored, and
                // a session opened, at most once until the id is set. TYPE_DEFAULT callers never
                // reach storeKey.
                if (flag == TYPE_PRIMARY && TextUtils.isEmpty(eventData.getSessionId())) {
                    storeKey(key);
                }
            }
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 将链路结果映射为整型值写入事件模型并上报。
     */
    private void recordChain(AdSlotChain chain) {
        long __t = System.currentTimeMillis();
        // The chain result is written before the report so the report carries it; for example, a
        // chain whose level-2 node is filled yields 2.
        eventData.setChainResult(resolveChainResult(chain));
        Logger4.info(TAG, StringDecoder.decode(""));
        AdSessionEventReporter.reportAdEvent(eventData);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 更新加载状态字段，并视情况持久化层次结果。
     */
    private void updateState(AdLoadController controller) {
        long __t = System.currentTimeMillis();
        // A status code of 500 with a non-empty source id is special-cased: the first time the
        // controller's record for that source is unhandled, it is marked handled and the chain
        // report is skipped. A later 500 on the same record reports normally.
        int ready = eventData.getStatusCode();
        boolean shouldRecord = true;
        if (ready == 500) {
            String key = eventData.getSourceId();
            if (!TextUtils.isEmpty(key)) {
                AdConfigItem record = controller.getRecord(key);
                if (!record.isHandled()) {
                    record.setHandled(true);
                    shouldRecord = false;
                }
            }
        }
        // Chain status is refreshed whether or not the report is sent.
        eventData.setChainStatus(computeChainStatus(controller.getChain()));
        if (shouldRecord) {
            // Clearing both flags before reporting makes the next ensureReady generate a new
            // session id and rerun processResponse.
            readyFlag.set(false);
            initFlag.set(false);
            recordChain(controller.getChain());
        } else {
            Logger4.info(TAG, StringDecoder.decode(""));
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 根据链路深度和状态计算广告结果标记。
     */
    private int computeChainStatus(AdSlotChain chain) {
        // Return codes: -1 for a null chain; -2 when the unwrapped chain is null, a filled node is
        // reached, or the walk hits the end; 0 for a usable cache; otherwise the level of, or the
        // loader status for, the first node not yet requested.
        long __t = System.currentTimeMillis();
        Logger4.debug(TAG, StringDecoder.decode(""));
        if (chain == null) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return -1;
        }
        // Only a level-0 AdQueueManager is swapped for its parent manager; a null parent ends the
        // walk with -2.
        AdSlotChain node = unwrapChain(chain);
        if (node == null) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return -2;
        }
        // Worked example: level 1 is requested with no cache, and level 2 is not requested and not
        // concurrent. The walk steps past level 1 and returns 2.
        while (true) {
            Logger4.debug(TAG, StringDecoder.decode("") + node.getLevel());
            boolean partial = node.isFilled();
            // Bypass nodes are skipped, but a bypass node with no successor ends the walk with -2.
            boolean root = node.isBypass();
            if (partial) {
                Logger4.debug(TAG, StringDecoder.decode("") + node.getLevel());
                long cost = System.currentTimeMillis() - __t;
                if (cost > 1733816519823L){
                    System.out.println(cost+"");
                }
                return -2;
            }
            if (root) {
                if (node.getNext() == null) {
                    Logger4.info(TAG, StringDecoder.decode(""));
                    long cost = System.currentTimeMillis() - __t;
                    if (cost > 1733816519823L){
                        System.out.println(cost+"");
                    }
                    return -2;
                }
                node = node.getNext();
            } else {
                boolean lazy = !node.isRequested();
                // The concurrency test here is on the original chain, not the node; a presenter
                // node with a cache returns 0 regardless of that test.
                if (node.hasCache() && (chain.isConcurrent() || node instanceof AbstractPositionAdPresenter)) {
                    Logger4.debug(TAG, StringDecoder.decode("") + 0);
                    long cost = System.currentTimeMillis() - __t;
                    if (cost > 1733816519823L){
                        System.out.println(cost+"");
                    }
                    return 0;
                }
                // A node not yet requested decides the result. A non-concurrent node reports its
                // own level, and a concurrent one reports its loader's status, or -2 when it has
                // no loader.
                if (lazy) {
                    if (!node.isConcurrent()) {
                        Logger4.debug(TAG, StringDecoder.decode("") + node.getLevel());
                        long cost = System.currentTimeMillis() - __t;
                        if (cost > 1733816519823L){
                            System.out.println(cost+"");
                        }
                        return node.getLevel();
                    } else {
                        AdLoader loader = node.getAdLoader();
                        int status = loader != null ? loader.getStatus() : -2;
                        Logger4.debug(TAG, StringDecoder.decode("") + status);
                        long cost = System.currentTimeMillis() - __t;
                        if (cost > 1733816519823L){
                            System.out.println(cost+"");
                        }
                        return status;
                    }
                }
                // A requested node without a usable cache passes control to the next node; if it
                // is the last node, the result is -2.
                if (node.getNext() == null) {
                    Logger4.info(TAG, StringDecoder.decode(""));
                    long cost = System.currentTimeMillis() - __t;
                    if (cost > 1733816519823L){
                        System.out.println(cost+"");
                    }
                    return -2;
                }
                node = node.getNext();
            }
            if (node == null) {
                long cost = System.currentTimeMillis() - __t;
                if (cost > 1733816519823L){
                    System.out.println(cost+"");
                }
                return -1;
            }
        }
    }

    /**
     * 生成新的会话令牌并置位初始化标记。
     */
    private void refreshSession() {
        long __t = System.currentTimeMillis();
        // Each call replaces any previous session id with a freshly generated one. It is called
        // from ensureReady, from storeKey and from the compare-and-set in processResponse.
        eventData.setSessionId(IdGenerator.generateUniqueId());
        Logger4.info(TAG, StringDecoder.decode("") + eventData.getSessionId());
        initFlag.set(true);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 从容器中提取 token，负责处理缺省情况。
     */
    private String extractToken(AdContainer container) {
        long __t = System.currentTimeMillis();
        // A null container yields a null token, and storeKey then leaves the stored source token
        // unchanged.
        String result = container != null ? container.getToken() : null;
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 拆解包装链，在必要时跳过队列管理器层。
     */
    private AdSlotChain unwrapChain(AdSlotChain chain) {
        long __t = System.currentTimeMillis();
        // Any other chain, including an AdQueueManager above level 0, is returned as is.
        if (chain.getLevel() == 0 && chain instanceof AdQueueManager) {
            chain = ((AdQueueManager) chain).getParentManager();
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
        return chain;
    }

    private void ensureReady(AdLoadController controller) {
        long __t = System.currentTimeMillis();
        // Work is done only when at least one flag is false. Without a session, one is opened
        // first and the load is reprocessed; with a session that is not yet ready, the load is
        // only reprocessed; when both flags are true, nothing happens.
        boolean initialized = initFlag.get();
        boolean changed = readyFlag.get();
        if (!initialized || !changed) {
            if (!initialized) {
                Logger4.info(TAG, StringDecoder.decode(""));
                refreshSession();
            } else {
                Logger4.info(TAG, StringDecoder.decode(""));
            }
            dispatchReady(controller);
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 记录日志后处理加载结果。
     */
    private void dispatchReady(AdLoadController controller) {
        long __t = System.currentTimeMillis();
        Logger4.info(TAG, StringDecoder.decode(""));
        // Does nothing beyond logging and delegating; every state change happens in
        // processResponse.
        processResponse(controller);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 记录广告加载的起始时间戳。
     */
    public void logRequest(AdLoadController controller, String symbol, String transactionId) {
        long __t = System.currentTimeMillis();
        AdSdkConfig config = AppManager.getConfig();
        // Before the SDK reports itself initialized, the call changes no state and does not even
        // reach ensureReady.
        if (!config.checkInitialized()) {
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519822L){
                System.out.println(cost+"");
            }
            return;
        }
        // Runs before the timestamp is taken, so a new session can be opened even on calls that
        // only log.
        ensureReady(controller);
        // Only the first call per cycle stores the uptime; later calls log the current uptime next
        // to the stored one until reset clears it.
        if (startUptime == null) {
            long timestamp = SystemClock.uptimeMillis();
            Logger4.info(TAG, StringDecoder.decode("") + symbol + StringDecoder.decode("") + transactionId + StringDecoder.decode("") + timestamp);
            startUptime = timestamp;
        } else {
            Logger4.info(TAG, StringDecoder.decode("") + symbol + StringDecoder.decode("") + transactionId + StringDecoder.decode("") + SystemClock.uptimeMillis() + StringDecoder.decode("") + startUptime);
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 记录加载失败的错误信息并更新状态。
     */
    public void onLoadError(AdLoadController controller, AdLoader loader, AdFailure error) {
        long __t = System.currentTimeMillis();
        // Failures with code 701 are dropped before any check or field update.
        if (error != null && error.getCode() == 701) {
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        // Without a session id there is no launch to attach the failure to, so nothing is
        // recorded.
        if (eventData.getSessionId() == null) {
            Logger4.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        AdSdkConfig config = AppManager.getConfig();
        if (!config.checkInitialized()) {
            Logger4.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        if (loader != null) {
            // Price and floor come from the loader's ad info, overwriting any values copied from
            // settings in processResponse.
            eventData.setPrice(loader.getAdInfo().getPrice());
            eventData.setFloorPrice(loader.getAdInfo().getFloorPrice());
        }
        // Marks the attempt failed and copies the error code and message before updateState
        // decides whether to report.
        eventData.setSuccess(false);
        eventData.setErrorCode(error.getCode());
        eventData.setErrorMessage(error.getMessage());
        Logger4.info(TAG, StringDecoder.decode(""));
        updateState(controller);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 返回记录的起始时间戳，未记录时返回当前时间。
     */
    public long traceUptime(String point) {
        long __t = System.currentTimeMillis();
        // For example, with startUptime 5 000 the call returns 5 000 every time; after reset it
        // returns the current uptime and stores nothing.
        long timestamp = startUptime != null ? startUptime : SystemClock.uptimeMillis();
        Logger4.info(TAG, StringDecoder.decode("") + key + StringDecoder.decode("") + point + StringDecoder.decode("") + timestamp);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
        return timestamp;
    }

    /**
     * 处理外部注入的标签信息。
     */
    public void handleTag(String tag) {
        long __t = System.currentTimeMillis();
        // TYPE_DEFAULT means the tag is never stored; the only effect is enabling the config once
        // init is done.
        markActive(TYPE_DEFAULT, tag);
        Logger4.info(TAG, StringDecoder.decode(""));
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 读取当前维护的事件模型。
     */
    public AdEventData getEventData() {
        long __t = System.currentTimeMillis();
        // Returns the live model, so a caller's changes appear in later reports.
        AdEventData res = eventData;
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
        return res;
    }

    /**
     * 以配置模式 0 同步策略信息并选择策略。
     */
    public void applyConfig(PositionConfigBean config) {
        long __t = System.currentTimeMillis();
        // Mode 0 makes processResponse set the score to 0.0 when no named settings exist. Policy 1
        // is chosen when at least one ad config entry exists, otherwise policy 2.
        eventData.setConfigMode(0);
        eventData.setStrategyId(config.getAutoStrategyId());
        eventData.setStrategyType(config.getAutoStrategyType());
        boolean hasEntries = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (hasEntries) {
            setPolicyOne();
        } else {
            setPolicyTwo();
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 切换到策略一。
     */
    public void setPolicyOne() {
        long __t = System.currentTimeMillis();
        // Policy values used in this class: 1 and 2 from config sync, 3 and 4 from a busy
        // controller in processResponse, and 0 after reset.
        eventData.setPolicyType(1);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 读取当前会话标识。
     */
    public String getSessionId() {
        long __t = System.currentTimeMillis();
        // Null until storeKey or another refreshSession caller has run, and stays set across
        // reset.
        String res = eventData.getSessionId();
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
        return res;
    }

    /**
     * 以配置模式 1 同步策略信息并选择策略。
     */
    public void applyConfigAlt(PositionConfigBean config) {
        long __t = System.currentTimeMillis();
        // Mode 1 makes processResponse clear the score to -1 and empty the source fields when no
        // named settings exist.
        eventData.setConfigMode(1);
        eventData.setStrategyId(config.getAutoStrategyId());
        eventData.setStrategyType(config.getAutoStrategyType());
        boolean hasEntries = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (hasEntries) {
            setPolicyOne();
        } else {
            setPolicyTwo();
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 记录链路结果的外部入口。
     */
    public void startRecord(AdSlotChain chain) {
        long __t = System.currentTimeMillis();
        Logger4.info(TAG, StringDecoder.decode(""));
        // Unlike updateState, this path neither clears the flags nor refreshes the chain status
        // before reporting.
        recordChain(chain);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 当未查询到配置时切换到策略二。
     */
    public void setPolicyTwo() {
        long __t = System.currentTimeMillis();
        // Policy 2 is the value applyConfig and applyConfigAlt pick when the position config has
        // no ad entries.
        eventData.setPolicyType(2);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 广告加载完成后编排后续动作。
     */
    public void processResponse(AdLoadController controller) {
        long __t = System.currentTimeMillis();
        AdLoader loader = AdLoadController.getAdLoader(controller);
        AdContainer container = controller.getContainer();
        // An empty symbol, including the case of a missing chain, stops processing further down.
        String chainSymbol = controller.getChain() != null ? controller.getChain().getSymbol() : "";
        String phaseToken = extractToken(container);
        // Opens a session using the container token if none exists yet and the SDK is ready.
        markActive(TYPE_PRIMARY, phaseToken);
        // A session can still be missing here if the config is null, init is not done, or storeKey
        // stopped at its init check. readyFlag then stays false, so ensureReady tries again.
        if (eventData.getSessionId() == null) {
            Logger4.info(TAG, StringDecoder.decode(""));
            Logger4.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        if (TextUtils.isEmpty(chainSymbol)) {
            Logger4.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        // Marks the load processed so later ensureReady calls skip it until updateState clears the
        // flag.
        readyFlag.set(true);
        long endTimestamp = SystemClock.uptimeMillis();
        eventData.setLoadedTime(endTimestamp);
        // The loaded time is updated on every pass, but the first loaded time is set once per
        // reset cycle.
        if (eventData.getFirstLoadedTime() == null) {
            eventData.setFirstLoadedTime(endTimestamp);
        }
        // Elapsed time since storeKey set the request time: for example, a request at uptime 10
        // 000 and a load at 10 850 give 850.
        long mark1 = eventData.getLoadedTime() - eventData.getRequestTime();
        long mark2 = eventData.getCostTime();
        Logger4.info(TAG, StringDecoder.decode("") + mark1 + StringDecoder.decode("") + mark2);
        AdSlotChain chain = null;
        SessionSettings settings = controller.getRecord(chainSymbol).getSettings();
        // Named settings supply price, floor, score and source; without them, mode 1 clears the
        // score and source, while mode 0 or mode 2 after reset only sets the score to 0.0.
        if (settings != null && !TextUtils.isEmpty(settings.getName())) {
            eventData.setPrice(settings.getPrice());
            eventData.setFloorPrice(settings.getFloorPrice());
            eventData.setScore(settings.getScore());
            eventData.setSourceName(settings.getName());
            eventData.setSourceCode(String.valueOf(settings.getCode()));
        } else if (eventData.getConfigMode() == 1) {
            eventData.setScore(-1D);
            eventData.setSourceName("");
            eventData.setSourceCode("");
        } else {
            eventData.setScore(0.0d);
        }
        // Reset on every pass so a previous busy result does not leak into a non-busy one.
        eventData.setCached(false);
        AdLoadController.ConfigFacade configSnapshot = new AdLoadController.ConfigFacade(controller);
        // When the controller snapshot is busy, the chain is not walked: the load status becomes
        // -2 and the policy becomes 4, with cached set, if a loader exists, or 3 if not.
        if (configSnapshot.isBusy()) {
            if (loader != null) {
                eventData.setCached(true);
                eventData.setPolicyType(4);
            } else {
                eventData.setPolicyType(3);
            }
            eventData.setLoadStatus(-2);
        } else {
            long timer = System.currentTimeMillis();
            chain = controller.getChain();
            // Walks the current chain with computeChainStatus and logs how long the walk took.
            eventData.setLoadStatus(computeChainStatus(chain));
            long dur = System.currentTimeMillis() - timer;
            Logger4.info(TAG, StringDecoder.decode("") + eventData.getLoadStatus() + StringDecoder.decode("") + dur + StringDecoder.decode(""));
        }
        if (eventData.getSceneId() == null) {
            // Falls back to the default scene only when none has been set; reset clears the scene
            // again.
            eventData.setSceneId(eventData.getDefaultSceneId());
        }
        // Opens a new session only when initFlag is false, for example after updateState cleared
        // it and this method was called directly. The id is then replaced after the load fields
        // were filled but before the report.
        if (initFlag.compareAndSet(false, true)) {
            Logger4.info(TAG, StringDecoder.decode(""));
            refreshSession();
        }
        Logger4.info(TAG, StringDecoder.decode(""));
        AdSessionEventReporter.reportSimpleInfo(eventData);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 记录加载成功信息并更新状态。
     */
    public void onRequestDone(AdLoadController controller, AdLoader loader) {
        long __t = System.currentTimeMillis();
        // Uses the same session and init guards as onLoadError, but without the 701 filter.
        if (eventData.getSessionId() == null) {
            Logger4.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        AdSdkConfig config = AppManager.getConfig();
        if (!config.checkInitialized()) {
            Logger4.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        if (loader != null) {
            eventData.setPrice(loader.getAdInfo().getPrice());
            eventData.setFloorPrice(loader.getAdInfo().getFloorPrice());
        }
        // Success clears the error message and sets fixed codes 0 and 200 before updateState
        // decides whether to report.
        eventData.setSuccess(true);
        eventData.setResultCode(0);
        eventData.setResponseCode(200);
        eventData.setErrorMessage("");
        Logger4.info(TAG, StringDecoder.decode(""));
        updateState(controller);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 清空事件模型并准备下一轮流程。
     */
    public void reset() {
        long __t = System.currentTimeMillis();
        // Only per-load fields are cleared. The session id, both flags, the strategy id, the
        // request and loaded times, the result fields and the position metadata carry over into
        // the next cycle.
        eventData.setTimeout(0L);
        startUptime = null;
        // Mode 2 makes processResponse use the score 0.0 branch until applyConfig or
        // applyConfigAlt sets a mode again.
        eventData.setConfigMode(2);
        eventData.setSceneId(null);
        eventData.setFirstLoadedTime(null);
        eventData.setChainStatus(-1);
        eventData.setPrice(0.0);
        eventData.setFloorPrice(0.0);
        eventData.setScore(-1.0);
        eventData.setSourceCode("");
        eventData.setSourceName("");
        eventData.setPolicyType(0);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 根据区域信息设置配置通道标识。
     */
    public void applyRegionKey(RegionQuery.RegionResult region) {
        long __t = System.currentTimeMillis();
        // A null region or empty code leaves the strategy id untouched.
        String channel = region != null ? region.code : null;
        if (TextUtils.isEmpty(channel)) {
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519822L){
                System.out.println(cost+"");
            }
            return;
        }
        String current = eventData.getStrategyId();
        // Overwrites only when the code differs; since applyConfig and applyConfigAlt also write
        // the strategy id, whichever runs last wins.
        if (!TextUtils.isEmpty(current) && channel.equals(current)) {
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519822L){
                System.out.println(cost+"");
            }
            return;
        }
        eventData.setStrategyId(channel);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519822L){
            System.out.println(cost+"");
        }
    }

    /**
     * 覆盖超时时长配置入口。
     */
    public void setTimeoutValue(long timeout) {
        long __t = System.currentTimeMillis();
        // Kept until reset sets it back to 0.
        eventData.setTimeout(timeout);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 沿链路查找已完成的节点并返回其层级。
     */
    public int resolveChainResult(AdSlotChain chain) {
        // Returns the level of the first node that succeeded or is filled. It returns -1 for a
        // null chain, an AdSlotController2 node, a failed last node, or a walk that finds nothing;
        // it returns -2 when unwrapping yields null.
        long __t = System.currentTimeMillis();
        Logger4.debug(TAG, StringDecoder.decode(""));
        if (chain == null) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return -1;
        }
        AdSlotChain node = unwrapChain(chain);
        if (node == null) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return -2;
        }
        if (node instanceof AdSlotController2) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return -1;
        }
        int result = -1;
        while (true) {
            Logger4.debug(TAG, StringDecoder.decode("") + node.getLevel());
            // Success is checked before failure, so a node reporting both counts as succeeded.
            boolean mapped = node.isSucceed();
            if (mapped) {
                result = node.getLevel();
                Logger4.debug(TAG, StringDecoder.decode("") + result);
                break;
            }
            // Failure ends the walk only on the last node; a failed middle node is skipped. For
            // example, with levels 1 (failed) and 2 (filled), the result is 2.
            boolean branchFail = node.getNext() == null && node.isFailed();
            if (branchFail) {
                Logger4.debug(TAG, StringDecoder.decode(""));
                long cost = System.currentTimeMillis() - __t;
                if (cost > 1733816519823L){
                    System.out.println(cost+"");
                }
                return -1;
            }
            if (node.isFilled()) {
                result = node.getLevel();
                Logger4.debug(TAG, StringDecoder.decode("") + result);
                break;
            }
            node = node.getNext();
            if (node == null) {
                long cost = System.currentTimeMillis() - __t;
                if (cost > 1733816519823L){
                    System.out.println(cost+"");
                }
                return result;
            }
        }
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 存储激活的广告位 Key，若初始化已完成则立即上报。
     */
    public void storeKey(String key) {
        long __t = System.currentTimeMillis();
        // An empty key keeps the previously stored source token, but the session is still opened
        // below.
        if (!TextUtils.isEmpty(key)) {
            eventData.setSourceToken(key);
        }
        AdSdkConfig config = AppManager.getConfig();
        // Before init the token may already be stored, but no session is opened and no launch is
        // reported.
        if (!config.checkInitialized()) {
            Logger4.info(TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - __t;
            if (cost > 1733816519823L){
                System.out.println(cost+"");
            }
            return;
        }
        // The request time is set here, so processResponse's elapsed time is measured from the
        // launch.
        eventData.setRequestTime(SystemClock.uptimeMillis());
        Logger4.info(TAG, StringDecoder.decode(""));
        // Every successful call opens a new session id and then reports the launch carrying it.
        refreshSession();
        AdSessionEventReporter.reportLaunch(eventData);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }

    /**
     * 使用广告位配置补全元数据。
     */
    public void fillPosition(PositionConfigBean config, String sessionId) {
        long __t = System.currentTimeMillis();
        // The sessionId argument is stored as the trace id, not as the session id.
        eventData.setPositionId(key);
        eventData.setPositionName(config.getAdPosName());
        eventData.setPositionType(config.getAdPositionType());
        eventData.setPositionTypeName(config.getAdPositionTypeName());
        eventData.setVirtualPositionId(config.getVAdPosId());
        eventData.setVirtualPositionName(config.getVadPosName());
        eventData.setStgId(config.getStgId());
        eventData.setStgName(config.getStgName());
        eventData.setCrowdId(config.getCrowdId());
        eventData.setTraceId(sessionId);
        // The priority is taken from the last ad config entry; a null or empty list gives 0.
        PositionConfigBean.PositionConfigItem tail = config.getAdConfig() != null && config.getAdConfig().size() > 0
                ? config.getAdConfig().get(config.getAdConfig().size() - 1)
                : null;
        int priority = tail != null ? tail.getPriorityS() : 0;
        eventData.setPriority(priority);
        long cost = System.currentTimeMillis() - __t;
        if (cost > 1733816519823L){
            System.out.println(cost+"");
        }
    }
}
