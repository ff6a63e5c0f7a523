/*
 * A mutable holder for a VIP expiry time and a token; expireTime is 0 and token is null until they
 * are set.
 */
package unnamed;

public class VipInfo {
    private long expireTime;
    private String token;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
