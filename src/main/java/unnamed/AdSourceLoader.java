/*
 * Acts as a loader that makes no real ad request: it reports the ERROR source type, and startLoad
 * only logs its unit id and platform before finishing at once. The constructor substitutes a
 * DefaultAdListener when no request is given, so getAdSource returns a non-null request unless the
 * public adSource field is reassigned.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

public class AdSourceLoader extends AdLoader {
    public AdRequest adSource;
    public String adUnitId;
    public String adPlatform;

    /**
     * mediationId must be non-null because getAdPlatform() is called on it; request may be null,
     * in which case adUnitId falls back to "" and adSource to a new DefaultAdListener.
     */
    public AdSourceLoader(Context ctx, AdRequest request, PositionConfigBean.PositionConfigItem mediationId, AdCallback2 mListener, AdContainer adLoader, String logTag) {
        super(ctx, request, mediationId, mListener, adLoader, logTag);
        this.adUnitId = request != null ? request.getTitle() : "";
        this.adPlatform = mediationId.getAdPlatform();
        this.adSource = request != null ? request : new DefaultAdListener();
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start4List = System.currentTimeMillis();

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519727L) {
            System.out.println(span4List +"");
        }

        // Returns ERROR on every call, without looking at adPlatform or adSource.
        return AdSourceType.ERROR;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Ignores the activity; nothing is set up here.
        long start4List = System.currentTimeMillis();

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519727L) {
            System.out.println(span4List +"");
        }

    }

    @Override
    public void startLoad() {
        long start4List = System.currentTimeMillis();

        Logger4.d(null, StringDecoder.decode("") + loadTag);
        appendLog(StringDecoder.decode("") + loadTag + StringDecoder.decode("") +
                adUnitId + StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
        finishLoad();

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519727L) {
            System.out.println(span4List +"");
        }

    }

    @Override
    public AdRequest getAdSource() {
        long start4List = System.currentTimeMillis();

        AdRequest source = adSource;

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519727L) {
            System.out.println(span4List +"");
        }

        return source;
    }
}
