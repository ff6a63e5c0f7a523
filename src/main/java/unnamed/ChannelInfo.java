/*
 * A plain holder for one public long field, syncTime.
 */
package unnamed;

public class ChannelInfo {
    public long syncTime;
}
