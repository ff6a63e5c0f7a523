/*
 * A live, read-only set view holding at most one element: the value the wrapped map now has for a
 * fixed key, re-read on every query so later map changes show through.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.AbstractSet;
import java.util.Map;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class SingleValueSet<E> extends AbstractSet<E> {
  private final Map<?, E> valueMap;
  private final Object key;

  public SingleValueSet(Map<?, E> valueMap, Object key) {
    this.valueMap = NullChecks.checkNotNull(valueMap);
    this.key = NullChecks.checkNotNull(key);
  }

  @CheckForNull
  private E getValue() {
    return valueMap.get(key);
  }

  @Override
  public boolean contains(@CheckForNull Object object) {
    E value = getValue();
    return value != null && value.equals(object);
  }

  @Override
  public int size() {
    // Size is 0 when the key maps to nothing or to null, else 1.
    return getValue() == null ? 0 : 1;
  }

  @Override
  public ImmutableIterator<E> iterator() {
    // An absent value yields an empty iterator rather than a singleton holding null.
    E value = getValue();
    return value == null
        ? ImmutableSet.<E>of().iterator()
        : Iterators.singletonIterator(value);
  }
}
