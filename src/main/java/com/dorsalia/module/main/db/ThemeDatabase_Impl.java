/*
 * Implements ThemeDatabase for Room with four pieces: the open helper that creates, drops, opens
 * and checks the CustomWallpaperConfig table at version 7; an invalidation tracker for that table;
 * a routine that empties it; and the DAO accessor. Room calls createOpenHelper when the database
 * is built. The delegate's callbacks then run as SQLite opens the file: they create the tables on
 * a fresh install, or run the registered migrations and then validateMigration on an upgrade. The
 * table definition in createAllTables and the expected columns in validateMigration describe the
 * same 28 columns and must change together with the entity.
 */
package com.dorsalia.module.main.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class ThemeDatabase_Impl extends ThemeDatabase {
  /**
   * Volatile, so a DAO published by one thread under the lock is seen fully built by threads that
   * read the field without the lock.
   */
  private volatile CustomWallpaperConfigDao _customWallpaperConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the version and the two hash strings passed here with what the file
    // stores when it opens. From that it decides whether to create the tables, migrate them or
    // reject the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a file without tables. It writes the current schema directly, so a fresh
        // install never goes through the ALTER TABLE migrations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomWallpaperConfig` (`textPlugList` TEXT, `linePlugList` TEXT, `drawablePlugList` TEXT, `shortcutList` TEXT, `progressPlugList` TEXT, `title` TEXT, `desc` TEXT, `id` INTEGER NOT NULL, `bgFilePath` TEXT, `defaultScale` INTEGER NOT NULL, `textSize` INTEGER NOT NULL, `baseOnWidthPx` INTEGER NOT NULL, `baseOnHeightPx` INTEGER NOT NULL, `coverPath` TEXT, `coverUrl` TEXT, `createdTime` INTEGER NOT NULL, `originX` INTEGER NOT NULL, `originY` INTEGER NOT NULL, `bgName` TEXT, `isFromFeatured` INTEGER NOT NULL, `isLockScreen` INTEGER NOT NULL, `isBreathScreen` INTEGER NOT NULL, `forVip` INTEGER NOT NULL, `fontInfo` TEXT, `introductionImg` TEXT, `uid` TEXT, `username` TEXT, `avatar` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash, so a later open can tell whether the file matches this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"51ccdf3825dbbd5d494f7ac6365f0629\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room falls back to destructive migration: the table is dropped, and
        // createAllTables then rebuilds it empty.
        _db.execSQL("DROP TABLE IF EXISTS `CustomWallpaperConfig`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised, because invalidation
        // tracking and later queries use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected table description. Each Column gives the name, the type affinity,
        // whether the column is NOT NULL and its position in the primary key. Here id is the only
        // key column, at position 1, and 0 marks every column outside the key.
        final HashMap<String, TableInfo.Column> _columnsCustomWallpaperConfig = new HashMap<String, TableInfo.Column>(28);
        _columnsCustomWallpaperConfig.put("textPlugList", new TableInfo.Column("textPlugList", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("linePlugList", new TableInfo.Column("linePlugList", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("drawablePlugList", new TableInfo.Column("drawablePlugList", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("shortcutList", new TableInfo.Column("shortcutList", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("progressPlugList", new TableInfo.Column("progressPlugList", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomWallpaperConfig.put("bgFilePath", new TableInfo.Column("bgFilePath", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("defaultScale", new TableInfo.Column("defaultScale", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("textSize", new TableInfo.Column("textSize", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("baseOnWidthPx", new TableInfo.Column("baseOnWidthPx", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("baseOnHeightPx", new TableInfo.Column("baseOnHeightPx", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("originX", new TableInfo.Column("originX", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("originY", new TableInfo.Column("originY", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("bgName", new TableInfo.Column("bgName", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("isFromFeatured", new TableInfo.Column("isFromFeatured", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("isLockScreen", new TableInfo.Column("isLockScreen", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("isBreathScreen", new TableInfo.Column("isBreathScreen", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("forVip", new TableInfo.Column("forVip", "INTEGER", true, 0));
        _columnsCustomWallpaperConfig.put("fontInfo", new TableInfo.Column("fontInfo", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("introductionImg", new TableInfo.Column("introductionImg", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsCustomWallpaperConfig.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomWallpaperConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomWallpaperConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomWallpaperConfig = new TableInfo("CustomWallpaperConfig", _columnsCustomWallpaperConfig, _foreignKeysCustomWallpaperConfig, _indicesCustomWallpaperConfig);
        // Reads the real columns from SQLite and compares them with the expected ones. If a
        // migration left out a column or gave it the wrong nullability, the open fails with both
        // descriptions in the message instead of running queries against the wrong table. For
        // example, a 4 to 5 step that added forVip as nullable would fail here, because forVip is
        // expected to be NOT NULL.
        final TableInfo _existingCustomWallpaperConfig = TableInfo.read(_db, "CustomWallpaperConfig");
        if (! _infoCustomWallpaperConfig.equals(_existingCustomWallpaperConfig)) {
          throw new IllegalStateException("Migration didn't properly handle CustomWallpaperConfig(com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig).\n"
                  + " Expected:\n" + _infoCustomWallpaperConfig + "\n"
                  + " Found:\n" + _existingCustomWallpaperConfig);
        }
      }
    }, "51ccdf3825dbbd5d494f7ac6365f0629", "1a6289fce8241d9cb201226c4cf829dc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only this table is tracked, so observers hear only about writes to CustomWallpaperConfig.
    return new InvalidationTracker(this, "CustomWallpaperConfig");
  }

  @Override
  public void clearAllTables() {
    // The call is refused on the main thread because the delete, checkpoint and VACUUM below all
    // do blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomWallpaperConfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Closing the cursor right away is enough for the checkpoint to run. It moves the
      // write-ahead log back into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is therefore skipped when the caller had an
      // outer transaction open that the endTransaction above did not end.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CustomWallpaperConfigDao customWallpaperDao() {
    // Double-checked locking: the unlocked read serves the usual case, and the second check under
    // the lock stops two threads from each creating a DAO.
    if (_customWallpaperConfigDao != null) {
      return _customWallpaperConfigDao;
    } else {
      synchronized(this) {
        if(_customWallpaperConfigDao == null) {
          _customWallpaperConfigDao = new CustomWallpaperConfigDao_Impl(this);
        }
        return _customWallpaperConfigDao;
      }
    }
  }
}
