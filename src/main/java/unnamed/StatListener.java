/*
 * Callback that receives a new state as an int.
 */
package unnamed;

public interface StatListener {

    void onStateChanged(int state);
}
