/*
 * When one loader takes another's place at show time, it copies the original's owner and request
 * tag onto the replacement. It also attaches the original's slot chain if there is one. Finally it
 * logs the names of the selected loader, the original and the optional backup.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 展示时换用另一个加载器：新加载器接过原加载器的控制器与广告链
 */
public class AdLoaderSwitcher {
    public static void switchLoader(AdLoader selected, AdLoader original) {
        switchLoader(selected, original, null);
    }

    public static void switchLoader(AdLoader selected, AdLoader original, AdLoader backup) {
        // A null on either side, or a switch of a loader to itself, does nothing, and nothing is
        // logged either.
        if (selected == null || original == null || selected == original) {
            return;
        }
        selected.setOwner(original.getOwner(), original.getRequestTag());
        // Without a chain on the original, the replacement keeps whatever chain it already had.
        if (original.getSlotChain() != null) {
            selected.attachChain(original.getSlotChain());
        }
        onLoaderSwitched(selected, original, backup);
    }

    public static void onLoaderSwitched(AdLoader selected, AdLoader original, AdLoader backup) {
        Logger4.debug(null, selected.getName() + " " + original.getName() + " " + (backup != null ? backup.getName() : ""));
    }
}
