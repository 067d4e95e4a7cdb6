/*
 * Room's implementation of WidgetDatabase, holding the CustomWidgetConfig table at schema version
 * 9. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops that table, records
 * the schema identity hash, and checks the live table against the expected columns after a
 * migration. On open, the database is stored in mDatabase and handed to the invalidation tracker
 * before any builder callbacks run. clearAllTables empties the table inside a transaction and then
 * compacts the file. The DAO is created on first request and reused after that.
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

public final class WidgetDatabase_Impl extends WidgetDatabase {
  /**
   * Created on first request; volatile so a thread that reads it as non-null without the lock also
   * sees the fully built instance.
   */
  private volatile CustomWidgetConfigDao _customWidgetConfigDao;

  /**
   * Room calls this while building the database; the returned helper opens the file named in the
   * configuration and routes create, open and upgrade events to the callback built here.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 9 is the schema version; RoomOpenHelper checks the hash stored in room_master_table against
    // the two hashes passed at the end, and runs validateMigration after applying migrations.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns marked NOT NULL need a value on every insert, and id alone forms the primary
        // key; IF NOT EXISTS keeps a repeat run from failing on an existing table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomWidgetConfig` (`title` TEXT, `desc` TEXT, `textPlugList` TEXT, `linePlugList` TEXT, `progressPlugList` TEXT, `drawablePlugList` TEXT, `iconComponentPlugList` TEXT, `shadowList` TEXT, `progressLineList` TEXT, `id` INTEGER NOT NULL, `exportId` INTEGER NOT NULL, `version` INTEGER NOT NULL, `previewPath` TEXT, `defaultScale` INTEGER NOT NULL, `textSize` INTEGER NOT NULL, `baseOnWidthPx` INTEGER NOT NULL, `baseOnHeightPx` INTEGER NOT NULL, `coverHeight` INTEGER NOT NULL, `coverWidth` INTEGER NOT NULL, `coverUrl` TEXT, `createdTime` INTEGER NOT NULL, `originX` INTEGER NOT NULL, `originY` INTEGER NOT NULL, `forVip` INTEGER NOT NULL, `fontName` TEXT, `fontMd5` TEXT, `fontSize` TEXT, `fontUrl` TEXT, `isFromFeatured` INTEGER NOT NULL, `fontInfo` TEXT, `articleTitle` TEXT, `articleLink` TEXT, `articleLinkType` INTEGER NOT NULL, `articleLinkIcon` TEXT, `likeNumber` INTEGER NOT NULL, `otherAppendField` TEXT, `beenLiked` INTEGER NOT NULL, `beenLikeCount` INTEGER NOT NULL, `uid` INTEGER, `username` TEXT, `picture` TEXT, `export_uid` INTEGER, `export_username` TEXT, `export_picture` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, whose row holds the schema identity hash that is read back on
        // each open to detect a schema that no longer matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the bookkeeping row if it already exists, so recreating the
        // tables leaves a single hash row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e81f30d4ec62c35042e6ba6aeb903941\")");
      }

      // Used when Room rebuilds the schema destructively; only the entity table is dropped, and
      // createAllTables then recreates it and rewrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CustomWidgetConfig`");
      }

      // Runs only when the database file is first created, forwarding to each callback registered
      // on the builder in list order.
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
        // Stored before the tracker starts so the base class and the tracker share this
        // connection.
        mDatabase = _db;
        // Runs ahead of the builder callbacks so change tracking is ready for any query those
        // callbacks make.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Compares the table left by a migration with the schema this code expects, and stops the
      // open with both descriptions when they differ.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity of 44 matches the number of columns put below.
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
        // Column arguments are name, declared type, NOT NULL flag and primary-key position; id is
        // the only column at position 1, and 0 on every other column means it is not part of the
        // key, so title, for example, is nullable TEXT outside the key.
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
        // No foreign keys or indices are declared, so both sets stay empty and the live table must
        // have none either for the comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomWidgetConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomWidgetConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomWidgetConfig = new TableInfo("CustomWidgetConfig", _columnsCustomWidgetConfig, _foreignKeysCustomWidgetConfig, _indicesCustomWidgetConfig);
        // Reads the actual columns, keys and indices of the table from the opened database.
        final TableInfo _existingCustomWidgetConfig = TableInfo.read(_db, "CustomWidgetConfig");
        // Any difference, such as a missing column or a changed NOT NULL flag, aborts opening with
        // an IllegalStateException.
        if (! _infoCustomWidgetConfig.equals(_existingCustomWidgetConfig)) {
          throw new IllegalStateException("Migration didn't properly handle CustomWidgetConfig(com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig).\n"
                  + " Expected:\n" + _infoCustomWidgetConfig + "\n"
                  + " Found:\n" + _existingCustomWidgetConfig);
        }
      }
    }, "e81f30d4ec62c35042e6ba6aeb903941", "a7f41c83e46e55c803911fbe1512e927");
    // Wraps the open callback in the helper configuration under the database name given to the
    // builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the caller chooses which SQLite
    // implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only CustomWidgetConfig is observed, so writes to that table are what notify registered
    // observers.
    return new InvalidationTracker(this, "CustomWidgetConfig");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so either every row is removed or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomWidgetConfig`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise the delete
      // is rolled back.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM reclaims space;
      // the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call is nested in
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CustomWidgetConfigDao customWidgetDao() {
    // Returns without locking once the DAO exists.
    if (_customWidgetConfigDao != null) {
      return _customWidgetConfigDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so concurrent first callers create only one
        // CustomWidgetConfigDao_Impl.
        if(_customWidgetConfigDao == null) {
          _customWidgetConfigDao = new CustomWidgetConfigDao_Impl(this);
        }
        return _customWidgetConfigDao;
      }
    }
  }
}
