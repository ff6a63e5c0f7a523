package unnamed

import java.util.concurrent.locks.LockSupport

abstract class EventLoopBase: AbstractEventLoop() {

    abstract fun getThread(): Thread

    open fun scheduleResume(timeMillis: Long, task: TaskEventLoop.ScheduledTask) {
        DelayedTaskExecutor.schedule(timeMillis, task)
    }

    fun unpark() {
        val thread = getThread()
        // an installed parker takes precedence, otherwise fall back to LockSupport
        if (Thread.currentThread() !== thread) threadParker()?.unpark(thread) ?: LockSupport.unpark(thread)
    }
}
