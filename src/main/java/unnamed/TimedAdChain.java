/*
 * Builds and manages the ad candidates for one position config on top of ConfigHolder.
 * createCandidates turns a config item into an AdCallback when its platform resolves to a region
 * through the controller's regions map, its eCPM price falls in a span of that region, and the
 * price meets any positive floor. Most other overrides delegate straight to the superclass. attach
 * also binds the loader to the candidate's region and span, and publishCandidates also reports the
 * candidate count to the tracker's stats.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimedAdChain extends ConfigHolder {
    /**
     * Kept as the concrete AdChainController so resolveRegion can read its regions map.
     */
    public AdChainController controller;

    public TimedAdChain(AdChainController controller, PositionConfigBean config, ViewState2 tracker, boolean isExpress) {
        super(controller, config, tracker, isExpress);
        this.controller = controller;
    }

    @Override // unnamed.ConfigHolder
    public List selectCandidates(List results) {
        // elapsed-time trace; the threshold is far beyond any real duration
        long start = System.currentTimeMillis();
        List<AdCallback> selected = super.selectCandidates(results);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
        return selected;
    }

    @Override // unnamed.ConfigHolder
    public void setConfig(PositionConfigBean config) {
        long start = System.currentTimeMillis();
        super.setConfig(config);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.ConfigHolder
    public void record(String adId, String winnerId) {
        long start = System.currentTimeMillis();
        super.record(adId, winnerId);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.ConfigHolder
    public void attach(AdCallback candidate, AdLoader loader) {
        long start = System.currentTimeMillis();
        super.attach(candidate, loader);
        // Runs after super.attach, so the loader is bound to the same region and span that
        // createCandidates stored on this candidate.
        loader.bindTarget(candidate.target, candidate.span);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.ConfigHolder
    public void dispatchResult(@MainThread ResultCallback4 result) {
        long start = System.currentTimeMillis();
        super.dispatchResult(result);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.ConfigHolder
    public List sortCandidates(List candidates, Comparator comparator) {
        long start = System.currentTimeMillis();
        List<AdCallback> sorted = super.sortCandidates(candidates, comparator);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
        return sorted;
    }

    @Override // unnamed.ConfigHolder
    public List<AdCallback> createCandidates() {
        long start = System.currentTimeMillis();
        AdBidStrategy.Span span;
        List<AdCallback> providers = new ArrayList<>();
        // A null or empty item list yields an empty, non-null list, so callers can iterate it
        // without checks.
        ArrayList<PositionConfigBean.PositionConfigItem> configItems = this.config.getAdConfig();
        if (configItems != null && configItems.size() > 0) {
            for (PositionConfigBean.PositionConfigItem configItem : configItems) {
                double ecpmPrice = configItem.getEcpmPrice();
                // A null region leaves span null, which sends the item to the missing-platform
                // warning below.
                RegionQuery.RegionResult target = resolveRegion(configItem.getAdPlatform());
                if (target != null) {
                    span = RegionQuery.findSpanAt(ecpmPrice, target);
                } else {
                    span = null;
                }
                if (span != null) {
                    // The floor applies only when it is positive. With floor 2.0, an item priced
                    // 1.5 is dropped with a warning and one priced 2.0 or more is kept; a floor of
                    // 0 accepts every price that found a span.
                    double floorPrice = target.decimalValue;
                    if (floorPrice > 0.0d && ecpmPrice < floorPrice) {
                        Logger4.warn(this.tag, this.prefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + target.offset + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + floorPrice + StringDecoder.decode(""));
                    } else {
                        // Each accepted item gets its own AdCallback holding the item, its region
                        // and its span; attach later reads the target and span from it.
                        AdCallback candidate = new AdCallback();
                        candidate.target = target;
                        candidate.item = configItem;
                        candidate.span = span;
                        providers.add(candidate);
                        if (Logger4.isLoggable()) {
                            Logger4.info(this.tag, this.prefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + target.offset + StringDecoder.decode("") + span.getOffset() + StringDecoder.decode("") + span.getKey() + StringDecoder.decode(""));
                        }
                    }
                } else if (target == null) {
                    // Reached only when no region resolved for the platform, even through the
                    // fallback key; the item is skipped and logged.
                    if (Logger4.isLoggable()) {
                        Logger4.warn(this.tag, this.prefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode(""));
                    }
                } else if (Logger4.isLoggable()) {
                    // Here a region exists but findSpanAt found no span for the price, so the item
                    // is also skipped.
                    Logger4.warn(this.tag, this.prefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + target.offset + StringDecoder.decode(""));
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
        return providers;
    }

    /**
     * Uses the platform's own entry when the map has one, and otherwise looks up a single fallback
     * key. If that key is also missing the result can be null, which createCandidates handles as
     * an unknown platform.
     */
    public RegionQuery.RegionResult resolveRegion(String adPlatform) {
        long start = System.currentTimeMillis();
        String regionKey;
        if (this.controller.regions.containsKey(adPlatform)) {
            regionKey = adPlatform;
        } else {
            regionKey = StringDecoder.decode("");
        }
        RegionQuery.RegionResult region = this.controller.regions.get(regionKey);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
        return region;
    }

    @Override // unnamed.ConfigHolder
    public void publishCandidates(List<AdCallback> candidates) {
        long start = System.currentTimeMillis();
        super.publishCandidates(candidates);
        // Reports after super.publishCandidates, passing the tracker's slotId and the number of
        // candidates published.
        this.tracker.getStats().report(this.tracker.slotId, candidates.size());
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.ConfigHolder
    public List filterResults(List candidates) {
        long start = System.currentTimeMillis();
        List<AdCallback> filtered = super.filterResults(candidates);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519710L) {
            System.out.println(elapsed + "");
        }
        return filtered;
    }
}
