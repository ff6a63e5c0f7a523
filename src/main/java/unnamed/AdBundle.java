/*
 * Plain holder that groups an AdSettings2 config with arrays of AdSlot2 and AdUnit entries.
 */
package unnamed;

public class AdBundle {
	public AdSettings2 adConfig;
	public AdSlot2[] adSlots;
	public AdUnit[] adUnits;
}
