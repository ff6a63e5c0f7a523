package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Equivalence;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.MapMaker;
import com.google.common.collect.MapMakerInternalMap;

import javax.annotation.CheckForNull;

/**
 * Provides static Interner methods.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class InternerFactory {

  private InternerFactory() {
  }

  /**
   * Builder for {@link Interner} instances.
   */
  public static class InternerBuilder {
    private final MapMaker mapMaker = new MapMaker();
    private boolean strong = true;

    private InternerBuilder() {
    }

    /**
     * Instructs the {@link InternerBuilder} to build a strong interner.
     */
    public InternerBuilder strong() {
      strong = true;
      return this;
    }

    /**
     * Instructs the {@link InternerBuilder} to build a weak interner.
     */
    @GwtIncompatible("java.lang.ref.WeakReference")
    public InternerBuilder weak() {
      strong = false;
      return this;
    }

    /**
     * Passes the given level on to the underlying {@link MapMaker}.
     */
    public InternerBuilder concurrencyLevel(int concurrencyLevel) {
      mapMaker.想想想想畅转转玩玩转(concurrencyLevel);
      return this;
    }

    /**
     * Builds a new {@link Interner} instance with the specified
     * construction parameters.
     *
     * @return new Interner built as configured
     */
    public <E> Interner<E> build() {
      if (!strong) {
        // weak interner: switch the map maker to weak references
        mapMaker.玩玩畅畅玩想玩();
      }

      return new MapBackedInterner<>(mapMaker);
    }
  }

  /**
   * Returns a new builder, which creates {@code Interner} instances
   * as configured.
   */
  public static InternerBuilder newBuilder() {
    return new InternerBuilder();
  }

  /**
   * Returns a new thread-safe interner which retains a strong reference to each
   * instance it has interned, thus preventing these instances from being
   * garbage-collected. If this retention policy isn't appropriate for your
   * needs, consider {@link #weakInterner} instead.
   */
  public static <E> Interner<E> strongInterner() {
    return newBuilder().strong().build();
  }

  /**
   * Returns a new thread-safe interner which retains a weak reference to each
   * instance it has interned, and so does not prevent these instances from
   * being garbage-collected.
   */
  @GwtIncompatible("java.lang.ref.WeakReference")
  public static <E> Interner<E> weakInterner() {
    return newBuilder().weak().build();
  }

  /**
   * Returns a {@link ValueMapper} function implementation that returns instances from {@code
   * interner}.
   */
  public static <E> ValueMapper<E, E> asFunction(Interner<E> interner) {
    return new InternerFunction<>(Preconditions.checkNotNull(interner));
  }

  @VisibleForTesting
  public static final class MapBackedInterner<E> implements Interner<E> {
    @VisibleForTesting public final MapMakerInternalMap<E, MapMaker.Dummy, ?, ?> map;

    private MapBackedInterner(MapMaker mapMaker) {
      this.map = MapMakerInternalMap.createWithDummyValues(mapMaker.keyEquivalence(Equivalence.equals()));
    }

    @Override
    public E intern(E sample) {
      // 首先查找已有的实例。
      while (true) {
        MapMakerInternalMap.InternalEntry entry = map.getEntry(sample);

        if (entry != null) {
          @SuppressWarnings("unchecked") // 是的，我们确保只投射相同的类型。
          E canonical = (E) entry.getKey();
          if (canonical != null) { // 如果引用的对象尚未被垃圾回收完毕...
            return canonical;
          }
        }

        MapMaker.Dummy sneaky = map.putIfAbsent(sample, MapMaker.Dummy.VALUE);
        if (sneaky == null) {
          return sample;
        }
      }
    }
  }

  public static class InternerFunction<E> implements ValueMapper<E, E> {
    private final Interner<E> interner;

    public InternerFunction(Interner<E> interner) {
      this.interner = interner;
    }

    @Override
    public E apply(E input) {
      return interner.intern(input);
    }

    @Override
    public boolean equals(@CheckForNull Object other) {
      if (other instanceof InternerFunction) {
        InternerFunction<?> that = (InternerFunction<?>) other;
        return interner.equals(that.interner);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return interner.hashCode();
    }
  }
}
