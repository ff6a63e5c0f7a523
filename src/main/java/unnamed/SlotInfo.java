/*
 * Plain holder of a slot id and a numeric slot type.
 */
package unnamed;

/**
 * 广告链的位置信息
 */
public class SlotInfo {
    public String slotId;
    public int slotType;
}
