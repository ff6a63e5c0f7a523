/*
 * Shows an ad for one chain. showAd takes the chain's available loader, or else makes a fresh
 * selection. It then checks whether that loader is loaded or loadable. If it is, it either shows a
 * replacement from the waiting queue or the loader stack, or reports a failure. If it is not, it
 * swaps in a better candidate, with a backup when an ad is already showing, and renders or
 * re-instantiates it. With no loader at all it defers to the child chain or reports a 500 or 509
 * failure. isReadyToShow inspects the top stacked loader the same way, and doShowOnActivity routes
 * through showAd. All of them share the chain's waiting queue, loader stack, current loader,
 * loadingState, traceBuffer and callback.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告展示链控制器 - 处理广告展示流程
 */
public class AdDisplayController extends AdChainController {
    
    /**
     * 构造函数
     * @param chain 链状态
     */
    public AdDisplayController(ViewState2 chain) {
        // logPrefix reads slotTag and slotType, which are used only after super(chain) has run,
        // together with the chain's label; the log calls in showAd prepend chain.logPrefix to
        // every message.
        super(chain);
        // 设置日志前缀
        this.logPrefix = StringDecoder.decode("") + slotTag +
                        StringDecoder.decode("") + chain.getLabel() +
                        StringDecoder.decode("") + slotType +
                        StringDecoder.decode("");
    }
    
    /**
     * 实现广告展示核心逻辑
     * @param chain 链状态
     * @param activity Activity上下文
     * @param containerId 容器ID
     */
    public static void showAd(AdChainController chain, Activity activity, int containerId) {
        long __sj = System.currentTimeMillis();

        Logger4.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
        
        // A loader the chain already holds takes precedence; only when this returns null is a
        // fresh selection made below, and only that path touches loadingState.
        AdLoader cachedLoader = chain.findAvailable(true);
        // 等待队列中排序最靠前的加载器
        AdLoader oldBestLoader = pickBestLoader2(chain.waitingLoaders);
        // A non-empty waiting queue records the chain's request key with the manager; its best
        // loader, picked just above, is preferred later if the selected ad turns out ready.
        if (chain.waitingLoaders.size() > 0) {
            chain.getManager().recordKey(chain.requestKey);
        }
        AdLoader selectedLoader;
        if (cachedLoader == null) {
            // Only the first entry of the selection is used; an empty array leaves selectedLoader
            // null, which sends the flow to the child chain or the error branch at the bottom.
            AdLoader[] selectedLoaders = AdLoaderSelector.selectLoaders(chain.slotTag, chain.owner, null, true, false);
            // 选择第一个加载器
            selectedLoader = selectedLoaders.length > 0 ? selectedLoaders[0] : null;
            if (selectedLoader != null) {
                // loadingState and the current loader are set only for a freshly selected loader;
                // a loader found by findAvailable keeps the chain's state as it is.
                chain.loadingState = true;
                chain.setCurrentLoader(selectedLoader);
            } else {
                Logger4.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
            }
        } else {
            selectedLoader = cachedLoader;
        }
        
        if (selectedLoader != null) {
            // The loader is bound to this chain before any of the checks, pushes or show calls
            // below use it.
            selectedLoader.setChain(chain);

            // 记录选中的加载器
            Logger4.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
            boolean canShow = selectedLoader.isLoaded();

            boolean hasValidAd = TimedAdLoader.isLoadable(selectedLoader);

            // The position check runs only when the loader is neither loaded nor loadable; its
            // last argument is true only for a priority-0 loader.
            boolean useBackup = !canShow && !hasValidAd && 
                    AdPreloadManager2.isPositionEnabled(selectedLoader.getAdSource().getSourceId(), 
                            selectedLoader.getAdType(), selectedLoader.getPriority() == 0);

            // tryShowAd is reached only when useBackup is true, because of short-circuit
            // evaluation; success promotes canShow so the ready branch below handles the loader.
            if (useBackup && chain.tryShowAd(selectedLoader)) {
                canShow = true;
            }
            
            if (canShow || hasValidAd) {
                // createResult turns the loader and both flags into an AdFailure; its message is
                // logged here, and its code and message form the error reported when no
                // replacement is found.
                AdFailure adError = chain.createResult(selectedLoader, canShow, hasValidAd);
                Logger4.logDebug(chain.logTag, chain.logPrefix + adError.getMessage() + StringDecoder.decode("") + selectedLoader.getDescription());
                // A waiting-queue winner is removed from the queue and used directly; otherwise
                // the selected loader is pushed onto the stack and a stacked loader with the same
                // backup flag is looked up.
                if (oldBestLoader != null) {
                    chain.waitingLoaders.remove(oldBestLoader);
                    Logger4.logFlagged(chain.logTag, chain.logPrefix + StringDecoder.decode("") + oldBestLoader.getDescription(), chain.isClosed);
                } else {
                    chain.pushLoader(selectedLoader);
                    oldBestLoader = chain.findLoaderByKey2(selectedLoader.isBackup(), true);
                    // Because selectedLoader was just pushed, the lookup can return it again; that
                    // case counts as no replacement.
                    if (oldBestLoader == selectedLoader) {
                        oldBestLoader = null;
                    }
                    if (oldBestLoader != null) {
                        Logger4.logFlagged(chain.logTag, chain.logPrefix + StringDecoder.decode("") + oldBestLoader.getDescription(), chain.isClosed);
                    }
                }
                // 有替换加载器时改用它重新展示
                if(oldBestLoader != null){
                    Logger4.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode("") + oldBestLoader.getDescription());
                    chain.traceBuffer.append(StringDecoder.decode(""));
                    // The selected loader is dropped before the replacement becomes current;
                    // doShowOnActivity then runs the whole show flow again, which for this class
                    // re-enters showAd.
                    chain.removeLoaderLogged(selectedLoader, false);
                    chain.setCurrentLoader(oldBestLoader);
                    chain.doShowOnActivity(activity, containerId);
                } else {
                    Logger4.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                    String errorMsg = adError.getCode() + StringDecoder.decode("") + adError.getMessage();
                    // The reported text is the failure code, a separator and the message; the
                    // callback is optional, so a null callback only skips the onError notice.
                    selectedLoader.reportShowError(chain.getManager(), errorMsg);
                    if (chain.callback != null) {
                        chain.callback.onError(adError);
                    }
                }

                long __ed = System.currentTimeMillis();

                if (__ed - __sj > 1733816519699L) {
                    System.out.println((__ed - __sj) + "");
                }

                // Returning here skips the replacement-selection logic below, which is only for
                // loaders that are neither loaded nor loadable.
                return;
            } 

            // 记录选中的加载器
            Logger4.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode("") + selectedLoader.getDescription());
            // The fallback check result is passed on to whichever selector runs next, as its
            // second argument.
            boolean isConfigChanged = AdLoaderChecker.checkFallback(selectedLoader);
            
            AdLoader targetLoader;
            // While an ad is showing, a main and a backup candidate are chosen; otherwise only a
            // single replacement is looked up.
            if (chain.isAdShowing) {
                // 选出两个候选加载器
                AdLoader[] dualLoaders = chain.selectLoaders(selectedLoader, isConfigChanged);
                // The selector's result must have at least two entries, since both indexes are
                // read; either entry may be null.
                AdLoader mainLoader = dualLoaders[0];
                AdLoader backupLoader = dualLoaders[1];
                
                if (mainLoader != null) {
                    // A loader that was already shown is recycled before it is pushed; an unshown
                    // one is instead put back in the cache under requestKey, and the key is
                    // recorded.
                    if (selectedLoader.isShown()) {
                        selectedLoader.recycle();
                    }
                    chain.traceBuffer.append(StringDecoder.decode(""));
                    // 将上一个Loader添加到栈中
                    chain.pushLoader(selectedLoader);
                    // 设置当前Loader
                    chain.setCurrentLoader(mainLoader);
                    
                    if (!selectedLoader.isShown()) {
                        // 未展示过的加载器放回缓存
                        chain.cacheLoader(chain.requestKey, selectedLoader);
                        chain.getManager().recordKey(chain.requestKey);
                    }
                    // A failed selected loader is still counted once in its session, even though a
                    // main loader replaces it.
                    if (AdLoaderChecker.isFailedLoader(selectedLoader)) {
                        AdSessionEventReporter.reportCountEvent(selectedLoader.getSessionSettings(), 1);
                    }
                    Logger4.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode("") +
                            mainLoader.getWeight() + StringDecoder.decode("") +
                            selectedLoader.getWeight() + StringDecoder.decode(""));
                } else {
                    // With no main candidate, a failed loader ends the flow. If unshown it is
                    // stacked and cached, if shown it is recycled, and the callback then receives
                    // a -500 failure; a loader that has not failed becomes the main loader itself.
                    if (AdLoaderChecker.isFailedLoader(selectedLoader)) {
                        String failureReason = StringDecoder.decode("");
                        Logger4.logWarn(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                        AdSessionEventReporter.reportCountEvent(selectedLoader.getSessionSettings(), 1);
                        if (!selectedLoader.isShown()) {
                            chain.traceBuffer.append(StringDecoder.decode(""));
                            chain.pushLoader(selectedLoader);
                            chain.cacheLoader(chain.requestKey, selectedLoader);
                            chain.getManager().recordKey(chain.requestKey);
                        } else {
                            Logger4.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                            selectedLoader.recycle();
                        }
                        
                        // 当前加载器不能使用，调用错误回调
                        chain.loadingState = false;
                        
                        if (chain.callback != null) {
                            // -500 marks an unusable selected loader, as opposed to the 500 and
                            // 509 codes used when there is no loader at all.
                            AdFailure adError = new AdFailure(-500, StringDecoder.decode(""));
                            chain.callback.onError(adError);
                        }

                        long __ed = System.currentTimeMillis();

                        if (__ed - __sj > 1733816519699L) {
                            System.out.println((__ed - __sj) + "");
                        }
                        return;
                    }
                    Logger4.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                    mainLoader = selectedLoader;
                }
                
                // The switcher gets the main, selected and backup loaders only when a manager
                // exists and reports no switch for the main loader, which is the same test used at
                // the final show step.
                if (chain.getManager() != null && !chain.getManager().shouldSwitch(null, mainLoader)) {
                    AdLoaderSwitcher.switchLoader(mainLoader, selectedLoader, backupLoader);
                }
                targetLoader = mainLoader;
            } else {
                // 只选出一个替换加载器
                AdLoader mainLoader = chain.selectLoader(selectedLoader, isConfigChanged);
                // targetLoader falls back to the selected loader and is replaced only when
                // selectLoader finds a main candidate.
                targetLoader = selectedLoader;
                if (mainLoader != null) {
                    chain.traceBuffer.append(StringDecoder.decode(""));
                    // 将上一个Loader添加到栈中
                    chain.pushLoader(selectedLoader);
                    chain.setCurrentLoader(mainLoader);
                    
                    if (!selectedLoader.isShown()) {
                        // 未展示过的加载器放回缓存
                        chain.cacheLoader(chain.requestKey, selectedLoader);
                        chain.getManager().recordKey(chain.requestKey);
                    }
                    
                    Logger4.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode("") +
                            mainLoader.getWeight() + StringDecoder.decode("") +
                            selectedLoader.getWeight() + StringDecoder.decode(""));
                    targetLoader = mainLoader;
                } else {
                    // Same failure handling as the dual-candidate branch: stack and cache it or
                    // recycle it, clear loadingState, send -500 and return.
                    if (AdLoaderChecker.isFailedLoader(selectedLoader)) {
                        String failureReason = StringDecoder.decode("");
                        Logger4.logWarn(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                        AdSessionEventReporter.reportCountEvent(selectedLoader.getSessionSettings(), 1);
                        if (!selectedLoader.isShown()) {
                            chain.traceBuffer.append(StringDecoder.decode(""));
                            chain.pushLoader(selectedLoader);
                            chain.cacheLoader(chain.requestKey, selectedLoader);
                            chain.getManager().recordKey(chain.requestKey);
                        } else {
                            Logger4.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                            selectedLoader.recycle();
                        }
                        
                        // 当前加载器不能使用，调用错误回调
                        chain.loadingState = false;
                        
                        if (chain.callback != null) {
                            AdFailure adError = new AdFailure(-500, StringDecoder.decode(""));
                            chain.callback.onError(adError);
                        }

                        long __ed = System.currentTimeMillis();

                        if (__ed - __sj > 1733816519699L) {
                            System.out.println((__ed - __sj) + "");
                        }
                        return;
                    }
                    Logger4.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                }
            }
            
            // When a manager exists and reports no switch, a new loader instance is built from the
            // target and shown straight into the container; with a null manager or a switch, the
            // target is rendered through the chain instead.
            if (chain.getManager() != null && !chain.getManager().shouldSwitch(null, targetLoader)) {
                AdLoader containerLoader = targetLoader.newInstance(chain.context, chain.getManager(),
                        chain.reporter, chain.slotId, chain.callback);
                containerLoader.setChain(chain);
                containerLoader.show(activity, containerId);
            } else {
                chain.renderLoader(targetLoader);
            }
        } else if (chain.child != null) {
            // 无加载器但有子链
            Logger4.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
            // With nothing selected, the child chain gets the same activity and container and runs
            // its own show flow.
            chain.child.doShowOnActivity(activity, containerId);
        } else {
            // 既没有加载器也没有子链
            Logger4.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
            // loadingState is cleared before the callback fires; the code is 509 when the manager
            // reports slotId as blocked and 500 otherwise.
            chain.loadingState = false;
            
            int errorCode = 500;
            String errorMsg;
            
            // 检查是否因为Slot被屏蔽导致
            if (chain.getManager().isSlotBlocked(chain.slotId)) {
                errorCode = 509;
                errorMsg = StringDecoder.decode("");
            } else {
                errorCode = 500;
                errorMsg = StringDecoder.decode("");
            }
            
            if (chain.callback != null) {
                AdFailure error = new AdFailure(errorCode, errorMsg);
                chain.callback.onError(error);
            }
        }

        long __ed = System.currentTimeMillis();

        if (__ed - __sj > 1733816519699L) {
            System.out.println((__ed - __sj) + "");
        }
    }
    
    /**
     * 选择最佳加载器 - 依次比较权重、优先级、序号，取较大者
     * @param waitingLoaders 等待加载器列表
     * @return 比较后找出的最佳加载器
     */
    private static AdLoader pickBestLoader2(List<AdLoader> waitingLoaders) {
        long __sj = System.currentTimeMillis();

        // Stays null for an empty list, so showAd then treats the queue as having no replacement.
        AdLoader bestLoader = null;
        
        // 遍历所有等待加载器，比较找出最佳加载器
        for (AdLoader currentLoader : waitingLoaders) {
            // Weight is compared first, then priority, then sequence, and the higher value wins;
            // strict comparisons keep the earlier loader on a full tie. Example: weights 5 and 5
            // with priorities 2 and 3 pick the second, while weight 6 beats 5 whatever the
            // priorities.
            if (bestLoader == null || (bestLoader.getWeight() == currentLoader.getWeight() ? (bestLoader.getPriority() == currentLoader.getPriority() ? bestLoader.getSequence() < currentLoader.getSequence() : bestLoader.getPriority() < currentLoader.getPriority()) : bestLoader.getWeight() < currentLoader.getWeight())) {
                bestLoader = currentLoader;
            }
        }

        long __ed = System.currentTimeMillis();

        if (__ed - __sj > 1733816519699L) {
            System.out.println((__ed - __sj) + "");
        }
        return bestLoader;
    }
    
    /**
     * 检查广告链是否可展示
     * @return 是否可展示
     */
    @Override
    public boolean isReadyToShow() {
        long __sj = System.currentTimeMillis();

        // Reads the most recent loader on the chain's stack; null means the decision falls to the
        // child chain.
        AdLoader latestLoader = peekLoader(true);
        
        if (latestLoader != null) {
            // && binds tighter than ||. The result is true when the loader is neither shown,
            // loading nor backup, or when it is neither loaded nor loadable. Example: a loaded,
            // shown loader fails both clauses and moves on to the cache lookup.
            if (!latestLoader.isShown() && !latestLoader.isLoading() && !latestLoader.isBackup()
                    || !latestLoader.isLoaded() && !TimedAdLoader.isLoadable(latestLoader)) {
                long __ed2 = System.currentTimeMillis();

                if (__ed2 - __sj > 1733816519699L) {
                    System.out.println((__ed2 - __sj) + "");
                }
                return true;
            }
            // 查找缓存中的可用广告
            AdLoader cachedLoader = findLoader(latestLoader.isBackup(), false);
            if (cachedLoader != null) {
                // 替换掉当前广告
                Logger4.logFlagged(logTag, logPrefix + StringDecoder.decode("") + cachedLoader.getDescription(), isClosed);
                traceBuffer.append(StringDecoder.decode(""));
                // The old loader goes onto the stack and the cached one becomes current before the
                // recursive call re-evaluates readiness with the new state.
                pushLoader(latestLoader);
                setCurrentLoader(cachedLoader);
                boolean ready = isReadyToShow();

                long __ed = System.currentTimeMillis();

                if (__ed - __sj > 1733816519699L) {
                    System.out.println((__ed - __sj) + "");
                }
                return ready;
            }

            long __ed = System.currentTimeMillis();

            if (__ed - __sj > 1733816519699L) {
                System.out.println((__ed - __sj) + "");
            }
            // Without a cached replacement, a loader that failed the check above is reported as
            // not ready.
            return false;
        } else if (child != null) {
            // 交给子链判断
            boolean ready = child.isReadyToShow();

            long __ed = System.currentTimeMillis();

            if (__ed - __sj > 1733816519699L) {
                System.out.println((__ed - __sj) + "");
            }
            return ready;
        }

        long __ed = System.currentTimeMillis();

        if (__ed - __sj > 1733816519699L) {
            System.out.println((__ed - __sj) + "");
        }
        // Neither a loader nor a child chain means nothing can be shown.
        return false;
    }
    
    /**
     * 展示广告实现
     * @param activity Activity上下文
     * @param containerId 容器ID
     */
    @Override
    public void doShowOnActivity(Activity activity, int containerId) {
        long __sj = System.currentTimeMillis();

        // Delegates to the static flow with this chain; showAd can call back into this method when
        // it switches to a replacement loader.
        showAd(this, activity, containerId);

        long __ed = System.currentTimeMillis();

        if (__ed - __sj > 1733816519699L) {
            System.out.println((__ed - __sj) + "");
        }
    }
}
