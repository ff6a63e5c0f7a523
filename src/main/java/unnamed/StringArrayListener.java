/*
 * Callback receiving a string array together with a switchPhone flag.
 */
package unnamed;

public interface StringArrayListener {
	void onResult(String[] strings, boolean switchPhone);
}
