/*
 * Data-access contract for Stat records: counting, inserting one or many, reading all, and
 * deleting by ids or wholesale.
 */
package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

public interface StatDao {

    int count();

    void deleteByIds(List<String> sessionIds);

    void insertAll(List<Stat> list);

    List<Stat> getAll();

    void insert(Stat stat);

    void deleteAll();

    void deleteByIdList(List<String> ids);

    void clearAll();
}
