/*
 * Holder for extra details a loader carries with an ad: slot id, slot type and eCPM.
 */
package unnamed;

/**
 * 加载器带出的广告附加信息
 */
public class AdExtras {
    public String positionId;
    public int adPositionType;
    public double ecpm;
}
