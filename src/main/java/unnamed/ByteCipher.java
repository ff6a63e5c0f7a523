/*
 * Joins PreCipherStage and PostCipherStage into one type and declares nothing of its own.
 */
package unnamed;

public interface ByteCipher extends PreCipherStage, PostCipherStage {
}
