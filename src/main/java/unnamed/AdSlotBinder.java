/*
 * Tags the ad loaders whose config position id matches a fixed decoded value with a shared groupId
 * and a position number. The position comes from IdGenerator at construction. groupId is taken
 * from the first matching loader passed to bindLoader and reused after that. bind walks a chain's
 * loaders and applies the current pair to each match.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdSlotBinder {
    private int position;
    private String groupId = null;

    public AdSlotBinder(String name) {
        this.position = IdGenerator.nextId();
        Logger4.info(null, StringDecoder.decode("") + name + StringDecoder.decode("") + position);
    }

    /**
     * Before any bindLoader call groupId is still null, so matching loaders receive a null
     * groupId. A null firstController skips the loop. A loader without config gets a null posId
     * and is left unchanged.
     */
    public void bind(AdSlotChain firstController, String logTag) {
        long l = System.currentTimeMillis();
        Logger4.info(null, StringDecoder.decode("") + logTag + StringDecoder.decode("") + position + StringDecoder.decode("") + groupId);
        AdLoader loader = firstController != null ? firstController.firstLoader : null;
        while (loader != null) {
            String posId = (loader.getConfig() != null) ? loader.getConfig().getPosId() : null;
            if (StringDecoder.decode("").equals(posId)) {
                loader.groupId = groupId;
                loader.position = position;
            }
            loader = loader.getNext();
        }
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519719L) {
            System.out.println(m + "");
        }
    }

    public void bindLoader(AdLoader loader) {
        long l = System.currentTimeMillis();
        if (loader == null) {
            long m = System.currentTimeMillis() - l;
            if (m > 1733816519719L) {
                System.out.println(m + "");
            }
            return;
        }
        // Unlike bind, this calls getConfig without a null check, so the loader must have a
        // config.
        if (StringDecoder.decode("").equals(loader.getConfig().getPosId())) {
            // Only the first matching loader sets groupId; later matches reuse it.
            if (groupId == null) {
                this.groupId = loader.getId();
                Logger4.info(null, StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + position + StringDecoder.decode("") + groupId);
            }
            loader.groupId = groupId;
            loader.position = position;
        }
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519719L) {
            System.out.println(m + "");
        }
    }
}
