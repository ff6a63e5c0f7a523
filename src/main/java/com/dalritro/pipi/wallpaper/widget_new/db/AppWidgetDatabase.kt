/*
 * Declares the Room database holding ResourceConfigEntity and WidgetInfo tables, exposes one DAO
 * accessor per access interface, and hands out a single process-wide instance through getInstance
 * that is built on first use.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.AppWidgetDao
import unnamed.RecordAccess
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 小组件数据库
 */
@Database(
    entities = [ResourceConfigEntity::class, WidgetInfo::class],
    version = 1,
    exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {
    abstract fun getWidgetDao(): AppWidgetDao

    abstract fun getWidgetConfigDao(): RecordAccess

    companion object {

        /**
         * SYNCHRONIZED makes concurrent first callers wait for one build, so only one database is
         * ever created; it uses the application context, so no activity is retained.
         */
        private val databaseLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val name = StringDecoder.decode("")
            // the file name is hidden: without it the database lives in memory
            (if (name.isEmpty()) Room.inMemoryDatabaseBuilder(MainApplication.application, AppWidgetDatabase::class.java)
            else Room.databaseBuilder(MainApplication.application, AppWidgetDatabase::class.java, name))
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }

        /**
         * 获取数据库实例
         */
        fun getInstance(): AppWidgetDatabase {
            // The first call anywhere triggers the build; later calls return that same instance.
            return databaseLazy.value
        }
    }
}
