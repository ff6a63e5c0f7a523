/*
 * Schedules the same way as DefaultStrategyTask, then sets the manager to keep loading after the
 * round ends.
 */
package unnamed;

/**
 * 自动策略：与瀑布流相同地逐个加载，本轮结束后仍继续加载后面的层
 */
public class AutoStrategyTask extends DefaultStrategyTask {
    public AutoStrategyTask(AdQueueManager manager) {
        super(manager);
    }

    @Override
    public void schedule() {
        super.schedule();
        // Set after super.schedule(), so it is in place once the parent's scheduling has run.
        manager.continueOnFinish = true;
    }
}
