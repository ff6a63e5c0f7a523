/*
 * One-method hook that turns a byte array into its decrypted bytes.
 */
package unnamed;

public interface PostCipherStage {

    byte[] decrypt(byte[] bytes);
}
