/*
 * Orders AdEvent items by handing their getLoader() values to an AdLoaderComparator, so the event
 * order is exactly that comparator's loader order.
 */
package unnamed;

import java.util.Comparator;

/**
 * 广告池条目排序：价高的在前
 */
public class LoaderPriorityComparator implements Comparator<AdEvent> {
    private final AdLoaderComparator loaderComparator = new AdLoaderComparator();

    @Override
    public int compare(AdEvent a, AdEvent b) {
        return loaderComparator.compare(a.getLoader(), b.getLoader());
    }
}
