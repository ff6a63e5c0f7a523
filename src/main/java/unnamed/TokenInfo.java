/*
 * An immutable pair of a token and an expiry time, both fixed by the constructor and only read
 * afterwards.
 */
package unnamed;

public class TokenInfo {
    private final String token;
    private final long expireTime;

    public TokenInfo(String token, long expireTime) {
        this.token = token;
        this.expireTime = expireTime;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
