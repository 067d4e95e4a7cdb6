/*
 * Supplies the concrete Room plumbing behind LongWidgetDatabase. It covers how the SQLite file is
 * created, opened and checked, which table change notifications track, how all data is wiped, and
 * how the DAO is made. createOpenHelper wraps a RoomOpenHelper whose delegate creates the table on
 * a fresh install and runs the builder's callbacks. After migrations, the same delegate compares
 * the real table against the expected 44-column layout. The identity hash stored in
 * room_master_table lets the helper notice a file whose schema belongs to a different layout.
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

public final class LongWidgetDatabase_Impl extends LongWidgetDatabase {
  /**
   * Declared volatile so the unlocked read in getCustomWidgetDao sees a fully built DAO created on
   * another thread.
   */
  private volatile CustomWidgetConfigDao _customWidgetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 8 must match the @Database version. RoomOpenHelper compares it with the file's
    // stored version to decide whether migrations from the configuration have to run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the file has no schema yet. Its column list must equal the one checked in
        // validateMigration, or a freshly created database and a migrated one would differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomWidgetConfig` (`title` TEXT, `desc` TEXT, `textPlugList` TEXT, `linePlugList` TEXT, `progressPlugList` TEXT, `drawablePlugList` TEXT, `iconComponentPlugList` TEXT, `shadowList` TEXT, `progressLineList` TEXT, `id` INTEGER NOT NULL, `exportId` INTEGER NOT NULL, `version` INTEGER NOT NULL, `previewPath` TEXT, `defaultScale` INTEGER NOT NULL, `textSize` INTEGER NOT NULL, `baseOnWidthPx` INTEGER NOT NULL, `baseOnHeightPx` INTEGER NOT NULL, `coverHeight` INTEGER NOT NULL, `coverWidth` INTEGER NOT NULL, `coverUrl` TEXT, `createdTime` INTEGER NOT NULL, `originX` INTEGER NOT NULL, `originY` INTEGER NOT NULL, `forVip` INTEGER NOT NULL, `fontName` TEXT, `fontMd5` TEXT, `fontSize` TEXT, `fontUrl` TEXT, `isFromFeatured` INTEGER NOT NULL, `fontInfo` TEXT, `articleTitle` TEXT, `articleLink` TEXT, `articleLinkType` INTEGER NOT NULL, `articleLinkIcon` TEXT, `likeNumber` INTEGER NOT NULL, `otherAppendField` TEXT, `beenLiked` INTEGER NOT NULL, `beenLikeCount` INTEGER NOT NULL, `uid` INTEGER, `username` TEXT, `picture` TEXT, `export_uid` INTEGER, `export_username` TEXT, `export_picture` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row, so reopening never adds a
        // second identity row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e81f30d4ec62c35042e6ba6aeb903941\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `CustomWidgetConfig`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks run after createAllTables, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and sets up the invalidation tracker on it before the callbacks
        // run, so those callbacks can already query through Room.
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
        // Builds the expected schema from each column's name, SQL type, NOT NULL flag and
        // primary-key position (1 for id, 0 for all others). No foreign keys or indices are
        // expected.
        final HashMap<String, TableInfo.Column> _columnsCustomWidgetConfig = new HashMap<String, TableInfo.Column>(44);
        _columnsCustomWidgetConfig.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("textPlugList", new TableInfo.Column("textPlugList", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("linePlugList", new TableInfo.Column("linePlugList", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("progressPlugList", new TableInfo.Column("progressPlugList", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("drawablePlugList", new TableInfo.Column("drawablePlugList", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("iconComponentPlugList", new TableInfo.Column("iconComponentPlugList", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("shadowList", new TableInfo.Column("shadowList", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("progressLineList", new TableInfo.Column("progressLineList", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomWidgetConfig.put("exportId", new TableInfo.Column("exportId", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("previewPath", new TableInfo.Column("previewPath", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("defaultScale", new TableInfo.Column("defaultScale", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("textSize", new TableInfo.Column("textSize", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("baseOnWidthPx", new TableInfo.Column("baseOnWidthPx", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("baseOnHeightPx", new TableInfo.Column("baseOnHeightPx", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("coverHeight", new TableInfo.Column("coverHeight", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("coverWidth", new TableInfo.Column("coverWidth", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("originX", new TableInfo.Column("originX", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("originY", new TableInfo.Column("originY", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("forVip", new TableInfo.Column("forVip", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("fontName", new TableInfo.Column("fontName", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("fontMd5", new TableInfo.Column("fontMd5", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("fontSize", new TableInfo.Column("fontSize", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("fontUrl", new TableInfo.Column("fontUrl", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("isFromFeatured", new TableInfo.Column("isFromFeatured", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("fontInfo", new TableInfo.Column("fontInfo", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("articleTitle", new TableInfo.Column("articleTitle", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("articleLink", new TableInfo.Column("articleLink", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("articleLinkType", new TableInfo.Column("articleLinkType", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("articleLinkIcon", new TableInfo.Column("articleLinkIcon", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("likeNumber", new TableInfo.Column("likeNumber", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("otherAppendField", new TableInfo.Column("otherAppendField", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("beenLiked", new TableInfo.Column("beenLiked", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("beenLikeCount", new TableInfo.Column("beenLikeCount", "INTEGER", true, 0));
        _columnsCustomWidgetConfig.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0));
        _columnsCustomWidgetConfig.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("export_uid", new TableInfo.Column("export_uid", "INTEGER", false, 0));
        _columnsCustomWidgetConfig.put("export_username", new TableInfo.Column("export_username", "TEXT", false, 0));
        _columnsCustomWidgetConfig.put("export_picture", new TableInfo.Column("export_picture", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomWidgetConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomWidgetConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomWidgetConfig = new TableInfo("CustomWidgetConfig", _columnsCustomWidgetConfig, _foreignKeysCustomWidgetConfig, _indicesCustomWidgetConfig);
        final TableInfo _existingCustomWidgetConfig = TableInfo.read(_db, "CustomWidgetConfig");
        // Any difference between the two layouts throws here, and the message prints both so the
        // gap can be found. Examples are a column that no migration created or a NOT NULL
        // mismatch. Types are compared by SQLite affinity, so likeNumber added as "Integer NOT
        // NULL" in MIGRATION_6_7 still matches the expected INTEGER, not-null column.
        if (! _infoCustomWidgetConfig.equals(_existingCustomWidgetConfig)) {
          throw new IllegalStateException("Migration didn't properly handle CustomWidgetConfig(com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig).\n"
                  + " Expected:\n" + _infoCustomWidgetConfig + "\n"
                  + " Found:\n" + _existingCustomWidgetConfig);
        }
      }
    }, "e81f30d4ec62c35042e6ba6aeb903941", "a7f41c83e46e55c803911fbe1512e927");
    // The file name is the one given to the builder, and the callback above is what creates,
    // migrates and validates the file when the helper opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches CustomWidgetConfig, so observable queries on that table are told to reload after
    // writes.
    return new InvalidationTracker(this, "CustomWidgetConfig");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomWidgetConfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even if the delete failed. The
      // checkpoint flushes the write-ahead log into the main file. VACUUM is skipped while a
      // transaction is still open, for example a caller's outer transaction, because SQLite
      // forbids VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CustomWidgetConfigDao getCustomWidgetDao() {
    // Returns without locking once the DAO exists. The second null check inside the lock stops two
    // threads that both saw null from each creating a DAO.
    if (_customWidgetDao != null) {
      return _customWidgetDao;
    } else {
      synchronized(this) {
        if(_customWidgetDao == null) {
          _customWidgetDao = new CustomWidgetDaoImpl(this);
        }
        return _customWidgetDao;
      }
    }
  }
}
