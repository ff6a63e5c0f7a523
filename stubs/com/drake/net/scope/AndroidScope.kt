// Stand-in for Drake Net's AndroidScope (com.drake.net, not served): a coroutine on the main thread with catch and finally.
package com.drake.net.scope

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class AndroidScope(parent: Job? = null) : CoroutineScope {
    private var catch: (AndroidScope.(Throwable) -> Unit)? = null
    private var finally: (AndroidScope.(Throwable?) -> Unit)? = null

    private val job = SupervisorJob(parent)
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main + job + CoroutineExceptionHandler { _, e -> handleError(e) }

    /** Runs [block]; set [catch] and [finally] on the returned scope before it starts (it starts on a later main-loop turn). */
    fun start(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        launch(block = block).invokeOnCompletion {
            finally?.invoke(this, it)
            job.complete()
        }
        return this
    }

    protected open fun handleError(e: Throwable) {
        catch?.invoke(this, e) ?: Log.e("AndroidScope", "uncaught", e)
    }

    fun catch(block: AndroidScope.(Throwable) -> Unit): AndroidScope {
        catch = block
        return this
    }

    fun finally(block: AndroidScope.(Throwable?) -> Unit): AndroidScope {
        finally = block
        return this
    }
}
