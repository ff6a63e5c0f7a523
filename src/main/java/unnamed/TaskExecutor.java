/*
 * The candidates come back through the Consumer passed to execute; log takes a tag and a position
 * id.
 */
package unnamed;

import java.util.List;
import java.util.function.Consumer;

/**
 * 分组加载的候选项由执行器异步生成后交回
 */
public interface TaskExecutor {
    void execute(Consumer<List<AdCallback>> onCandidates);

    void log(String tag, String positionId);
}
