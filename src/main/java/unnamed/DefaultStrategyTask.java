/*
 * Starts ad loaders one after another through the shared AdQueueManager, reading and writing its
 * fields directly. Each run takes the next loader, records whether there was one, marks the queue
 * finished when none is left, and then calls continueLoad in every case.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 瀑布流加载：按链上顺序一个接一个启动加载器，直到没有可加载的
 */
public class DefaultStrategyTask implements TaskController {
    protected final AdQueueManager manager;

    public DefaultStrategyTask(AdQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isReady() {
        // Ready only while loadCompleted is false; reset clears it together with the finished
        // flag.
        return !manager.loadCompleted;
    }

    @Override
    public void run() {
        AdLoader loader = manager.nextLoader();
        manager.hasLoader = loader != null;
        if (loader == null) {
            manager.setFinished(true);
        }
        manager.continueLoad();
    }

    @Override
    public Runnable getTask() {
        return this::run;
    }

    @Override
    public void reset() {
        manager.setFinished(false);
        manager.loadCompleted = false;
    }

    @Override
    public void stop() {
        manager.setFinished(true);
        manager.completeLoad();
    }

    @Override
    public void schedule() {
        manager.scheduled = true;
    }
}
