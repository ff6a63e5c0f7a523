/*
 * Picks an ad loader for one placement request. It reads the request's source name and the
 * config's ad type, and rejects any source other than one decoded name by returning null.
 * Otherwise it passes all arguments unchanged to AdLoaderFactory3. Each step is logged through
 * Logger4 under a tag built from the position.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class DefaultAdProvider implements PlatformLoaderFactory {

    private final static String logTag = StringDecoder.decode("");

    @Override
    public AdLoader createLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem configItem, AdCallback2 adCallback, AdContainer adContainer, String position) {
        long td = System.currentTimeMillis();
        // A null request gives an empty name and a null config gives ad type -1; the ad type
        // appears only in log text.
        String sourceName = request != null ? request.getSourceName() : "";
        int adType = configItem != null ? configItem.getAdType() : -1;
        String tag = StringDecoder.decode("") + position + StringDecoder.decode("");

        Logger4.log(tag, StringDecoder.decode("") + sourceName + StringDecoder.decode("") + adType);

        // Matching ignores case; any other source is logged as an error and gets null rather than
        // a loader.
        if (!sourceName.equalsIgnoreCase(StringDecoder.decode(""))) {
            Logger4.logError(tag, StringDecoder.decode("") + sourceName + StringDecoder.decode(""));

            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816524725L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        AdLoader loader = AdLoaderFactory3.createLoader(context, request, configItem, adCallback, adContainer, position);

        if (loader != null) {
            Logger4.log(tag, StringDecoder.decode("") + loader.getClass().getSimpleName());
        } else {
            // A null from the factory is only logged as a warning and then returned as is.
            Logger4.logWarn(tag, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }

        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816524725L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }
}
