/*
 * Abstract per-slot load queue on top of AdSlotChain that walks the chain from firstLoader and
 * starts unstarted loaders one at a time through loadAsync. When a TaskController is set, it paces
 * the work through schedule, run and stop. Without one, the queue continues after every load
 * result. Successful loads, the end of the chain and explicit show requests all end in the
 * subclass's showLoaderPair. On completion the queue asks a distinct parent chain to
 * verifyAndStart. As an Observer it treats any AdLoader notification as a load result.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 广告位的加载队列：按链上顺序逐个启动加载器，由 {@link TaskController} 决定何时继续、何时结束；
 * 加载好的广告经 {@link #showLoaderPair} 交给展示
 */
public abstract class AdQueueManager extends AdSlotChain implements Observer {
    public AdSlotChain presenter;
    public final AdLoadController statsReporter;
    public final AdLoadController loadController;
    public final Handler delayedTask = new Handler(Looper.getMainLooper());
    public final String positionId;
    public final String adPosition;
    public Map<String, String> requestParams;
    public String logPrefix = "";
    public final StringBuffer logBuffer;
    public int logLevel;
    public String showNextLoader;
    public final List<AdLoader> deferredLoaders = new ArrayList<>();
    public AdLoader headLoader;
    public boolean hasLoader;
    public boolean scheduled;
    public boolean continueOnFinish;
    public boolean exhausted;
    public boolean loadCompleted;
    public boolean timedOut;
    private boolean finished;
    private TaskController taskController;
    private AdSlotChain parentManager;

    public AdQueueManager(ViewState2 viewState) {
        super(viewState);
        // statsReporter and loadController both point at the base owner, so stats and load control
        // share one object.
        this.statsReporter = owner;
        this.loadController = owner;
        this.positionId = slotId;
        this.adPosition = requestKey;
        this.showNextLoader = requestKey;
        this.logBuffer = traceBuffer;
    }

    /** 一组（展示用 / 备选）加载器加载好后的处理 */
    public abstract void showLoaderPair(AdLoader loader, AdLoader topPriority);

    public void setListener(TaskController taskController) {
        this.taskController = taskController;
    }

    public TaskController getListener() {
        return taskController;
    }

    public void setParentManager(AdSlotChain parentManager) {
        this.parentManager = parentManager;
        // presenter always follows the parent, so setting a parent also replaces the presenter.
        this.presenter = parentManager;
    }

    public AdSlotChain getParentManager() {
        return parentManager;
    }

    /** 同时加载的目标数 */
    public int getTarget() {
        // A loadLimit below 1 still allows one load, so 0 gives 1 and 3 stays 3.
        return Math.max(1, loadLimit);
    }

    public String getRequestId() {
        return slotId;
    }

    public AdLoadController getAdCache() {
        return owner;
    }

    public boolean isBlocked() {
        return owner != null && owner.isBlocked();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    /** 链上下一个还没启动的加载器 */
    public AdLoader nextLoader() {
        // Scans from the chain head on each call and remembers the first unstarted loader in
        // headLoader, so continueLoad can reuse it without scanning again.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNext()) {
            if (!loader.started) {
                headLoader = loader;
                return loader;
            }
        }
        return null;
    }

    /** 有待加载的加载器就启动它，否则结束本轮 */
    public void continueLoad() {
        // A finished or destroyed queue goes straight to completion. That path still offers any
        // ready loader to showLoaderPair and notifies the parent.
        if (finished || destroyed) {
            completeLoad();
            return;
        }
        // Prefers the remembered headLoader while it is unstarted; once it has started, the next
        // call scans the chain again.
        AdLoader loader = headLoader != null && !headLoader.started ? headLoader : nextLoader();
        if (loader == null) {
            completeLoad();
            return;
        }
        loadAsync(loader);
    }

    public void completeLoad() {
        // The queue is marked done and no longer loading before the handoff, so anything triggered
        // by the show or the parent sees the finished state.
        loadCompleted = true;
        loadingState = false;
        // Passes the first ready loader in chain order, or null when none is ready, so
        // showLoaderPair must accept null.
        AdLoader ready = findAvailable(false);
        showLoaderPair(ready, null);
        // Skipped when the parent is this queue itself, so completion does not restart its own
        // chain.
        if (parentManager != null && parentManager != this) {
            parentManager.verifyAndStart();
        }
    }

    public void enqueueLoader(AdLoader loader) {
        // Duplicates are ignored, so a loader is queued at most once.
        if (!deferredLoaders.contains(loader)) {
            deferredLoaders.add(loader);
        }
    }

    public void discardLoader(AdLoader loader) {
        deferredLoaders.remove(loader);
    }

    public AdLoader pollLoader(boolean bidding) {
        Iterator<AdLoader> iterator = deferredLoaders.iterator();
        while (iterator.hasNext()) {
            AdLoader loader = iterator.next();
            // Every loader examined is removed, matching or not. A poll for bidding loaders
            // therefore also drops any non-bidding or not-ready loaders queued before the match.
            iterator.remove();
            if (loader.isBidding() == bidding && loader.isReady()) {
                return loader;
            }
        }
        return null;
    }

    public boolean canReuseLoader(AdLoader loader) {
        return loader != null && loader.isReusable();
    }

    @Override
    public void onLoadStart() {
        // With a controller, scheduling is set up before the first run; without one, loading
        // starts at once from the chain.
        loadingState = true;
        if (taskController != null) {
            taskController.schedule();
            taskController.run();
        } else {
            continueLoad();
        }
    }

    @Override
    public AdLoader findAvailable(boolean remove) {
        // Returns the first ready loader in chain order, or null, without changing the chain.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNext()) {
            if (loader.isReady()) {
                return loader;
            }
        }
        return null;
    }

    @Override
    public void doLoad(AdLoader loader) {
        // A success is offered together with the first ready loader in chain order, which may be
        // the same loader. Failures go straight on to continuing the queue.
        if (loader.isSucceed()) {
            showLoaderPair(loader, findAvailable(false));
        }
        if (taskController != null) {
            taskController.run();
        } else {
            continueLoad();
        }
    }

    @Override
    public void doShow(AdLoader loader) {
        showLoaderPair(loader, null);
    }

    @Override
    public void onDestroy() {
        // Stops the controller and drops every pending message and callback on delayedTask, so
        // none of them runs after destruction.
        if (taskController != null) {
            taskController.stop();
        }
        delayedTask.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRelease() {
        verifyAndStart();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only AdLoader payloads are treated as load results; any other notification argument is
        // ignored.
        if (data instanceof AdLoader) {
            doLoad((AdLoader) data);
        }
    }
}
