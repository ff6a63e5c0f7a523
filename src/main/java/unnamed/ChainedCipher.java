/*
 * Wraps an optional inner ByteCipher with Base64. encrypt runs the inner cipher first and then
 * Base64-encodes its output. decrypt Base64-decodes first and then hands the bytes to the inner
 * cipher, so the two directions undo each other in reverse order. The same flags value goes to
 * both Base64 calls.
 */
package unnamed;

import android.util.Base64;

public class ChainedCipher implements ByteCipher {

    /**
     * Zero is Base64.DEFAULT, which the constructor that takes only the inner cipher leaves in
     * place.
     */
    private int flags = 0;

    public ChainedCipher(final int flags) {
        // 不需要再传入前处理的加密方式
        this.flags = flags;
    }

    public ChainedCipher(final ByteCipher chainedCipher) {
        // 传入前处理的加密方式
        this.nextCipher = chainedCipher;
    }

    public ChainedCipher(
            final ByteCipher chainedCipher,
            final int flags) {
        // 传入前处理的加密方式,并且传入自己的加密方式
        this.nextCipher = chainedCipher;
        this.flags = flags;
    }


    private ByteCipher nextCipher;

    @Override
    public byte[] encrypt(byte[] originalBytes) {
        if (originalBytes == null) return null;
        PreCipherStage preCipherStage = nextCipher;
        if (preCipherStage != null) {
            originalBytes = preCipherStage.encrypt(originalBytes);
        }
        // An inner cipher that returns null makes the whole result null instead of being encoded.
        if (originalBytes == null) {
            return null;
        }
        return Base64.encode(originalBytes, flags);
    }

    @Override
    public byte[] decrypt(byte[] encryptedBytes) {
        if (encryptedBytes == null) return null;
        byte[] result = Base64.decode(encryptedBytes, flags);
        PostCipherStage postCipherStage = nextCipher;
        if (postCipherStage != null) {
            result = postCipherStage.decrypt(result);
        }
        return result;
    }
}
