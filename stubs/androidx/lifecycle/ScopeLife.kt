// Stand-in for Drake Net's ViewModel.scopeLife (placed by Net in androidx.lifecycle, not served): a coroutine ended with the ViewModel.
package androidx.lifecycle

import com.drake.net.scope.AndroidScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

fun ViewModel.scopeLife(block: suspend CoroutineScope.() -> Unit): AndroidScope =
    AndroidScope(viewModelScope.coroutineContext[Job]).start(block)
