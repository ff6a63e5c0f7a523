/*
 * Extends the base position loader with fixed readiness answers, a load path that queues each
 * incoming loader, and a guarded show. The constructor builds a log prefix from the position id,
 * the config's label and the source name, and load and show put that prefix before their log
 * messages. load always ends by calling the base load. show calls the base show only for loaders
 * that report themselves ready to show.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class PositionAdLoader extends BasePositionAdLoader {
    public PositionAdLoader(ViewState2 adConfig, PositionConfigBean adPositionConfigBean) {
        super(adConfig, adPositionConfigBean);
        // positionId and adSourceName are read as they stand after the base constructor has run,
        // so this must stay after the super call.
        logPrefix = StringDecoder.decode("") + positionId
            + StringDecoder.decode("") + adConfig.getLabel()
            + StringDecoder.decode("") + adSourceName
            + StringDecoder.decode("");
    }

    @Override
    public boolean isReady() {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816519688L) {
            System.out.println(costtime + "");
        }
        // This always reports ready, while isValid and checkLoader below always report false,
        // whatever state the loader is in.
        return true;
    }

    @Override
    public boolean isValid() {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816519688L) {
            System.out.println(costtime + "");
        }
        return false;
    }

    @Override
    public boolean checkLoader(AdLoader adLoader) {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816519688L) {
            System.out.println(costtime + "");
        }
        return false;
    }

    @Override
    public void onBeforeShow(Activity activity, int i) {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816519688L) {
            System.out.println(costtime + "");
        }
    }

    @Override
    public void load(AdLoader adLoader) {
        long starttime = System.currentTimeMillis();
        Logger4.debug(logTag,
            logPrefix + StringDecoder.decode(""),
            logExtra);
        // With no cached loader, the new loader is only queued. When one is cached, a note is
        // appended to the log builder, the loader's state is updated with false, the loader is
        // queued, and finishLoading runs on it at once. In both cases the base load runs
        // afterwards.
        if (cachedAdLoader == null) {
            enqueueLoader(loaderQueue, adLoader);
        } else {
            logBuilder.append(StringDecoder.decode(""));
            updateLoaderState(adLoader, false);
            enqueueLoader(loaderQueue, adLoader);
            finishLoading(adLoader);
        }
        super.load(adLoader);
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816519688L) {
            System.out.println(costtime + "");
        }
    }

    @Override
    public void show(AdLoader adLoader) {
        long starttime = System.currentTimeMillis();
        // A loader that is not ready is logged with a warning and returned from early, so the base
        // show never sees it.
        if (!adLoader.isReadyToShow()) {
            Logger4.warn(logTag,
                logPrefix + adLoader + StringDecoder.decode(""));
            long endtime = System.currentTimeMillis();
            long costtime = endtime - starttime;
            if (costtime > 1733816519688L) {
                System.out.println(costtime + "");
            }
            return;
        }
        super.show(adLoader);
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816519688L) {
            System.out.println(costtime + "");
        }
    }
}
