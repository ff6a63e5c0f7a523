/*
 * Iterates by draining a Queue: each element handed out is removed from it, so the queue is empty
 * once iteration completes.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ElementTypesAreNonnullByDefault;

import java.util.Queue;

import javax.annotation.CheckForNull;

/**
 * 从 {@link Queue} 中取出并返回元素的迭代器.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class QueueIterator<T> extends AbstractIterator<T> {
  private final Queue<T> queue;

  public QueueIterator(Queue<T> queue) {
    this.queue = Preconditions.checkNotNull(queue);
  }

  @Override
  @CheckForNull
  public T computeNext() {
    // endOfData ends iteration the first time the queue is found empty, and elements added after
    // that are not returned.
    return queue.isEmpty() ? endOfData() : queue.remove();
  }
}
