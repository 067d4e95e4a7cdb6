/*
 * Provides one shared Room database, stored as "theme.db", that holds CustomWallpaperConfig rows
 * at schema version 7 and hands out their DAO. getDatabase builds the instance the first time it
 * is called, under a static lock, and registers the upgrade steps. Each step adds columns with
 * ALTER TABLE, and Room chains the steps upward from the version stored in the file. Callers
 * obtain the database only through getDatabase, so they all share the same instance and
 * connection.
 */
package com.dorsalia.module.main.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

/**
 * @Description 自定义壁纸主题数据库
 */
@Database(entities = {CustomWallpaperConfig.class}, version = 7, exportSchema = false)
public abstract class ThemeDatabase extends RoomDatabase {

    /**
     * Lock used in synchronizing access to fields that are related to the database connection (such
     * as instance).
     */
    private static final Object lock = new Object();
    /**
     * instance 单例
     */
    private static ThemeDatabase instance;

    /**
     * 获取单例实例
     */
    public static ThemeDatabase getDatabase(Context context) {
        // The lock covers both the null check and the build, so two threads calling at once cannot
        // each build a separate database.
        synchronized (lock) {
            if (instance == null) {
                // The application context is stored, so the singleton never holds a shorter-lived
                // context. With fallbackToDestructiveMigration, an upgrade that the registered
                // steps cannot carry to version 7 drops and recreates the table instead of
                // failing, and the stored configs are lost.
                instance = Room.databaseBuilder(
                        context.getApplicationContext(), ThemeDatabase.class, "theme.db")
                        .addMigrations(
                                migration1To2, migration2To3, migration3To4, migration4To5, migration5To6)
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }

    // ThemeDatabase_Impl implements this by creating the DAO once and returning the same object
    // afterwards.
    public abstract CustomWallpaperConfigDao customWallpaperDao();

    /**
     * Migrate db version from 1 to 2.
     */
    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CustomWallpaperConfig  ADD COLUMN shortcutList TEXT");
        }
    };

    /**
     * Migrate db version from 2 to 3.
     */
    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CustomWallpaperConfig  ADD COLUMN fontInfo TEXT");
        }
    };

    /**
     * Migrate db version from 3 to 4.
     */
    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CustomWallpaperConfig  ADD COLUMN introductionImg TEXT");
        }
    };

    /**
     * Migrate db version from 4 to 5.
     */
    static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts NOT NULL on an added column only when it has a default. Existing rows
            // get 0 here, which matches the non-null INTEGER columns that the schema check
            // expects.
            database.execSQL("ALTER TABLE CustomWallpaperConfig  ADD COLUMN isLockScreen INTEGER NOT NULL DEFAULT 0 ");
            database.execSQL("ALTER TABLE CustomWallpaperConfig  ADD COLUMN forVip INTEGER NOT NULL DEFAULT 0 ");
            database.execSQL("ALTER TABLE CustomWallpaperConfig  ADD COLUMN progressPlugList TEXT");
        }
    };

    /**
     * Migrate db version from 5 to 6.
     */
    static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CustomWallpaperConfig  ADD COLUMN isBreathScreen INTEGER NOT NULL DEFAULT 0 ");
        }
    };
}
