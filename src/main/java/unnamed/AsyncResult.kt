package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi

interface AsyncResult<T> : CoroutineJob {
  /**
   * Suspends without blocking a thread until this value is available and returns it.
   */
  public suspend fun await(): T

  /**
   * Select clause for [await].
   */
  public val onAwait: SelectClause1<T>

  /**
   * Returns the completed result of this value.
   */
  @ExperimentalCoroutinesApi
  public fun getResult(): T

  /**
   * Returns the exception this value completed with, or `null`.
   */
  @ExperimentalCoroutinesApi
  public fun getFailure(): Throwable?
}
