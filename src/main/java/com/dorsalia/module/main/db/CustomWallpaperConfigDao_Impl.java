/*
 * Stores CustomWallpaperConfig objects as rows of the CustomWallpaperConfig table through Room and
 * reads them back. The constructor builds statement adapters tied to one RoomDatabase. insert,
 * delete and update each run their adapter inside a transaction on that database, while queryById
 * wraps a cursor read in an RxJava Single. List fields and font info are stored as JSON text
 * through converter classes, booleans as 1/0 integers, and the nested ThemeUser is flattened into
 * uid, username and avatar columns. Each adapter binds parameters by position, so the order of its
 * bind calls must match the order of columns in its SQL text.
 */
package com.dorsalia.module.main.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorsalia.module.main.bean.customwallpaper.ThemeUser;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

public final class CustomWallpaperConfigDao_Impl implements CustomWallpaperConfigDao {
  /**
   * Shared by every adapter and by queryById: writes and reads all go through this one database,
   * and the write methods open their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a config whose id already has a row replaces that row
   * instead of raising a conflict.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCustomWallpaperConfig;

  /**
   * Deletes by id alone; no other field of the passed object takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCustomWallpaperConfig;

  /**
   * Rewrites all 28 columns of the row whose id matches, using UPDATE OR ABORT.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCustomWallpaperConfig;

  /**
   * The adapters are built once here and reused by every call. Each one pairs SQL text from
   * createQuery with a bind method that fills that statement's parameters from one
   * CustomWallpaperConfig.
   */
  public CustomWallpaperConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomWallpaperConfig = new EntityInsertionAdapter<CustomWallpaperConfig>(__db) {
      @Override
      public String createQuery() {
        // There are 28 columns and 28 placeholders. Placeholder N takes the Nth column listed, so
        // id is parameter 8 and avatar is parameter 28; adding a column means changing this list
        // and every bind method in step.
        return "INSERT OR REPLACE INTO `CustomWallpaperConfig`(`textPlugList`,`linePlugList`,`drawablePlugList`,`shortcutList`,`progressPlugList`,`title`,`desc`,`id`,`bgFilePath`,`defaultScale`,`textSize`,`baseOnWidthPx`,`baseOnHeightPx`,`coverPath`,`coverUrl`,`createdTime`,`originX`,`originY`,`bgName`,`isFromFeatured`,`isLockScreen`,`isBreathScreen`,`forVip`,`fontInfo`,`introductionImg`,`uid`,`username`,`avatar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWallpaperConfig value) {
        final String _tmp;
        // The converter turns the list into a String. A null result is stored as SQL NULL through
        // bindNull, so bindString is never handed null.
        _tmp = TextPlugListConverter.toJson(value.getTextPlugList());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LinePlugListConverter.toJson(value.getLinePlugList());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DrawablePlugListConverter.toJson(value.getDrawablePlugList());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ShortcutIconListConverter.toJson(value.getShortcutList());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ProgressPlugListConverter.toJson(value.getProgressPlugList());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        // Plain string fields are bound as they are, and a null field becomes SQL NULL.
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        // The id is bound as a long with no null check. queryById reads it back with getLong.
        stmt.bindLong(8, value.getId());
        if (value.getBgFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBgFilePath());
        }
        // These numeric fields are bound as integers. queryById reads them back with getInt, so
        // they round-trip only while their values fit in an int; createdTime alone is read back
        // with getLong.
        stmt.bindLong(10, value.getDefaultScale());
        stmt.bindLong(11, value.getTextSize());
        stmt.bindLong(12, value.getBaseOnWidthPx());
        stmt.bindLong(13, value.getBaseOnHeightPx());
        if (value.getCoverPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCoverPath());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoverUrl());
        }
        stmt.bindLong(16, value.getCreatedTime());
        stmt.bindLong(17, value.getOriginX());
        stmt.bindLong(18, value.getOriginY());
        if (value.getBgName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBgName());
        }
        final int _tmp_5;
        // Booleans are stored as 1 or 0. queryById turns any non-zero value back into true.
        _tmp_5 = value.isFromFeatured() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isLockScreen() ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isBreathScreen() ? 1 : 0;
        stmt.bindLong(22, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isForVip() ? 1 : 0;
        stmt.bindLong(23, _tmp_8);
        final String _tmp_9;
        _tmp_9 = ThemeFontConverter.toJson(value.getFontInfo());
        if (_tmp_9 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_9);
        }
        if (value.getIntroductionImg() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getIntroductionImg());
        }
        // The nested user is flattened into the last three columns. A null user writes NULL to all
        // three, and queryById treats all three being NULL as no user. So a user whose uid,
        // username and avatar are all null is also read back as a null user.
        final ThemeUser _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getUid() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUser.getUid());
          }
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpUser.getUsername());
          }
          if (_tmpUser.getAvatar() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUser.getAvatar());
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
      }
    };
    // An INSERT OR ABORT adapter is constructed but never kept or used.
    new EntityInsertionAdapter<CustomWallpaperConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CustomWallpaperConfig`(`textPlugList`,`linePlugList`,`drawablePlugList`,`shortcutList`,`progressPlugList`,`title`,`desc`,`id`,`bgFilePath`,`defaultScale`,`textSize`,`baseOnWidthPx`,`baseOnHeightPx`,`coverPath`,`coverUrl`,`createdTime`,`originX`,`originY`,`bgName`,`isFromFeatured`,`isLockScreen`,`isBreathScreen`,`forVip`,`fontInfo`,`introductionImg`,`uid`,`username`,`avatar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWallpaperConfig value) {
        final String _tmp;
        _tmp = TextPlugListConverter.toJson(value.getTextPlugList());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LinePlugListConverter.toJson(value.getLinePlugList());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DrawablePlugListConverter.toJson(value.getDrawablePlugList());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ShortcutIconListConverter.toJson(value.getShortcutList());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ProgressPlugListConverter.toJson(value.getProgressPlugList());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        stmt.bindLong(8, value.getId());
        if (value.getBgFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBgFilePath());
        }
        stmt.bindLong(10, value.getDefaultScale());
        stmt.bindLong(11, value.getTextSize());
        stmt.bindLong(12, value.getBaseOnWidthPx());
        stmt.bindLong(13, value.getBaseOnHeightPx());
        if (value.getCoverPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCoverPath());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoverUrl());
        }
        stmt.bindLong(16, value.getCreatedTime());
        stmt.bindLong(17, value.getOriginX());
        stmt.bindLong(18, value.getOriginY());
        if (value.getBgName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBgName());
        }
        final int _tmp_5;
        _tmp_5 = value.isFromFeatured() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isLockScreen() ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isBreathScreen() ? 1 : 0;
        stmt.bindLong(22, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isForVip() ? 1 : 0;
        stmt.bindLong(23, _tmp_8);
        final String _tmp_9;
        _tmp_9 = ThemeFontConverter.toJson(value.getFontInfo());
        if (_tmp_9 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_9);
        }
        if (value.getIntroductionImg() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getIntroductionImg());
        }
        final ThemeUser _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getUid() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUser.getUid());
          }
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpUser.getUsername());
          }
          if (_tmpUser.getAvatar() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUser.getAvatar());
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
      }
    };
    // Only parameter 1, the id, is bound. Every other field of the config is ignored when
    // deleting.
    this.__deletionAdapterOfCustomWallpaperConfig = new EntityDeletionOrUpdateAdapter<CustomWallpaperConfig>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomWallpaperConfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWallpaperConfig value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Binds the same 28 values in the same order as the insert adapter, plus one extra parameter
    // for the WHERE clause.
    this.__updateAdapterOfCustomWallpaperConfig = new EntityDeletionOrUpdateAdapter<CustomWallpaperConfig>(__db) {
      @Override
      public String createQuery() {
        // The SET list fills parameters 1 to 28, and the WHERE id is parameter 29. Because the id
        // is set to the same value it is matched on, a row keeps its id through an update.
        return "UPDATE OR ABORT `CustomWallpaperConfig` SET `textPlugList` = ?,`linePlugList` = ?,`drawablePlugList` = ?,`shortcutList` = ?,`progressPlugList` = ?,`title` = ?,`desc` = ?,`id` = ?,`bgFilePath` = ?,`defaultScale` = ?,`textSize` = ?,`baseOnWidthPx` = ?,`baseOnHeightPx` = ?,`coverPath` = ?,`coverUrl` = ?,`createdTime` = ?,`originX` = ?,`originY` = ?,`bgName` = ?,`isFromFeatured` = ?,`isLockScreen` = ?,`isBreathScreen` = ?,`forVip` = ?,`fontInfo` = ?,`introductionImg` = ?,`uid` = ?,`username` = ?,`avatar` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWallpaperConfig value) {
        final String _tmp;
        _tmp = TextPlugListConverter.toJson(value.getTextPlugList());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LinePlugListConverter.toJson(value.getLinePlugList());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DrawablePlugListConverter.toJson(value.getDrawablePlugList());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ShortcutIconListConverter.toJson(value.getShortcutList());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ProgressPlugListConverter.toJson(value.getProgressPlugList());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        stmt.bindLong(8, value.getId());
        if (value.getBgFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBgFilePath());
        }
        stmt.bindLong(10, value.getDefaultScale());
        stmt.bindLong(11, value.getTextSize());
        stmt.bindLong(12, value.getBaseOnWidthPx());
        stmt.bindLong(13, value.getBaseOnHeightPx());
        if (value.getCoverPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCoverPath());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoverUrl());
        }
        stmt.bindLong(16, value.getCreatedTime());
        stmt.bindLong(17, value.getOriginX());
        stmt.bindLong(18, value.getOriginY());
        if (value.getBgName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBgName());
        }
        final int _tmp_5;
        _tmp_5 = value.isFromFeatured() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isLockScreen() ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isBreathScreen() ? 1 : 0;
        stmt.bindLong(22, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isForVip() ? 1 : 0;
        stmt.bindLong(23, _tmp_8);
        final String _tmp_9;
        _tmp_9 = ThemeFontConverter.toJson(value.getFontInfo());
        if (_tmp_9 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_9);
        }
        if (value.getIntroductionImg() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getIntroductionImg());
        }
        final ThemeUser _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getUid() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUser.getUid());
          }
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpUser.getUsername());
          }
          if (_tmpUser.getAvatar() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUser.getAvatar());
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // Parameter 29 selects the row. For example, a config with id 7 rewrites only the row with
        // id 7, and if no row has id 7 the statement changes nothing.
        stmt.bindLong(29, value.getId());
      }
    };
  }

  /**
   * Inserts every given config inside one transaction. If any insert throws,
   * setTransactionSuccessful is skipped and endTransaction in the finally block rolls back the
   * whole batch.
   */
  @Override
  public void insert(final CustomWallpaperConfig... configs) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomWallpaperConfig.insert(configs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a Single that runs the query each time it is subscribed, on whatever scheduler the
   * subscriber uses. A single matching config is emitted as success, and no match is reported as
   * an error.
   */
  @Override
  public Single<CustomWallpaperConfig> queryById(final long id) {
    // IN with a single bound value matches the same rows as id = ?.
    final String _sql = "SELECT * FROM customwallpaperconfig where id IN (?)";
    // Acquires a query that holds one argument. The id is bound here, before the Single exists, so
    // every subscription runs with the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // fromCallable defers all database work until subscription, so building the Single performs no
    // I/O.
    return Single.fromCallable(new Callable<CustomWallpaperConfig>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public CustomWallpaperConfig call() throws Exception {
        // The cursor is closed in the finally block, whether mapping succeeds or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name, so the mapping does not depend on the column
          // order SELECT * returns. A column missing from the table makes getColumnIndexOrThrow
          // throw before any row is read.
          final int _cursorIndexOfTextPlugList = _cursor.getColumnIndexOrThrow("textPlugList");
          final int _cursorIndexOfLinePlugList = _cursor.getColumnIndexOrThrow("linePlugList");
          final int _cursorIndexOfDrawablePlugList = _cursor.getColumnIndexOrThrow("drawablePlugList");
          final int _cursorIndexOfShortcutList = _cursor.getColumnIndexOrThrow("shortcutList");
          final int _cursorIndexOfProgressPlugList = _cursor.getColumnIndexOrThrow("progressPlugList");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBgFilePath = _cursor.getColumnIndexOrThrow("bgFilePath");
          final int _cursorIndexOfDefaultScale = _cursor.getColumnIndexOrThrow("defaultScale");
          final int _cursorIndexOfTextSize = _cursor.getColumnIndexOrThrow("textSize");
          final int _cursorIndexOfBaseOnWidthPx = _cursor.getColumnIndexOrThrow("baseOnWidthPx");
          final int _cursorIndexOfBaseOnHeightPx = _cursor.getColumnIndexOrThrow("baseOnHeightPx");
          final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
          final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
          final int _cursorIndexOfCreatedTime = _cursor.getColumnIndexOrThrow("createdTime");
          final int _cursorIndexOfOriginX = _cursor.getColumnIndexOrThrow("originX");
          final int _cursorIndexOfOriginY = _cursor.getColumnIndexOrThrow("originY");
          final int _cursorIndexOfBgName = _cursor.getColumnIndexOrThrow("bgName");
          final int _cursorIndexOfIsFromFeatured = _cursor.getColumnIndexOrThrow("isFromFeatured");
          final int _cursorIndexOfIsLockScreen = _cursor.getColumnIndexOrThrow("isLockScreen");
          final int _cursorIndexOfIsBreathScreen = _cursor.getColumnIndexOrThrow("isBreathScreen");
          final int _cursorIndexOfForVip = _cursor.getColumnIndexOrThrow("forVip");
          final int _cursorIndexOfFontInfo = _cursor.getColumnIndexOrThrow("fontInfo");
          final int _cursorIndexOfIntroductionImg = _cursor.getColumnIndexOrThrow("introductionImg");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final CustomWallpaperConfig _result;
          // Only the first row is mapped. Any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final ThemeUser _tmpUser;
            // A ThemeUser is built when at least one of uid, username or avatar is not NULL. For
            // example, uid "a" with username and avatar NULL gives a user whose uid is "a" and
            // whose other two fields are null.
            if (! (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfAvatar))) {
              _tmpUser = new ThemeUser();
              _tmpUser.setUid(_cursor.getString(_cursorIndexOfUid));
              _tmpUser.setUsername(_cursor.getString(_cursorIndexOfUsername));
              _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
            }  else  {
              _tmpUser = null;
            }
            _result = new CustomWallpaperConfig();
            // Each converter receives the stored JSON text, which is null when the column holds
            // NULL.
            _result.setTextPlugList(TextPlugListConverter.fromJson(_cursor.getString(_cursorIndexOfTextPlugList)));
            _result.setLinePlugList(LinePlugListConverter.fromJson(_cursor.getString(_cursorIndexOfLinePlugList)));
            _result.setDrawablePlugList(DrawablePlugListConverter.fromJson(_cursor.getString(_cursorIndexOfDrawablePlugList)));
            _result.setShortcutList(ShortcutIconListConverter.fromJson(_cursor.getString(_cursorIndexOfShortcutList)));
            _result.setProgressPlugList(ProgressPlugListConverter.fromJson(_cursor.getString(_cursorIndexOfProgressPlugList)));
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _result.setDesc(_tmpDesc);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpBgFilePath;
            _tmpBgFilePath = _cursor.getString(_cursorIndexOfBgFilePath);
            _result.setBgFilePath(_tmpBgFilePath);
            final int _tmpDefaultScale;
            _tmpDefaultScale = _cursor.getInt(_cursorIndexOfDefaultScale);
            _result.setDefaultScale(_tmpDefaultScale);
            final int _tmpTextSize;
            _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
            _result.setTextSize(_tmpTextSize);
            final int _tmpBaseOnWidthPx;
            _tmpBaseOnWidthPx = _cursor.getInt(_cursorIndexOfBaseOnWidthPx);
            _result.setBaseOnWidthPx(_tmpBaseOnWidthPx);
            final int _tmpBaseOnHeightPx;
            _tmpBaseOnHeightPx = _cursor.getInt(_cursorIndexOfBaseOnHeightPx);
            _result.setBaseOnHeightPx(_tmpBaseOnHeightPx);
            final String _tmpCoverPath;
            _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
            _result.setCoverPath(_tmpCoverPath);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            _result.setCoverUrl(_tmpCoverUrl);
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _result.setCreatedTime(_tmpCreatedTime);
            final int _tmpOriginX;
            _tmpOriginX = _cursor.getInt(_cursorIndexOfOriginX);
            _result.setOriginX(_tmpOriginX);
            final int _tmpOriginY;
            _tmpOriginY = _cursor.getInt(_cursorIndexOfOriginY);
            _result.setOriginY(_tmpOriginY);
            final String _tmpBgName;
            _tmpBgName = _cursor.getString(_cursorIndexOfBgName);
            _result.setBgName(_tmpBgName);
            final boolean _tmpIsFromFeatured;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsFromFeatured);
            // Any non-zero stored value reads as true. For example, 2 gives true and 0 gives
            // false.
            _tmpIsFromFeatured = _tmp_5 != 0;
            _result.setFromFeatured(_tmpIsFromFeatured);
            final boolean _tmpIsLockScreen;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLockScreen);
            _tmpIsLockScreen = _tmp_6 != 0;
            _result.setLockScreen(_tmpIsLockScreen);
            final boolean _tmpIsBreathScreen;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsBreathScreen);
            _tmpIsBreathScreen = _tmp_7 != 0;
            _result.setBreathScreen(_tmpIsBreathScreen);
            final boolean _tmpForVip;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfForVip);
            _tmpForVip = _tmp_8 != 0;
            _result.setForVip(_tmpForVip);
            _result.setFontInfo(ThemeFontConverter.fromJson(_cursor.getString(_cursorIndexOfFontInfo)));
            final String _tmpIntroductionImg;
            _tmpIntroductionImg = _cursor.getString(_cursorIndexOfIntroductionImg);
            _result.setIntroductionImg(_tmpIntroductionImg);
            _result.setUser(_tmpUser);
          } else {
            _result = null;
          }
          // No matching row leaves _result null. The method then throws EmptyResultSetException,
          // which reaches subscribers as an error instead of a null value; the message includes
          // the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Deletes each config in the list by its id inside one transaction. Ids with no row are skipped
   * without error, and a failure part-way rolls back the earlier deletes.
   */
  @Override
  public void delete(final List<CustomWallpaperConfig> configs) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomWallpaperConfig.handleMultiple(configs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose id equals config's id, inside a transaction. No matching row means no
   * change and no exception.
   */
  @Override
  public void update(final CustomWallpaperConfig config) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomWallpaperConfig.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
