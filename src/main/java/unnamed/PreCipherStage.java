/*
 * One-method hook that turns a byte array into its encrypted bytes.
 */
package unnamed;

public interface PreCipherStage {

    byte[] encrypt(byte[] bytes);
}
