/*
 * Two integer flags that tell an idle load state apart from one in progress.
 */
package unnamed;

public class LoadState {
    public static final int STATE_LOADING = 1;
    public static final int STATE_IDLE = 0;
}
