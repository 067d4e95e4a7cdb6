/*
 * Persists CustomWidgetConfig objects in a 44-column SQLite table through Room. Inserts, updates
 * and deletes each run inside an explicit transaction, using statement adapters built once in the
 * constructor. getAll reads the whole table into a list when its Single is subscribed. On write,
 * each list or font value becomes JSON text through a converter class; on read, the same converter
 * turns the text back into an object. Two nested User objects are flattened into the
 * uid/username/picture columns and the export_-prefixed columns. The write adapters and the read
 * loop must agree on column names and order.
 */
package com.dorsalia.module.main.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.selection.User;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the CustomWidgetConfigDao contract. Every write method borrows the shared
 * RoomDatabase for one transaction. The read method only captures a prepared query, and the query
 * runs later on the subscriber's thread.
 */
public final class CustomWidgetConfigDao_Impl implements CustomWidgetConfigDao {
  /**
   * Shared by all adapters and by getAll. Each adapter compiles its SQL against this database, and
   * each transaction in the write methods is opened and closed on it.
   */
  private final RoomDatabase database;

  /**
   * Writes whole rows with INSERT OR REPLACE. It is the only insert path that the insert method
   * reaches.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * Removes rows by their id column only. None of the other entity fields take part in the match.
   */
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  /**
   * Rewrites every column of the row whose id equals the entity's id. It fails rather than
   * replaces when another constraint is hit.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * All adapters are created here, before any DAO method can run. Each adapter holds the database
   * and reuses its compiled statement, so the objects are built once for the life of this DAO.
   */
  public CustomWidgetConfigDao_Impl(RoomDatabase database) {
    this.database = database;
    // Each call to insert(...) binds the entity's 44 fields into this statement, in the column
    // order listed in createQuery, then executes it.
    this.insertAdapter = new EntityInsertionAdapter<CustomWidgetConfig>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that clashes on a unique or primary-key
        // constraint and store the new one, instead of failing. Saving a config whose id already
        // exists therefore overwrites it. The 44 question marks must stay in step with the 44
        // names in the column list and with the bind positions below.
        return "INSERT OR REPLACE INTO `CustomWidgetConfig`(`title`,`desc`,`textPlugList`,`linePlugList`,`progressPlugList`,`drawablePlugList`,`iconComponentPlugList`,`shadowList`,`progressLineList`,`id`,`exportId`,`version`,`previewPath`,`defaultScale`,`textSize`,`baseOnWidthPx`,`baseOnHeightPx`,`coverHeight`,`coverWidth`,`coverUrl`,`createdTime`,`originX`,`originY`,`forVip`,`fontName`,`fontMd5`,`fontSize`,`fontUrl`,`isFromFeatured`,`fontInfo`,`articleTitle`,`articleLink`,`articleLinkType`,`articleLinkIcon`,`likeNumber`,`otherAppendField`,`beenLiked`,`beenLikeCount`,`uid`,`username`,`picture`,`export_uid`,`export_username`,`export_picture`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWidgetConfig value) {
        // Bind positions start at 1 and follow the column list exactly: title is 1, desc is 2, and
        // so on up to export_picture at 44. Inserting or removing a column means renumbering every
        // later bind call here, in the update adapter, and in the read loop's column lookups.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDesc());
        }
        final String _tmp;
        // Lists of plugs are stored as one text column. The converter turns the list into JSON. A
        // null result, for example from a null list if the converter passes it through, is stored
        // as SQL NULL rather than as a string.
        _tmp = TextPlugListConverter.toJson(value.getTextPlugList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LinePlugListConverter.toJson(value.getLinePlugList());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ProgressPlugListConverter.toJson(value.getProgressPlugList());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = DrawablePlugListConverter.toJson(value.getDrawablePlugList());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = IconPlugListConverter.toJson(value.getIconComponentPlugList());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ShapeShadowPlugListConverter.toJson(value.getShadowList());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = ProgressLinePlugListConverter.toJson(value.getProgressLineList());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        // Numeric fields are bound straight as 64-bit integers. Columns of type int widen with no
        // loss, so a zero value is stored as 0 and never as NULL.
        stmt.bindLong(10, value.getId());
        stmt.bindLong(11, value.getExportId());
        stmt.bindLong(12, value.getVersion());
        if (value.getPreviewPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewPath());
        }
        // The scale, size, pixel base, cover size and origin columns are always written as
        // numbers. Each one therefore reads back as the same int, or as 0 if the getter returned
        // 0.
        stmt.bindLong(14, value.getDefaultScale());
        stmt.bindLong(15, value.getTextSize());
        stmt.bindLong(16, value.getBaseOnWidthPx());
        stmt.bindLong(17, value.getBaseOnHeightPx());
        stmt.bindLong(18, value.getCoverHeight());
        stmt.bindLong(19, value.getCoverWidth());
        if (value.getCoverUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCoverUrl());
        }
        // createdTime is bound as a long, and getAll reads it back with getLong, so the full
        // 64-bit value survives the round trip.
        stmt.bindLong(21, value.getCreatedTime());
        stmt.bindLong(22, value.getOriginX());
        stmt.bindLong(23, value.getOriginY());
        final int _tmp_7;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. getAll turns any
        // non-zero value back into true, so a stored 1 yields true.
        _tmp_7 = value.isForVip() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
        if (value.getFontName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFontName());
        }
        if (value.getFontMd5() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFontMd5());
        }
        if (value.getFontSize() == null) {
          stmt.bindNull(27);
        } else {
          // fontSize is a String on the entity, so it is stored as text, unlike the numeric
          // textSize column.
          stmt.bindString(27, value.getFontSize());
        }
        if (value.getFontUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFontUrl());
        }
        final int _tmp_8;
        _tmp_8 = value.isFromFeatured() ? 1 : 0;
        stmt.bindLong(29, _tmp_8);
        final String _tmp_9;
        // fontInfo is a single object rather than a list, but it is stored the same way: JSON from
        // ThemeFontConverter, with NULL when the converter returns null.
        _tmp_9 = ThemeFontConverter.toJson(value.getFontInfo());
        if (_tmp_9 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_9);
        }
        if (value.getArticleTitle() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getArticleTitle());
        }
        if (value.getArticleLink() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getArticleLink());
        }
        stmt.bindLong(33, value.getArticleLinkType());
        if (value.getArticleLinkIcon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getArticleLinkIcon());
        }
        stmt.bindLong(35, value.getLikeNumber());
        final String _tmp_10;
        // The extra fields object is serialized by its own converter into column 36. getAll
        // restores it with the matching fromJson, so the two converter methods must stay inverses
        // of each other.
        _tmp_10 = OtherAppendFieldConverter.toJson(value.getOtherAppendField());
        if (_tmp_10 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_10);
        }
        final int _tmp_11;
        _tmp_11 = value.isBeenLiked() ? 1 : 0;
        stmt.bindLong(37, _tmp_11);
        stmt.bindLong(38, value.getBeenLikeCount());
        // The author User is embedded as three columns rather than a separate table. When the user
        // is null, all three are written as NULL. getAll keeps a null user only in exactly that
        // case, so a null user reads back as null.
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          // uid is written even when it is 0. A user with uid 0 and no name or picture is still
          // stored with a non-null uid column, so it reads back as a User object, not as null.
          stmt.bindLong(39, _tmpUser.getUid());
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpUser.getUsername());
          }
          if (_tmpUser.getPicture() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpUser.getPicture());
          }
        } else {
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
        // The export User takes the same three-column treatment in positions 42 to 44. Their
        // export_ prefix keeps them apart from the author's uid, username and picture columns.
        final User _tmpExportUser = value.getExportUser();
        if (_tmpExportUser != null) {
          stmt.bindLong(42, _tmpExportUser.getUid());
          if (_tmpExportUser.getUsername() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpExportUser.getUsername());
          }
          if (_tmpExportUser.getPicture() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpExportUser.getPicture());
          }
        } else {
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
      }
    };
    // Abort-on-conflict insert adapter: built, but never kept or used
    new EntityInsertionAdapter<CustomWidgetConfig>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CustomWidgetConfig`(`title`,`desc`,`textPlugList`,`linePlugList`,`progressPlugList`,`drawablePlugList`,`iconComponentPlugList`,`shadowList`,`progressLineList`,`id`,`exportId`,`version`,`previewPath`,`defaultScale`,`textSize`,`baseOnWidthPx`,`baseOnHeightPx`,`coverHeight`,`coverWidth`,`coverUrl`,`createdTime`,`originX`,`originY`,`forVip`,`fontName`,`fontMd5`,`fontSize`,`fontUrl`,`isFromFeatured`,`fontInfo`,`articleTitle`,`articleLink`,`articleLinkType`,`articleLinkIcon`,`likeNumber`,`otherAppendField`,`beenLiked`,`beenLikeCount`,`uid`,`username`,`picture`,`export_uid`,`export_username`,`export_picture`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWidgetConfig value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDesc());
        }
        final String _tmp;
        _tmp = TextPlugListConverter.toJson(value.getTextPlugList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LinePlugListConverter.toJson(value.getLinePlugList());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ProgressPlugListConverter.toJson(value.getProgressPlugList());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = DrawablePlugListConverter.toJson(value.getDrawablePlugList());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = IconPlugListConverter.toJson(value.getIconComponentPlugList());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ShapeShadowPlugListConverter.toJson(value.getShadowList());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = ProgressLinePlugListConverter.toJson(value.getProgressLineList());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        stmt.bindLong(10, value.getId());
        stmt.bindLong(11, value.getExportId());
        stmt.bindLong(12, value.getVersion());
        if (value.getPreviewPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewPath());
        }
        stmt.bindLong(14, value.getDefaultScale());
        stmt.bindLong(15, value.getTextSize());
        stmt.bindLong(16, value.getBaseOnWidthPx());
        stmt.bindLong(17, value.getBaseOnHeightPx());
        stmt.bindLong(18, value.getCoverHeight());
        stmt.bindLong(19, value.getCoverWidth());
        if (value.getCoverUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCoverUrl());
        }
        stmt.bindLong(21, value.getCreatedTime());
        stmt.bindLong(22, value.getOriginX());
        stmt.bindLong(23, value.getOriginY());
        final int _tmp_7;
        _tmp_7 = value.isForVip() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
        if (value.getFontName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFontName());
        }
        if (value.getFontMd5() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFontMd5());
        }
        if (value.getFontSize() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFontSize());
        }
        if (value.getFontUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFontUrl());
        }
        final int _tmp_8;
        _tmp_8 = value.isFromFeatured() ? 1 : 0;
        stmt.bindLong(29, _tmp_8);
        final String _tmp_9;
        _tmp_9 = ThemeFontConverter.toJson(value.getFontInfo());
        if (_tmp_9 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_9);
        }
        if (value.getArticleTitle() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getArticleTitle());
        }
        if (value.getArticleLink() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getArticleLink());
        }
        stmt.bindLong(33, value.getArticleLinkType());
        if (value.getArticleLinkIcon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getArticleLinkIcon());
        }
        stmt.bindLong(35, value.getLikeNumber());
        final String _tmp_10;
        _tmp_10 = OtherAppendFieldConverter.toJson(value.getOtherAppendField());
        if (_tmp_10 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_10);
        }
        final int _tmp_11;
        _tmp_11 = value.isBeenLiked() ? 1 : 0;
        stmt.bindLong(37, _tmp_11);
        stmt.bindLong(38, value.getBeenLikeCount());
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          stmt.bindLong(39, _tmpUser.getUid());
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpUser.getUsername());
          }
          if (_tmpUser.getPicture() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpUser.getPicture());
          }
        } else {
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
        final User _tmpExportUser = value.getExportUser();
        if (_tmpExportUser != null) {
          stmt.bindLong(42, _tmpExportUser.getUid());
          if (_tmpExportUser.getUsername() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpExportUser.getUsername());
          }
          if (_tmpExportUser.getPicture() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpExportUser.getPicture());
          }
        } else {
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
      }
    };
    // Deletion needs only the key. For a list of configs, the id of each one is bound in turn and
    // the same compiled DELETE runs once per entity.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CustomWidgetConfig>(database) {
      @Override
      public String createQuery() {
        // An id with no matching row deletes nothing, and no error is raised.
        return "DELETE FROM `CustomWidgetConfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWidgetConfig value) {
        // Only getId() is read, so every other field on the passed entity is ignored for deletion.
        stmt.bindLong(1, value.getId());
      }
    };
    // Used by update(...). The SET part writes all 44 columns, and the WHERE part picks the row by
    // the same id. The id column is thus set to its current value and does not change.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomWidgetConfig>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement with an exception instead of
        // replacing rows. The failure then leaves the surrounding transaction in update(...)
        // unmarked, and it is rolled back. The 45th placeholder is the WHERE id.
        return "UPDATE OR ABORT `CustomWidgetConfig` SET `title` = ?,`desc` = ?,`textPlugList` = ?,`linePlugList` = ?,`progressPlugList` = ?,`drawablePlugList` = ?,`iconComponentPlugList` = ?,`shadowList` = ?,`progressLineList` = ?,`id` = ?,`exportId` = ?,`version` = ?,`previewPath` = ?,`defaultScale` = ?,`textSize` = ?,`baseOnWidthPx` = ?,`baseOnHeightPx` = ?,`coverHeight` = ?,`coverWidth` = ?,`coverUrl` = ?,`createdTime` = ?,`originX` = ?,`originY` = ?,`forVip` = ?,`fontName` = ?,`fontMd5` = ?,`fontSize` = ?,`fontUrl` = ?,`isFromFeatured` = ?,`fontInfo` = ?,`articleTitle` = ?,`articleLink` = ?,`articleLinkType` = ?,`articleLinkIcon` = ?,`likeNumber` = ?,`otherAppendField` = ?,`beenLiked` = ?,`beenLikeCount` = ?,`uid` = ?,`username` = ?,`picture` = ?,`export_uid` = ?,`export_username` = ?,`export_picture` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWidgetConfig value) {
        // Positions 1 to 44 mirror the insert adapter's bind method one for one. Any column change
        // there must be copied here, or the update will write values into the wrong columns.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDesc());
        }
        final String _tmp;
        _tmp = TextPlugListConverter.toJson(value.getTextPlugList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LinePlugListConverter.toJson(value.getLinePlugList());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ProgressPlugListConverter.toJson(value.getProgressPlugList());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = DrawablePlugListConverter.toJson(value.getDrawablePlugList());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = IconPlugListConverter.toJson(value.getIconComponentPlugList());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ShapeShadowPlugListConverter.toJson(value.getShadowList());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = ProgressLinePlugListConverter.toJson(value.getProgressLineList());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        stmt.bindLong(10, value.getId());
        stmt.bindLong(11, value.getExportId());
        stmt.bindLong(12, value.getVersion());
        if (value.getPreviewPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewPath());
        }
        stmt.bindLong(14, value.getDefaultScale());
        stmt.bindLong(15, value.getTextSize());
        stmt.bindLong(16, value.getBaseOnWidthPx());
        stmt.bindLong(17, value.getBaseOnHeightPx());
        stmt.bindLong(18, value.getCoverHeight());
        stmt.bindLong(19, value.getCoverWidth());
        if (value.getCoverUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCoverUrl());
        }
        stmt.bindLong(21, value.getCreatedTime());
        stmt.bindLong(22, value.getOriginX());
        stmt.bindLong(23, value.getOriginY());
        final int _tmp_7;
        _tmp_7 = value.isForVip() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
        if (value.getFontName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFontName());
        }
        if (value.getFontMd5() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFontMd5());
        }
        if (value.getFontSize() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFontSize());
        }
        if (value.getFontUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFontUrl());
        }
        final int _tmp_8;
        _tmp_8 = value.isFromFeatured() ? 1 : 0;
        stmt.bindLong(29, _tmp_8);
        final String _tmp_9;
        _tmp_9 = ThemeFontConverter.toJson(value.getFontInfo());
        if (_tmp_9 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_9);
        }
        if (value.getArticleTitle() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getArticleTitle());
        }
        if (value.getArticleLink() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getArticleLink());
        }
        stmt.bindLong(33, value.getArticleLinkType());
        if (value.getArticleLinkIcon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getArticleLinkIcon());
        }
        stmt.bindLong(35, value.getLikeNumber());
        final String _tmp_10;
        _tmp_10 = OtherAppendFieldConverter.toJson(value.getOtherAppendField());
        if (_tmp_10 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_10);
        }
        final int _tmp_11;
        _tmp_11 = value.isBeenLiked() ? 1 : 0;
        stmt.bindLong(37, _tmp_11);
        stmt.bindLong(38, value.getBeenLikeCount());
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          stmt.bindLong(39, _tmpUser.getUid());
          if (_tmpUser.getUsername() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpUser.getUsername());
          }
          if (_tmpUser.getPicture() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpUser.getPicture());
          }
        } else {
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
        final User _tmpExportUser = value.getExportUser();
        if (_tmpExportUser != null) {
          stmt.bindLong(42, _tmpExportUser.getUid());
          if (_tmpExportUser.getUsername() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpExportUser.getUsername());
          }
          if (_tmpExportUser.getPicture() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpExportUser.getPicture());
          }
        } else {
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
        // The extra 45th parameter fills the WHERE clause. It uses the same getId() as position
        // 10, so an entity whose id has no row updates nothing.
        stmt.bindLong(45, value.getId());
      }
    };
  }

  /**
   * All given configs are written in one transaction, so either every row is stored or, if any
   * insert throws, none are. Passing no arguments commits an empty transaction and changes
   * nothing.
   */
  @Override
  public void insert(CustomWidgetConfig... widgetConfigs) {
    database.beginTransaction();
    try {
      // Each entity is bound and executed in order. A later config with the same key as an earlier
      // one in the same call replaces it, because the statement uses OR REPLACE.
      insertAdapter.insert(widgetConfigs);
      // Marking success must come after all inserts and before endTransaction. If insert throws,
      // this line is skipped and endTransaction rolls the batch back.
      database.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction opened above is always closed,
      // committing only if it was marked successful.
      database.endTransaction();
    }
  }

  /**
   * Deletes each config in the list by id, inside one transaction, so a failure partway through
   * undoes the earlier deletions. Configs whose id is absent are skipped silently. The number of
   * deleted rows is discarded.
   */
  @Override
  public void delete(List<CustomWidgetConfig> widgetConfigs) {
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(widgetConfigs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Nothing touches the database when this method returns. The query runs each time the Single is
   * subscribed, on the subscriber's scheduler, so every subscription sees the table as it is at
   * that moment.
   */
  @Override
  public Single<List<CustomWidgetConfig>> getAll() {
    final String _sql = "SELECT * FROM CustomWidgetConfig";
    // The query takes no bind arguments, so 0 is passed. The acquired statement object comes from
    // Room's pool and is given back in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<CustomWidgetConfig>>() {
      @Override
      public List<CustomWidgetConfig> call() throws Exception {
        // Runs the SELECT on the calling thread of the subscription. An empty table yields a
        // cursor with no rows, and the result is then an empty list, never null.
        final Cursor _cursor = database.query(_statement);
        try {
          // Column positions are looked up once by name before the row loop, so the loop can read
          // by index. getColumnIndexOrThrow throws if a named column is missing, which fails the
          // Single rather than returning partial data.
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
          final int _cursorIndexOfTextPlugList = _cursor.getColumnIndexOrThrow("textPlugList");
          final int _cursorIndexOfLinePlugList = _cursor.getColumnIndexOrThrow("linePlugList");
          final int _cursorIndexOfProgressPlugList = _cursor.getColumnIndexOrThrow("progressPlugList");
          final int _cursorIndexOfDrawablePlugList = _cursor.getColumnIndexOrThrow("drawablePlugList");
          final int _cursorIndexOfIconComponentPlugList = _cursor.getColumnIndexOrThrow("iconComponentPlugList");
          final int _cursorIndexOfShadowList = _cursor.getColumnIndexOrThrow("shadowList");
          final int _cursorIndexOfProgressLineList = _cursor.getColumnIndexOrThrow("progressLineList");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfExportId = _cursor.getColumnIndexOrThrow("exportId");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final int _cursorIndexOfPreviewPath = _cursor.getColumnIndexOrThrow("previewPath");
          final int _cursorIndexOfDefaultScale = _cursor.getColumnIndexOrThrow("defaultScale");
          final int _cursorIndexOfTextSize = _cursor.getColumnIndexOrThrow("textSize");
          final int _cursorIndexOfBaseOnWidthPx = _cursor.getColumnIndexOrThrow("baseOnWidthPx");
          final int _cursorIndexOfBaseOnHeightPx = _cursor.getColumnIndexOrThrow("baseOnHeightPx");
          final int _cursorIndexOfCoverHeight = _cursor.getColumnIndexOrThrow("coverHeight");
          final int _cursorIndexOfCoverWidth = _cursor.getColumnIndexOrThrow("coverWidth");
          final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
          final int _cursorIndexOfCreatedTime = _cursor.getColumnIndexOrThrow("createdTime");
          final int _cursorIndexOfOriginX = _cursor.getColumnIndexOrThrow("originX");
          final int _cursorIndexOfOriginY = _cursor.getColumnIndexOrThrow("originY");
          final int _cursorIndexOfForVip = _cursor.getColumnIndexOrThrow("forVip");
          final int _cursorIndexOfFontName = _cursor.getColumnIndexOrThrow("fontName");
          final int _cursorIndexOfFontMd5 = _cursor.getColumnIndexOrThrow("fontMd5");
          final int _cursorIndexOfFontSize = _cursor.getColumnIndexOrThrow("fontSize");
          final int _cursorIndexOfFontUrl = _cursor.getColumnIndexOrThrow("fontUrl");
          final int _cursorIndexOfIsFromFeatured = _cursor.getColumnIndexOrThrow("isFromFeatured");
          final int _cursorIndexOfFontInfo = _cursor.getColumnIndexOrThrow("fontInfo");
          final int _cursorIndexOfArticleTitle = _cursor.getColumnIndexOrThrow("articleTitle");
          final int _cursorIndexOfArticleLink = _cursor.getColumnIndexOrThrow("articleLink");
          final int _cursorIndexOfArticleLinkType = _cursor.getColumnIndexOrThrow("articleLinkType");
          final int _cursorIndexOfArticleLinkIcon = _cursor.getColumnIndexOrThrow("articleLinkIcon");
          final int _cursorIndexOfLikeNumber = _cursor.getColumnIndexOrThrow("likeNumber");
          final int _cursorIndexOfOtherAppendField = _cursor.getColumnIndexOrThrow("otherAppendField");
          final int _cursorIndexOfBeenLiked = _cursor.getColumnIndexOrThrow("beenLiked");
          final int _cursorIndexOfBeenLikeCount = _cursor.getColumnIndexOrThrow("beenLikeCount");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
          final int _cursorIndexOfUid_1 = _cursor.getColumnIndexOrThrow("export_uid");
          final int _cursorIndexOfUsername_1 = _cursor.getColumnIndexOrThrow("export_username");
          final int _cursorIndexOfPicture_1 = _cursor.getColumnIndexOrThrow("export_picture");
          // Sizing the list with the row count avoids growth while filling it. The loop visits
          // each row once, from the cursor's start.
          final List<CustomWidgetConfig> _result = new ArrayList<CustomWidgetConfig>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _tmpUser;
            // A User object is created unless all three author columns are NULL. Rows written with
            // a null user come back as null. Any row with at least one of the three set, such as
            // uid 7 with no name, gets a User.
            if (! (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfPicture))) {
              _tmpUser = new User();
              final int _tmpUid;
              // uid is read with getInt, although bind stored it with bindLong. A stored value
              // outside the int range would come back truncated, while ordinary int uids read back
              // unchanged.
              _tmpUid = _cursor.getInt(_cursorIndexOfUid);
              _tmpUser.setUid(_tmpUid);
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              _tmpUser.setUsername(_tmpUsername);
              final String _tmpPicture;
              _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
              _tmpUser.setPicture(_tmpPicture);
            } else {
              _tmpUser = null;
            }
            final User _tmpExportUser;
            // Same rule for the export user: only when export_uid, export_username and
            // export_picture are all NULL does the item get a null export user.
            if (! (_cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfUsername_1) && _cursor.isNull(_cursorIndexOfPicture_1))) {
              _tmpExportUser = new User();
              final int _tmpUid_1;
              _tmpUid_1 = _cursor.getInt(_cursorIndexOfUid_1);
              _tmpExportUser.setUid(_tmpUid_1);
              final String _tmpUsername_1;
              _tmpUsername_1 = _cursor.getString(_cursorIndexOfUsername_1);
              _tmpExportUser.setUsername(_tmpUsername_1);
              final String _tmpPicture_1;
              _tmpPicture_1 = _cursor.getString(_cursorIndexOfPicture_1);
              _tmpExportUser.setPicture(_tmpPicture_1);
            } else {
              _tmpExportUser = null;
            }
            final CustomWidgetConfig _item;
            // The config is built empty and filled through setters, one per column. Any field
            // without a column here keeps its default from the no-argument constructor.
            _item = new CustomWidgetConfig();
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmpDesc);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTextPlugList);
            // getString returns null for a NULL column, and the null is handed straight to the
            // converter. Whether a list column stored as NULL becomes null or an empty list
            // depends on each converter's fromJson.
            _item.setTextPlugList(TextPlugListConverter.fromJson(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLinePlugList);
            _item.setLinePlugList(LinePlugListConverter.fromJson(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProgressPlugList);
            _item.setProgressPlugList(ProgressPlugListConverter.fromJson(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDrawablePlugList);
            _item.setDrawablePlugList(DrawablePlugListConverter.fromJson(_tmp_3));
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfIconComponentPlugList);
            _item.setIconComponentPlugList(IconPlugListConverter.fromJson(_tmp_4));
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfShadowList);
            _item.setShadowList(ShapeShadowPlugListConverter.fromJson(_tmp_5));
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfProgressLineList);
            _item.setProgressLineList(ProgressLinePlugListConverter.fromJson(_tmp_6));
            final long _tmpId;
            // id and exportId are read as longs, matching the bindLong calls, so large ids survive
            // the round trip.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpExportId;
            _tmpExportId = _cursor.getLong(_cursorIndexOfExportId);
            _item.setExportId(_tmpExportId);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpPreviewPath;
            _tmpPreviewPath = _cursor.getString(_cursorIndexOfPreviewPath);
            _item.setPreviewPath(_tmpPreviewPath);
            final int _tmpDefaultScale;
            _tmpDefaultScale = _cursor.getInt(_cursorIndexOfDefaultScale);
            _item.setDefaultScale(_tmpDefaultScale);
            final int _tmpTextSize;
            _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
            _item.setTextSize(_tmpTextSize);
            final int _tmpBaseOnWidthPx;
            _tmpBaseOnWidthPx = _cursor.getInt(_cursorIndexOfBaseOnWidthPx);
            _item.setBaseOnWidthPx(_tmpBaseOnWidthPx);
            final int _tmpBaseOnHeightPx;
            _tmpBaseOnHeightPx = _cursor.getInt(_cursorIndexOfBaseOnHeightPx);
            _item.setBaseOnHeightPx(_tmpBaseOnHeightPx);
            final int _tmpCoverHeight;
            _tmpCoverHeight = _cursor.getInt(_cursorIndexOfCoverHeight);
            _item.setCoverHeight(_tmpCoverHeight);
            final int _tmpCoverWidth;
            _tmpCoverWidth = _cursor.getInt(_cursorIndexOfCoverWidth);
            _item.setCoverWidth(_tmpCoverWidth);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            _item.setCoverUrl(_tmpCoverUrl);
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item.setCreatedTime(_tmpCreatedTime);
            final int _tmpOriginX;
            _tmpOriginX = _cursor.getInt(_cursorIndexOfOriginX);
            _item.setOriginX(_tmpOriginX);
            final int _tmpOriginY;
            _tmpOriginY = _cursor.getInt(_cursorIndexOfOriginY);
            _item.setOriginY(_tmpOriginY);
            final boolean _tmpForVip;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfForVip);
            // Any non-zero stored value counts as true. Values written by this class are only 0 or
            // 1.
            _tmpForVip = _tmp_7 != 0;
            _item.setForVip(_tmpForVip);
            final String _tmpFontName;
            _tmpFontName = _cursor.getString(_cursorIndexOfFontName);
            _item.setFontName(_tmpFontName);
            final String _tmpFontMd5;
            _tmpFontMd5 = _cursor.getString(_cursorIndexOfFontMd5);
            _item.setFontMd5(_tmpFontMd5);
            final String _tmpFontSize;
            _tmpFontSize = _cursor.getString(_cursorIndexOfFontSize);
            _item.setFontSize(_tmpFontSize);
            final String _tmpFontUrl;
            _tmpFontUrl = _cursor.getString(_cursorIndexOfFontUrl);
            _item.setFontUrl(_tmpFontUrl);
            final boolean _tmpIsFromFeatured;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsFromFeatured);
            _tmpIsFromFeatured = _tmp_8 != 0;
            _item.setFromFeatured(_tmpIsFromFeatured);
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfFontInfo);
            // fontInfo is rebuilt from JSON by ThemeFontConverter, the same class that wrote it in
            // the bind methods.
            _item.setFontInfo(ThemeFontConverter.fromJson(_tmp_9));
            final String _tmpArticleTitle;
            _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
            _item.setArticleTitle(_tmpArticleTitle);
            final String _tmpArticleLink;
            _tmpArticleLink = _cursor.getString(_cursorIndexOfArticleLink);
            _item.setArticleLink(_tmpArticleLink);
            final int _tmpArticleLinkType;
            _tmpArticleLinkType = _cursor.getInt(_cursorIndexOfArticleLinkType);
            _item.setArticleLinkType(_tmpArticleLinkType);
            final String _tmpArticleLinkIcon;
            _tmpArticleLinkIcon = _cursor.getString(_cursorIndexOfArticleLinkIcon);
            _item.setArticleLinkIcon(_tmpArticleLinkIcon);
            final int _tmpLikeNumber;
            _tmpLikeNumber = _cursor.getInt(_cursorIndexOfLikeNumber);
            _item.setLikeNumber(_tmpLikeNumber);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfOtherAppendField);
            _item.setOtherAppendField(OtherAppendFieldConverter.fromJson(_tmp_10));
            final boolean _tmpBeenLiked;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfBeenLiked);
            _tmpBeenLiked = _tmp_11 != 0;
            _item.setBeenLiked(_tmpBeenLiked);
            final int _tmpBeenLikeCount;
            _tmpBeenLikeCount = _cursor.getInt(_cursorIndexOfBeenLikeCount);
            _item.setBeenLikeCount(_tmpBeenLikeCount);
            // The two User objects built at the top of the loop are attached last. Null is passed
            // through when all their columns were NULL.
            _item.setUser(_tmpUser);
            _item.setExportUser(_tmpExportUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every exit, including when a column lookup or a converter
          // throws, so a failed read does not leave it open.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this Callable object is garbage-collected, not
      // after each call. This lets the same Single be subscribed several times, and each
      // subscription re-runs the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rewrites the row whose id matches the given config, inside one transaction. If no row has that
   * id, nothing changes and no error is raised. If a constraint fails, the exception propagates
   * and the transaction is rolled back.
   */
  @Override
  public void update(CustomWidgetConfig widgetConfig) {
    database.beginTransaction();
    try {
      // handle binds all 45 parameters and executes the UPDATE once. The count of changed rows it
      // returns is discarded.
      updateAdapter.handle(widgetConfig);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
