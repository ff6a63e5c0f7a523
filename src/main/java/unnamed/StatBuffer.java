package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

/** The statistics taken from the store for upload. */
public class StatBuffer {
    private final List<Stat> stats = new ArrayList<>();

    public StatBuffer(StatConfig config) {
    }

    public synchronized void addAll(List<Stat> list) {
        stats.addAll(list);
    }
}
