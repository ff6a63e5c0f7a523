/*
 * Data-access contract for MaterialInfo records, with counts and queries by key, code or id,
 * inserts, a full query and deletion by id.
 */
package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

public interface MaterialDao {

    int countByKey(String key);

    List<MaterialInfo> queryByKey(String key);

    int countByCode(String code);

    List<MaterialInfo> queryById(int id);

    void insertOne(MaterialInfo materialInfo);

    void insertAll(List<MaterialInfo> list);

    List<MaterialInfo> queryAll();

    int deleteById(int id);
}
