/*
 * Ad channel named by its style type that holds a bounded list of distinct loaders. attach sets a
 * loader's preloaded flag only when the loader is accepted.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 按样式解析出的加载通道：最多挂载 value 个加载器
 */
public class DefaultAdResponse implements AdChannel {
    private final String styleType;
    private final List<AdLoader> loaders = new ArrayList<>();
    private int value;

    public DefaultAdResponse(String styleType) {
        this.styleType = styleType;
    }

    @Override
    public String getChannelName() {
        return styleType;
    }

    @Override
    public boolean isAvailable(AdLoader loader) {
        // Capacity is max(1, value). With value 0 or unset, one loader fits; with value 3, three
        // distinct loaders fit. A loader already in the list is refused either way.
        return loaders.size() < Math.max(1, value) && !loaders.contains(loader);
    }

    @Override
    public void attach(AdLoader loader, boolean preloaded) {
        if (isAvailable(loader)) {
            loaders.add(loader);
            loader.setPreloaded(preloaded);
        }
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }
}
