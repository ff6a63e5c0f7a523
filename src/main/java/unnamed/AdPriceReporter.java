/*
 * Passes revenue values for loaders of type 5 to a string callback. loadAd registers a listener
 * under the loader's key with the AdRevenueTracker singleton; when that listener receives a
 * BigDecimal, it logs the loader name and the value and hands the value's text to the caller's
 * callback. Loaders of other types, and null loaders, get no listener.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;

public class AdPriceReporter implements AdLoadCallbacks {
    private static final String TAG = StringDecoder.decode("");

    /**
     * Reports a constant 6, which is distinct from the loader type 5 that loadAd checks for.
     */
    @Override // unnamed.AdLoadCallbacks
    public int getLoaderType() {
        // elapsed-time trace; the threshold is far beyond any real duration
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519868L) {
            System.out.println(elapsed + "");
        }
        return 6;
    }

    /**
     * Keeps no reference to the listener, so only callbacks passed directly to loadAd ever receive
     * a value.
     */
    @Override // unnamed.AdLoadCallbacks
    public void registerListener(AdLoadCallbacks.StringCallback listener) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519868L) {
            System.out.println(elapsed + "");
        }
    }

    @Override // unnamed.AdLoadCallbacks
    public void loadAd(AdLoader loader, final AdLoadCallbacks.StringCallback listener) {
        long start = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519868L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (loader.getType() == 5) {
            // The name is read once here and captured, so the later log shows the name the loader
            // had when the listener was registered.
            final String adName = loader.getName();
            AdRevenueTracker.getInstance().addListener(loader.getKey(), (BigDecimal result) -> {
                long callbackStart = System.currentTimeMillis();
                String tag = TAG;
                Logger4.debug(tag, StringDecoder.decode("") + adName);
                Logger4.debug(tag, StringDecoder.decode("") + result.toString());
                listener.onResult(result.toString());
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1733816519868L) {
                    System.out.println(callbackElapsed + "");
                }
            });
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519868L) {
            System.out.println(elapsed + "");
        }
    }
}
