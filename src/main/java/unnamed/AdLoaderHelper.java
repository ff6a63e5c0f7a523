/*
 * Turns an ad position's configuration into loaders and links them into a chain of slot
 * controllers. buildLoaderChain is the entry point. It first puts the loader of each accepted
 * bidding item into one shared queue manager. It then walks the waterfall items, getting each
 * loader through requestAd, which calls prepareLoader, which calls createLoader. Waterfall loaders
 * are grouped into controllers by priority and linked with setNext, and the queue manager, when
 * there is one, gets the chain head as its parent. The waitForLoad flag in LoadArgs picks the
 * blocking or non-blocking variant of every manager and controller, and rejected items are
 * reported through AdSessionEventReporter with numeric codes.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * Creates ad loaders and assembles the loader chains of an ad position.
 */
public class AdLoaderHelper {

    /**
     * Creates a loader for the given ad source, falling back to {@link PositionAdLoader2}.
     */
    public static AdLoader createLoader(Context context, AdRequest paramsContainer, PositionConfigBean.PositionConfigItem configItem, AdCallback2 adListener, AdContainer loaderContainer, String positionName) {
        // Tries three sources in a fixed order: AdSourceManager, then ConfigReader, and only if
        // both return null a new PositionAdLoader2, so the result is never null.
        long startTime = System.currentTimeMillis();
        AdLoader loader = AdSourceManager.createLoader(context, paramsContainer, configItem, adListener, loaderContainer, positionName);
        if (loader != null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519696L){
                System.out.println(endTime + "");
            }
            return loader;
        }
        // Reached only when AdSourceManager had no loader for this config item.
        loader = ConfigReader.createLoader(context, paramsContainer, configItem, adListener, loaderContainer, positionName);
        if (loader != null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519696L){
                System.out.println(endTime + "");
            }
            return loader;
        }
        // PositionAdLoader2 is the fallback type; prepareLoader detects it with instanceof and
        // turns it into null, so a loader from this branch never reaches a caller of
        // prepareLoader.
        loader = new PositionAdLoader2(context, paramsContainer, configItem, adListener, loaderContainer, positionName);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519696L){
            System.out.println(endTime + "");
        }
        return loader;
    }

    /**
     * Returns a configured loader, or null in two cases: the item's platform has no AdRequest in
     * AdPlatformManager (code 501), or createLoader fell back to PositionAdLoader2 (code 502). A
     * returned loader has its metadata and timeout set, loaderTag as both owner tag and request
     * tag, and maxLoadCount as its load index.
     */
    public static AdLoader prepareLoader(String loaderTag, Context context, PositionConfigBean.PositionConfigItem configItem, AdListener adListener, AdContainer loaderContainer, AdPosition adMetadata, long timeout, String positionName, AdLoadController rendererCallback, int maxLoadCount) {
        long startTime = System.currentTimeMillis();
        String platform = configItem.getAdPlatform();
        AdRequest requestParams = AdPlatformManager.get().getAdRequest(platform);
        if (requestParams == null) {
            // Without request parameters the item cannot be loaded, so the platform name is logged
            // as an error.
            Logger4.logError(null, StringCodec.decode("")+platform);
            // This fallback loader is built only to get a report object for the 501 event; it is
            // dropped when null is returned.
            AdRequest fallbackParamsContainer = new FallbackHandler(platform);
            PositionAdLoader2 fallbackLoader = new PositionAdLoader2(context, fallbackParamsContainer, configItem, adListener, loaderContainer, positionName);
            AdSessionEventReporter.reportFullEvent(fallbackLoader.getReport(), 501, StringCodec.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return null;
        }
        // createLoader never returns null, so the setters below run without a check.
        AdLoader loader = createLoader(context, requestParams, configItem, adListener, loaderContainer, positionName);
        loader.setAdInfo(adMetadata);
        loader.setTimeoutMillis(timeout);
        // Setup runs before the fallback check, so the report already carries loaderTag when code
        // 502 is sent.
        loader.setOwner(rendererCallback, loaderTag);
        loader.setRequestTag(loaderTag);
        loader.setLoadIndex(maxLoadCount);
        loader.getReport().setTag(loaderTag);
        // A fallback loader means neither lookup knew this item; the caller gets null, the same as
        // for a platform with no request parameters.
        if (loader instanceof PositionAdLoader2) {
            AdSessionEventReporter.reportFullEvent(loader.getReport(), 502, StringCodec.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return null;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519697L){
            System.out.println(endTime + "");
        }
        return loader;

    }

    /**
     * Requests a loader for a provider and prepares it for loading.
     */
    public static AdResult requestAd(LoadArgs loadArgs, PositionConfigBean.PositionConfigItem configItem, AdGlobalConfig.PositionSetting positionSetting, @Nullable AdSkipChecker adFilter) {
        // Unpacks LoadArgs and the controller, then runs the item through a fixed sequence of
        // gates. The first gate that fails returns the result with loader still null and
        // errorMessage set. In order: the optional skip checker, the eCPM threshold, loader
        // creation, readiness when waiting for load, the three AdFilter checks, and the show-count
        // limit.
        long startTime = System.currentTimeMillis();
        AdResult result = new AdResult();

        String loaderTag = loadArgs.requestId;
        boolean shouldBlock = loadArgs.waitForLoad;
        Context context = loadArgs.context;
        PositionConfigBean positionConfig = loadArgs.positionConfig;
        AdLoadController displayManager = loadArgs.adParams;
        String positionName = displayManager.getOwnerName();
        AdContainer loaderContainer = displayManager.getListener();
        AdListener adListener = displayManager.getAdListener();
        AdPosition adMetadata = loadArgs.listener;
        long timeout = loadArgs.timeoutMillis;
        // loadIndex becomes the loader's load index, while loadLimit is written to the report's
        // load count only on success.
        int maxLoadCount = positionSetting.loadIndex;
        int maxLoadIndex = positionSetting.loadLimit;

        // Check whether the configured platform should be filtered out.
        if (adFilter != null && adFilter.shouldSkip(configItem)) {
            // Only this gate sets filtered; buildLoaderChain collects the flag to decide whether
            // to show a toast.
            result.filtered = true;
            result.errorMessage = StringCodec.decode("");
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return result;
        }

        // Skip ad units whose eCPM does not exceed the caller's threshold.
        Double adPrice = configItem.getThirdEcpm();
        // The item is dropped when the threshold is at least its price: with a threshold of 5.0, a
        // price of 5.0 is dropped and 5.01 is kept. With no threshold, or no third-party eCPM on
        // the item, this gate passes.
        if (displayManager.hasEcpmThreshold() && displayManager.getEcpmThreshold() != null && adPrice != null && displayManager.getEcpmThreshold() >= adPrice) {
            result.errorMessage = StringCodec.decode("") + configItem.getAdId() + StringCodec.decode("") + adPrice + StringCodec.decode("") + displayManager.getEcpmThreshold() + StringCodec.decode("");
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return result;
        }


        // prepareLoader returns null both for an unknown platform and for a fallback loader, so
        // both end up here with the same kind of error message.
        AdLoader loader = prepareLoader(loaderTag, context, configItem, adListener, loaderContainer, adMetadata, timeout, positionName, displayManager, maxLoadCount);
        if (loader == null) {
            result.errorMessage = StringCodec.decode("") + configItem.getAdPlatform();
            Logger4.logError(null, result.errorMessage);
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return result;
        }
        // The position config is attached only after a loader exists, because prepareLoader does
        // not set it.
        loader.setPositionConfig(positionConfig);

        // In blocking mode, a loader that is not ready to show is marked not ready, reported with
        // code 508 and dropped; in non-blocking mode it is kept.
        if (shouldBlock && !loader.isReadyToShow()) {
            loader.setReady(false);
            AdSessionEventReporter.reportFullEvent(loader.getReport(), 508, StringCodec.decode(""));
            result.errorMessage = StringCodec.decode("") + configItem.getAdPlatform();
            Logger4.logError(null, result.errorMessage);
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return result;
        }
        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
        Logger4.logDebug(StringCodec.decode(""), configItem.getAdId());
        // A fresh AdFilter per item; its three checks report status codes 1, 2 and 3 on the
        // loader's report before they reject.
        AdFilter filter = new AdFilter();
        if (filter.checkPlatformBlank(configItem)) {
            AdSessionEventReporter.reportStatusEvent(loader.getReport(), 1);
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            result.errorMessage = StringCodec.decode("");
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return result;
        }
        if (filter.checkPlatformEmpty(configItem)) {
            AdSessionEventReporter.reportStatusEvent(loader.getReport(), 2);
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            result.errorMessage = StringCodec.decode("");
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return result;
        }
        if (filter.isSkipped(configItem)) {
            AdSessionEventReporter.reportStatusEvent(loader.getReport(), 3);
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            result.errorMessage = StringCodec.decode("");
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return result;
        }

        //可效验的广告单位只有记录了展示次数的广告单位
        loader.setShowLimited(false);
        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
        // A null record key means no show count is stored for this unit, so no count limit
        // applies.
        String recordKey = configItem.getRecordShowCountKey();
        if (recordKey != null) {
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode("")+recordKey);
            //查询当前 ecpm 的展示次数限制
            int ecpmShowLimit = positionConfig.getEcpmLimit();
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode("")+ecpmShowLimit);
            // Integer.MAX_VALUE is handled as no limit: only a log line runs and the item goes on.
            if (ecpmShowLimit == Integer.MAX_VALUE) {
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            } else {
                //只有 ecpm 不低于 ecpmShowLimit 的广告才检查已展示次数
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode("")+adPrice);
                if (adPrice != null) {
                    // The Double price is unboxed and compared with the int limit widened to
                    // double, so an eCPM equal to the limit counts as reaching it.
                    if (adPrice >= ecpmShowLimit) {
                        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                        //获取当前广告的最大展示次数
                        int maxShowCount = configItem.getMaxShowCount();
                        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode("")+maxShowCount);
                        // Worked case: limit 10, price 12, max show count 3. A stored count of 3
                        // rejects the item with status 4; a count of 2 lets it pass.
                        int stringCount = LoadCounter.getInstance().getStringCount(recordKey);
                        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode("")+stringCount);
                        // Set before the comparison, so a loader that passes this check still
                        // carries the flag.
                        loader.setShowLimited(true);
                        if (stringCount >= maxShowCount) {
                            //已展示次数大于等于配置的最大展示次数，不展示该广告
                            AdSessionEventReporter.reportStatusEvent(loader.getReport(), 4);
                            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                            result.errorMessage = StringCodec.decode("");
                            long endTime = System.currentTimeMillis() - startTime;
                            if (endTime > 1733816519697L){
                                System.out.println(endTime + "");
                            }
                            return result;
                        }
                    } else {
                        //ecpm 小于配置值，不需要过滤
                        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                    }
                } else {
                    //没有 ecpm，不需要过滤
                    Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                }
            }
        } else {
            //没有记录展示次数的 key，不做展示次数限制
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
        }
        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
        Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
        // Only a loader that passed every gate gets the load count and is placed in the result.
        loader.getReport().setLoadCount(maxLoadIndex);
        result.loader = loader;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519697L){
            System.out.println(endTime + "");
        }
        return result;
    }

    /**
     * Builds a chain of loaders for a provider result list.
     */
    public static AdSlotChain buildLoaderChain(LoadArgs loadArgs) {
        // Works in two passes: bidding items go into one shared queue manager, then waterfall
        // items become priority-grouped controllers linked into a chain. The result is the queue
        // manager when one was created, with the chain head as its parent; otherwise it is the
        // chain head, which is null when no controller was made.
        long startTime = System.currentTimeMillis();
        String loaderTag = loadArgs.requestId;
        boolean shouldBlock = loadArgs.waitForLoad;
        Context context = loadArgs.context;
        PositionConfigBean positionConfig = loadArgs.positionConfig;
        AdLoadController displayManager = loadArgs.adParams;
        String positionName = displayManager.getOwnerName();
        String positionLabel = loadArgs.sourceTag;
        AdContainer loaderContainer = displayManager.getListener();
        AdListener adListener = displayManager.getAdListener();
        AdPosition adMetadata = loadArgs.listener;
        long timeout = loadArgs.timeoutMillis;
        int autoStrategyType = positionConfig.getAutoStrategyType();
        boolean autoStrategy = positionConfig.isAutoStrategy();
        boolean bidStrategy = positionConfig.isBidStrategy();
        // Bidding counts as open only when the bid strategy is on and the bid list is non-empty; a
        // config restored from cache turns it off again below.
        boolean isAdxBiddingOpen = bidStrategy && positionConfig.getBidConfigs() != null && positionConfig.getBidConfigs().size() > 0;
        if (isAdxBiddingOpen) {
            //从缓存获取到的竞价配置不使用竞价策略
            isAdxBiddingOpen = !positionConfig.isConfigFromCache();
        }
        // Debug-only logging of why bidding is off although the bid strategy asked for it.
        if (Logger4.isDebugEnabled()) {
            //调试模式，打印一下当前的竞价配置打开情况
            if (!isAdxBiddingOpen && bidStrategy) {
                if (positionConfig.isConfigFromCache()) {
                    Logger4.logInfo(StringCodec.decode(""), StringCodec.decode("")+positionName+StringCodec.decode(""));
                } else {
                    Logger4.logInfo(StringCodec.decode(""), StringCodec.decode("")+positionName+StringCodec.decode(""));
                }
            }
        }
        String url = positionConfig.getAutoStrategyId();
        AdSlotBinder adCloseManager = new AdSlotBinder(positionName);
        int typeForCommon = positionConfig.getAdPositionType();
        AdGlobalConfig.PositionSetting positionSetting = ConfigManager.getInstance().getAdConfig(typeForCommon);
        int maxLoadCount = positionSetting.loadIndex;
        int maxLoadIndex = positionSetting.loadLimit;
        // A null bid list is replaced by an empty one, so the first loop then does nothing.
        ArrayList<PositionConfigBean.PositionConfigItem> configItems = positionConfig.getBidConfigs() != null ? positionConfig.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> nextConfigItems = positionConfig.getAdConfig();
        // With bidding open, the waterfall list is replaced, so the second loop runs once and
        // builds a single controller without loaders.
        if (isAdxBiddingOpen) {
            // With bidding on, a single placeholder item stands in for the waterfall config.
            nextConfigItems = new ArrayList<>();
            nextConfigItems.add(new PositionConfigBean.PositionConfigItem());
        }
        AdSkipChecker checker = null;
        // The skip checker exists only when AppManager reports logging enabled; otherwise no item
        // is skipped by it.
        if (AppManager.isLogEnabled()) {
            checker = new DefaultSkipChecker();
        }
        // One snapshot holding the metadata and timeout is shared by every ViewState2 built below.
        ViewState2.Snapshot info = new ViewState2.Snapshot();
        info.setMetadata(adMetadata);
        info.setTimestamp(timeout);
        // Created lazily on the first accepted bid loader; waitForLoad decides which one is used,
        // and the other stays null.
        AdLoaderShowController slotManager = null;
        AdChainLoader loadManager = null;

        boolean filtered = false;

        // First pass over the bid items. Skipped items only set filtered; null loaders, filter
        // rejections and loaders that cannot show are passed over with continue.
        for (PositionConfigBean.PositionConfigItem configItem : configItems) {
            if (checker != null && checker.shouldSkip(configItem)) {
                filtered = true;
                continue;
            }
            AdLoader loader = prepareLoader(loaderTag, context, configItem, adListener, loaderContainer, adMetadata, timeout, positionName, displayManager, maxLoadCount);
            if (loader == null) {
                String platform = configItem.getAdPlatform();
                Logger4.logError(null, StringCodec.decode("")+platform);
                Logger4.logError(null, platform+StringCodec.decode(""));
                continue;
            }
            loader.setPositionConfig(positionConfig);
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            Logger4.logDebug(StringCodec.decode(""), configItem.getAdId());
            //这里插入过滤逻辑
            AdFilter filter = new AdFilter();
            if (filter.checkPlatformBlank(configItem)) {
                AdSessionEventReporter.reportStatusEvent(loader.getReport(), 1);
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                continue;
            }
            if (filter.checkPlatformEmpty(configItem)) {
                AdSessionEventReporter.reportStatusEvent(loader.getReport(), 2);
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                continue;
            }
            if (filter.isSkipped(configItem)) {
                AdSessionEventReporter.reportStatusEvent(loader.getReport(), 3);
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                continue;
            }
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            if (!loader.canShow()) {
                continue;
            }

            // A ViewState2 is built for each accepted item, but only the one from the first
            // accepted item reaches the manager constructor.
            ViewState2 viewAssembler = new ViewState2();
            viewAssembler.setAccount(displayManager);
            viewAssembler.setIndex(0);
            viewAssembler.setTitle(positionName);
            viewAssembler.setDescription(positionLabel);
            viewAssembler.setOptions(adListener);
            viewAssembler.setContext(context);
            viewAssembler.setRenderer(loaderContainer);
            viewAssembler.setLabel(positionConfig.getStgId());
            viewAssembler.setCount(typeForCommon);
            viewAssembler.setSummary(loaderTag);
            viewAssembler.setFillAdTargetNum(positionConfig.getFillAdTargetNum());
            viewAssembler.setDetail(info);
            viewAssembler.setVisible(autoStrategy);
            viewAssembler.setLevel(autoStrategyType);
            viewAssembler.setUrl(url);
            viewAssembler.setEnabled(bidStrategy);

            // Blocking mode adds only ready loaders to the AdChainLoader; loaders that are not
            // ready are marked, reported with 508 and left out. Non-blocking mode appends every
            // loader to the AdLoaderShowController.
            if (shouldBlock) {
                if (loader.isReadyToShow()) {
                    // The manager, its load limit and its strategy are set up once; later loaders
                    // are only appended.
                    if (loadManager == null) {
                        loadManager = new AdChainLoader(viewAssembler);
                        loadManager.setLoadLimit(maxLoadIndex);
                        TaskController loadStrategy = createStrategy(loadManager, autoStrategy, isAdxBiddingOpen);
                        loadManager.setListener(loadStrategy);
                    }
                    loadManager.appendLoader(loader);
                    // The report's load count is the manager's target, read right after this
                    // append.
                    loader.getReport().setLoadCount(loadManager.getTarget());
                } else {
                    loader.setReady(false);
                    AdSessionEventReporter.reportFullEvent(loader.getReport(), 508, StringCodec.decode(""));
                    Logger4.logError(null, StringCodec.decode("")+ configItem.getAdPlatform());
                }
            } else {
                if (slotManager == null) {
                    slotManager = new AdLoaderShowController(viewAssembler);
                    slotManager.setLoadLimit(maxLoadIndex);
                    TaskController loadStrategy = createStrategy(slotManager, autoStrategy, isAdxBiddingOpen);
                    slotManager.setListener(loadStrategy);
                }
                slotManager.appendLoader(loader);
                loader.getReport().setLoadCount(slotManager.getTarget());
            }
        }

        // headComponent is the first controller of the chain and rendererComponent its current
        // tail; lastDisplayCount starts at -1, so the first item with any other priority opens a
        // controller.
        AdSlotChain headComponent = null;
        AdSlotChain rendererComponent = null;
        int lastDisplayCount = -1;

        // Second pass, over the waterfall. In plain mode each item goes through requestAd and its
        // loader is bound to the AdSlotBinder; in auto or bidding mode no loaders are made here
        // and the items only drive controller creation.
        for (PositionConfigBean.PositionConfigItem configItem : nextConfigItems) {
            AdLoader loader = null;
            boolean nestedConfig = autoStrategy || isAdxBiddingOpen;
            if (!nestedConfig) {
                // Passing the same checker makes skips here add to the filtered flag of the first
                // pass.
                AdResult loadResult = requestAd(loadArgs, configItem, positionSetting, checker);
                filtered |= loadResult.filtered;
                loader = loadResult.loader;
                if (loader == null) continue;
                adCloseManager.bindLoader(loader);
            }

            // Consecutive items with equal priority share a controller: priorities 1, 1, 2, 1 give
            // three controllers holding two, one and one loaders. Items rejected by requestAd do
            // not change lastDisplayCount.
            int displayCount = configItem.getPriorityS();
            if (nestedConfig) {
                // A fixed value means auto and bidding modes build one controller, however many
                // items the list holds.
                displayCount = 1;
            }
            if (lastDisplayCount != displayCount) {
                ViewState2 viewAssembler = new ViewState2();
                viewAssembler.setAccount(displayManager);
                viewAssembler.setIndex(displayCount);
                viewAssembler.setTitle(positionName);
                viewAssembler.setDescription(positionLabel);
                viewAssembler.setOptions(adListener);
                viewAssembler.setContext(context);
                viewAssembler.setRenderer(loaderContainer);
                viewAssembler.setLabel(positionConfig.getStgId());
                viewAssembler.setSummary(loaderTag);
                viewAssembler.setDetail(info);
                viewAssembler.setCount(typeForCommon);
                viewAssembler.setFillAdTargetNum(positionConfig.getFillAdTargetNum());
                viewAssembler.setDetail(info);
                viewAssembler.setVisible(autoStrategy);
                viewAssembler.setLevel(autoStrategyType);
                viewAssembler.setUrl(url);
                viewAssembler.setEnabled(bidStrategy);
                lastDisplayCount = displayCount;

                AdSlotChain compositeController;
                // Auto strategy takes precedence over bidding, and bidding over the plain list; in
                // each case waitForLoad picks the blocking variant.
                if (autoStrategy) {
                    if (shouldBlock) {
                        compositeController = new AutoPositionAdLoader(viewAssembler, positionConfig);
                    } else {
                        compositeController = new AutoLoaderNoTimeout(viewAssembler, positionConfig);
                    }
                } else if (isAdxBiddingOpen) {
                    if (shouldBlock) {
                        compositeController = new BidAutoSlotController(viewAssembler, positionConfig);
                    } else {
                        compositeController = new AdSlotController(viewAssembler, positionConfig);
                    }
                } else {
                    if (shouldBlock) {
                        compositeController = new ListDisplayController(viewAssembler);
                    } else {
                        compositeController = new AdDisplayController(viewAssembler);
                    }
                }
                // The first-pass queue manager, if there is one, is added as an observer to every
                // controller in the chain.
                if (shouldBlock) {
                    if (loadManager != null) {
                        compositeController.addObserver(loadManager);
                    }
                } else {
                    if (slotManager != null) {
                        compositeController.addObserver(slotManager);
                    }
                }

                compositeController.setLoadLimit(maxLoadIndex);
                // The first controller heads the chain; each later one is linked behind the previous one.
                if (headComponent == null) {
                    headComponent = compositeController;
                } else {
                    rendererComponent.setNext(compositeController);
                }
                rendererComponent = compositeController;
            }

            // Only plain mode appends loaders; rendererComponent is set here because a controller
            // was opened in this iteration or an earlier one.
            if (!nestedConfig) {
                AdLoader targetLoader = loader;
                if (targetLoader != null) {
                    rendererComponent.appendLoader(targetLoader);
                }
            }

        }
        // The manager that matches waitForLoad is the return candidate; it is null when no bid
        // loader was accepted.
        AdQueueManager queue = shouldBlock ? loadManager : slotManager;
        // One short toast for the whole build when any item was skipped by the checker.
        if (filtered) {
            ToastUtils.showShort(StringCodec.decode(""));
        }
        // Without auto strategy, the binder gets the queue, which may be null, together with the
        // waterfall loaders bound to it in the second pass.
        if (!autoStrategy) {
            adCloseManager.bind(queue, positionName);
        }
        // A queue manager is returned in place of the chain, as an AdSlotChain, with the chain
        // head set as its parent manager when one exists.
        if (queue != null) {
            if (headComponent != null) {
                queue.setParentManager(headComponent);
            }
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519697L){
                System.out.println(endTime + "");
            }
            return queue;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519697L){
            System.out.println(endTime + "");
        }
        return headComponent;
    }

    /**
     * Picks the queue's task controller in a fixed order: auto position first, then full bidding,
     * else the default strategy, each built around the given manager.
     */
    private static TaskController createStrategy(AdQueueManager manager, boolean isAutoPosition, boolean isFullBidOpen) {
        long startTime = System.currentTimeMillis();
        TaskController loadStrategy;
        if (isAutoPosition) {
            loadStrategy = new AutoStrategyTask(manager);
        } else if (isFullBidOpen) {
            loadStrategy = new AdRequestController(manager);
        } else {
            loadStrategy = new DefaultStrategyTask(manager);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519697L){
            System.out.println(endTime + "");
        }
        return loadStrategy;
    }

    /**
     * Outcome of requestAd: loader is set only when every gate passed; otherwise errorMessage is
     * set, and filtered is true only when the skip checker rejected the item.
     */
    public static final class AdResult {

        public AdLoader loader;
        public String errorMessage;
        public boolean filtered;
    }

    /**
     * Per-item checks run before a loader is used; every check currently lets the item through.
     */
    public static final class AdFilter {

        /**
         * Private, so only code inside AdLoaderHelper can create instances; requestAd and
         * buildLoaderChain make a fresh one for each item.
         */
        private AdFilter() {
        }

        /**
         * Calls equals on the platform string, so the item's platform must not be null; the
         * comparison only decides which log line runs before false is returned.
         */
        public boolean checkPlatformEmpty(PositionConfigBean.PositionConfigItem configItem) {
            long startTime = System.currentTimeMillis();
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            String platform = configItem.getAdPlatform();
            configItem.getAdPositionType();
            if (platform.equals(StringCodec.decode(""))) {
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1733816519695L){
                    System.out.println(endTime + "");
                }
                return false;
            }
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519695L){
                System.out.println(endTime + "");
            }
            return false;
        }

        /**
         * Only writes a log line; the item itself is not read.
         */
        public boolean isSkipped(PositionConfigBean.PositionConfigItem configItem) {
            long startTime = System.currentTimeMillis();
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519695L){
                System.out.println(endTime + "");
            }
            return false;
        }

        /**
         * Same platform comparison as checkPlatformEmpty, without reading the position type; a
         * match only adds a log line.
         */
        public boolean checkPlatformBlank(PositionConfigBean.PositionConfigItem configItem) {
            long startTime = System.currentTimeMillis();
            Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
            if (configItem.getAdPlatform().equals(StringCodec.decode(""))) {
                Logger4.logDebug(StringCodec.decode(""), StringCodec.decode(""));
                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1733816519695L){
                    System.out.println(endTime + "");
                }
                return false;
            }
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519695L){
                System.out.println(endTime + "");
            }
            return false;
        }

    }

    /**
     * Input bundle that requestAd and buildLoaderChain read field by field at their start.
     * adParams supplies the owner name, container and ad listener, listener carries the position
     * metadata, and sourceTag is used only by buildLoaderChain as the controller description.
     * waitForLoad selects blocking managers and controllers and makes readiness to show a
     * requirement.
     */
    public static final class LoadArgs {

        public String requestId;
        public boolean waitForLoad;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdLoadController adParams;
        public AdPosition listener;
        public long timeoutMillis;
        public String sourceTag;
    }
}
