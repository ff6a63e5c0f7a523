/*
 * Abstract Room DAO for resource config rows; its subclass binds each query and maps cursor rows
 * into entities.
 */
package unnamed

import androidx.room.Dao

/**
 * 资源配置的 DAO，实现见 [ResourceConfigDaoImpl]
 */
@Dao
abstract class RecordAccess {

    abstract fun findByNames(names: List<String>): List<ResourceConfigEntity>

    abstract fun findByName(name: String): List<ResourceConfigEntity>

    /**
     * Null when no row matches; only the first row is used.
     */
    abstract fun findById(id: Int): ResourceConfigEntity?

    abstract fun updateName(id: Int, name: String)

    abstract fun findEntryById(id: Int): ResourceConfigEntity?

    abstract fun deleteById(id: Int)

    abstract fun findFirstByName(name: String): ResourceConfigEntity?

    abstract fun getAll(): List<ResourceConfigEntity>

    /**
     * Returns the number of rows the updates changed.
     */
    abstract fun updateAll(vararg entries: ResourceConfigEntity): Int

    /**
     * Returns the row id of the new row.
     */
    abstract fun insert(entity: ResourceConfigEntity): Long

    abstract fun findAllByName(name: String): List<ResourceConfigEntity>
}
