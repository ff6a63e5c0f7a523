/*
 * Holds the configuration for one ad position on top of the loader-group base class. Construction
 * registers the presenter's name with the loader manager and builds a ConfigHolder.
 * setPositionConfig stores a bean and pushes it to that holder, and shouldLoad reports whether a
 * usable bean is present. The constructor never assigns positionConfig, so a load is requested
 * until a non-empty bean arrives. Every method wraps its work in a timing check that prints the
 * elapsed milliseconds when they exceed a fixed constant; the check never changes a result.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public abstract class AbstractPositionAdPresenter extends AbstractAdLoaderGroup {

    /**
     * Field initializers run after super(...) returns, so keyPrefix here is whatever the base
     * constructor left in it; getTag returns this key.
     */
    public final String cacheKey = StringDecoder.decode("") + keyPrefix;

    public PositionConfigBean positionConfig;

    public ViewState2 adModel;

    public AbstractPositionAdPresenter(ViewState2 adModel, PositionConfigBean config) {
        super(adModel,config);
        this.name = StringDecoder.decode("");
        this.adModel = adModel;
        // name is assigned just above, so the manager registers the decoded name rather than any
        // value the base class set; isExpired() is then evaluated once, at construction, for the
        // holder.
        loaderManager.register(name);
        this.configHolder = new ConfigHolder(this,  config,adModel, isExpired());

    }


    @Override
    public boolean shouldLoad() {
        long b12 = System.currentTimeMillis();
        boolean b = positionConfig == null || positionConfig.isEmpty();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816519664L) {
            System.out.println(b2 + "");
        }
        return b;

    }

    /**
     * 设置广告配置
     *
     * @param positionConfig 广告配置
     */
    public void setPositionConfig(PositionConfigBean positionConfig) {
        long b12 = System.currentTimeMillis();
        this.positionConfig = positionConfig;
        // The field is updated before the holder is notified, and a null bean is forwarded as is.
        configHolder.onDataUpdated(positionConfig);
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816519664L) {
            System.out.println(b2 + "");
        }

    }


    @Override
    public void onRelease() {
        long b12 = System.currentTimeMillis();
        super.onRelease();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816519664L) {
            System.out.println(b2 + "");
        }
    }

    @Override
    public String getTag() {
        long b12 = System.currentTimeMillis();
        String s = cacheKey;
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816519664L) {
            System.out.println(b2 + "");
        }
        return s;
    }

    public void setDelay(long delay) {
        long b12 = System.currentTimeMillis();
        // Writes to the inherited config's timestamp, not to positionConfig; the delay is passed
        // on unchanged.
        config.setTimestamp(delay);
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816519664L) {
            System.out.println(b2 + "");
        }
    }
}
