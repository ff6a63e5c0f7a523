/*
 * Runs blocks off or on the main thread through three lazily created executors: an unbounded
 * cached pool, a fixed download pool and a main-thread Handler. Each public runOn function wraps
 * the task in its private run*Task helper and hands the wrapper to its executor. The helpers
 * simply invoke the block. Nothing is returned, so a caller learns of completion only from inside
 * the task.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 缓存线程池
 */
private val cachedExecutors = lazy {
    Executors.newCachedThreadPool()
}

/**
 * 获取缓存线程池
 *
 * @return ExecutorService
 */
private val getCachedExecutors: ExecutorService
    get() = cachedExecutors.value


/**
 * 下载线程池
 */
private val downloadExecutors = lazy{
    // Core and maximum sizes are both 20 and the LinkedBlockingQueue is unbounded, so at most 20
    // downloads run at once and the rest wait in the queue. allowCoreThreadTimeOut lets even the
    // core threads exit after 60 seconds idle.
    ThreadPoolExecutor(20, 20, 60, TimeUnit.SECONDS, LinkedBlockingQueue(), Executors.defaultThreadFactory()).apply { allowCoreThreadTimeOut(true) }
}

private val downloadExecutor : ThreadPoolExecutor
    get() =  downloadExecutors.value


/**
 * 执行下载任务
 */
private fun runDownloadTask(task: () -> Unit) {
    task.invoke()
}

/**
 * 执行缓存任务
 */
private fun runCachedTask(task: () -> Unit) {
    task.invoke()
}

/**
 * 执行主线程任务
 */
private fun runMainTask(task: () -> Unit) {
    task.invoke()
}


/**
 * 主线程Handler
 */
private val mainExecutors = lazy {
    Handler(Looper.getMainLooper())
}

/**
 * 主线程Handler
 */
private val mainHandler : Handler
    get() = mainExecutors.value



/**
 * 缓存线程池,跑在子线程中
 */
fun runOnCachedThread(task: () -> Unit) {
    getCachedExecutors.execute{runCachedTask {task()}}
}

/**
 * 下载线程池,跑在子线程中
 */
fun runOnDownloadThread(task: () -> Unit) {
    downloadExecutor.execute{runDownloadTask {task()}}
}


/**
 * 投递到主线程执行
 */
fun runOnMainThread(task: () -> Unit) {
    // post always queues the task on the main Looper, even when called from the main thread, so it
    // runs later rather than inline.
    mainHandler.post{runMainTask {  task.invoke() }}
}
