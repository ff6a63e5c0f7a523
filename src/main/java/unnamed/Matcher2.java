/*
 * Declares a chain link that says whether it handles a domain and holds a settable successor.
 */
package unnamed;

import android.content.Context;

public interface Matcher2
{
    boolean canHandle(Context context, String domain);

    Matcher2 next();

    void setNext(Matcher2 matcher2);
}
