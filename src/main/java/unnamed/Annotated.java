/*
 * Declares one accessor for the non-null annotations attached to an element.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Annotated
{
    @NotNull
    Annotations getAnnotations();
}
