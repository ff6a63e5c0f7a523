/*
 * Decorator base for a LoadingCache: each loading operation is passed unchanged to the cache
 * returned by delegate(), so subclasses override only the calls they want to change.
 * StandardForwardingCache fixes the delegate at construction and rejects a null one.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.cache.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutionException;

/**
 * 转发装饰的加载缓存.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class ForwardingCache<K, V> extends ForwardingBase<K, V> implements LoadingCache<K, V> {

  @Override
  public abstract LoadingCache<K, V> delegate();

  @Override
  public V apply(K key) {
    // Forwards to the delegate's own apply rather than to get, so the delegate decides how apply
    // behaves.
    return delegate().apply(key);
  }

  @Override
  public V get(K key) throws ExecutionException {
    return delegate().get(key);
  }

  @Override
  public ImmutableMap<K, V> getAll(Iterable<? extends K> keys) throws ExecutionException {
    return delegate().getAll(keys);
  }

  @Override
  public V getUnchecked(K key) {
    return delegate().getUnchecked(key);
  }

  @Override
  public void refresh(K key) {
    delegate().refresh(key);
  }

  /** 用于简单地将 ForwardingCache 的所有方法转发到另一个缓存的简单实现. */
  public abstract static class StandardForwardingCache<K, V> extends ForwardingCache<K, V> {
    private final LoadingCache<K, V> delegateCache;

    /** 创建一个将请求转发到 {@code delegate} 的缓存. */
    public StandardForwardingCache(LoadingCache<K, V> delegate) {
      // A null delegate fails here at construction instead of on the first forwarded call.
      this.delegateCache = Preconditions.checkNotNull(delegate);
    }

    @Override
    public final LoadingCache<K, V> delegate() {
      return delegateCache;
    }
  }
}
