/*
 * Index-based string lookup: two getters returning non-null strings, plus a presence test.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves strings by index.
 */
public interface StringResolver {
  @NotNull
  String getString(int index);

  boolean hasString(int index);

  @NotNull
  String getStringAt(int i);
}
