/*
 * Contract for a controllable task: readiness check, running, scheduling, resetting and stopping.
 */
package unnamed;

public interface TaskController {
    boolean isReady();

    void run();

    Runnable getTask();

    void reset();

    void stop();

    void schedule();
}
