/*
 * A ConsentResult that adds sync status: a status code, login flags, a session token, an expiry,
 * report codes and channel info. Every field is public and mutable, and expireTime is a boxed
 * Long, so it may be null.
 */
package unnamed;

import java.util.List;

public class SyncResult extends ConsentResult {
    public int statusCode;
    public boolean unusable;
    public boolean logout;
    public boolean forceLogin;
    public Long expireTime;
    public String sessionToken;
    public List<String> reportCodes;
    public ChannelInfo channelInfo;
}
