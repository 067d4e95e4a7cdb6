/*
 * Provides one shared Room database, stored as "widget.db", that holds CustomWidgetConfig rows at
 * schema version 9, along with their DAO accessor. A chain of eight upgrade steps covers every
 * version from 1 to 9, and getDatabase builds the instance on first use under a static lock. There
 * is no destructive fallback, so a stored version with no path to 9 makes opening fail instead of
 * deleting data. Three of the steps first check whether the table already has the column they add
 * and skip the ALTER TABLE if it does.
 */
package com.dorsalia.module.main.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;

/**
 * @Description 自定义小部件数据库
 */
@Database(entities = {CustomWidgetConfig.class}, version = 9, exportSchema = false)
public abstract class WidgetDatabase extends RoomDatabase {

    /**
     * Lock used in synchronizing access to fields that are related to the database connection (such
     * as instance).
     */
    private static final Object lock = new Object();
    /**
     * instance 单例
     */
    private static WidgetDatabase instance;

    public abstract CustomWidgetConfigDao customWidgetDao();

    /**
     * 获取单例实例
     */
    public static WidgetDatabase getDatabase(Context context) {
        // Same single-build rule as the theme database: the lock covers both the check and the
        // build, and only the application context is kept.
        synchronized (lock) {
            if (instance == null) {
                instance = Room.databaseBuilder(
                        context.getApplicationContext(), WidgetDatabase.class, "widget.db")
                        .addMigrations(
                                migration1To2, migration2To3, migration3To4,
                                migration4To5, migration5To6, migration6To7, migration7To8, migration8To9)
                        .build();
            }
            return instance;
        }
    }


    /**
     * Migrate db version from 1 to 2.
     */
    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts NOT NULL on an added column only with a default, so rows saved before
            // this upgrade get 0 for both cover sizes.
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN coverHeight Integer NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN coverWidth Integer NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Cursor cursor = null;
            boolean isAddInfo = false;

            // Any error during the check is swallowed and isAddInfo stays false. The ALTER TABLE
            // is then still attempted, so a real problem shows up there.
            try {
                // A LIMIT 0 query returns no rows, but its cursor still lists the table's columns.
                // getColumnIndex returning -1 therefore means the column is absent.
                cursor = database.query("SELECT * FROM CustomWidgetConfig LIMIT 0");
                if (cursor != null) {
                    if (cursor.getColumnIndex("iconComponentPlugList") != -1) {
                        isAddInfo = true;
                    }
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            // ALTER TABLE ADD COLUMN fails on a column that already exists. A table that already
            // has the column is left as it is, and the step still counts as done.
            if (isAddInfo) {
                return;
            }

            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN iconComponentPlugList TEXT");
        }
    };
    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN fontName TEXT");
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN fontMd5 TEXT");
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN fontSize TEXT");
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN fontUrl TEXT");
        }
    };
    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Same check-then-add steps as the 2 to 3 migration, here for shadowList.
            Cursor cursor = null;
            boolean isAddInfo = false;
            try {
                cursor = database.query("SELECT * FROM CustomWidgetConfig LIMIT 0");
                if (cursor != null) {
                    if (cursor.getColumnIndex("shadowList") != -1) {
                        isAddInfo = true;
                    }
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            if (isAddInfo) {
                return;
            }
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN shadowList TEXT");
        }
    };

    private static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Same check-then-add steps, here for progressLineList.
            Cursor cursor = null;
            boolean isAddInfo = false;
            try {
                cursor = database.query("SELECT * FROM CustomWidgetConfig LIMIT 0");
                if (cursor != null) {
                    if (cursor.getColumnIndex("progressLineList") != -1) {
                        isAddInfo = true;
                    }
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            if (isAddInfo) {
                return;
            }
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN progressLineList TEXT");
        }
    };

    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 7
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN articleTitle TEXT");
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN articleLink TEXT");
            // SQLite gives the declared type Integer INTEGER affinity, and existing rows get 0 for
            // the link type.
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN articleLinkType Integer NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN articleLinkIcon TEXT");
        }
    };

    private static final Migration migration7To8 = new Migration(7, 8) {
        // likeNumber is NOT NULL with a default of 0, so rows saved before version 8 start at 0.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //8
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN likeNumber Integer NOT NULL DEFAULT 0");
        }
    };
    private static final Migration migration8To9 = new Migration(8, 9) {
        // otherAppendField is nullable with no default, so rows that existed before version 9 read
        // it as null.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //9
            database.execSQL("ALTER TABLE CustomWidgetConfig  ADD COLUMN otherAppendField TEXT");
        }
    };
}
