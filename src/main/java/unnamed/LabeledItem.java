/*
 * Base type for a named item whose text form appends its kind's description in parentheses, for
 * example "x (y)". A blank description gives just the name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class LabeledItem {
  @NotNull
  private String name;
  @NotNull
  private ItemType kind;

  @Override
  @NotNull
  public String toString() {
    String description = getDescription5();
    // The flag is true when the description has at least one character, which is when the
    // parenthesised part is added.
    boolean isEmpty = description.length() > 0;
    return isEmpty ? name + " (" + description + ")" : name;
  }

  @NotNull
  public String getDescription5() {
    return getKind().getDescription();
  }

  @NotNull
  public ItemType getKind() {
    return kind;
  }
}
