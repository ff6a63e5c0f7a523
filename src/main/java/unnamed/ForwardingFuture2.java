package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.Executor;

@ElementTypesAreNonnullByDefault
@CanIgnoreReturnValue
@GwtCompatible
public abstract class ForwardingFuture2<V> extends BaseFuture<V>
    implements ListenableFuture<V> {
  /**
   * Forwards all method calls directly to a delegate.
   */
  public abstract static class SimpleForwardingFuture<V>
      extends ForwardingFuture2<V> {
    private final ListenableFuture<V> delegateFuture;

    /** Constructor for use by subclasses. */
    public SimpleForwardingFuture(ListenableFuture<V> delegate) {
      this.delegateFuture = NullChecks.checkNotNull(delegate);
    }

    /** Returns the delegate {@link ListenableFuture}, which all method calls are forwarded to. */
    @Override
    public final ListenableFuture<V> delegate() {
      return delegateFuture;
    }
  }

  @Override
  public abstract ListenableFuture<? extends V> delegate();

  @Override
  public void addListener(Runnable listener, Executor exec) {
    delegate().addListener(listener, exec);
  }
}
