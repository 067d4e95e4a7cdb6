/*
 * Stores, updates, removes and lists CustomWidgetConfig rows in one SQLite table through Room. The
 * constructor builds statement adapters on the shared RoomDatabase: an insert that replaces
 * conflicting rows, a delete keyed on id, and a full-row update keyed on id. The insert, delete
 * and update methods each run their adapter inside a transaction of their own. Writing flattens
 * each config into 44 columns: nested lists and the font info pass through a converter's toJson
 * into text, booleans become 1 or 0, and the two User objects spread over uid/username/picture and
 * their export_ counterparts. getAll reverses this inside a deferred Single, decoding text with
 * the same converters' fromJson and rebuilding each User unless all three of its columns are NULL.
 * Column names, bind positions and cursor lookups must stay in step across these paths, so any
 * schema change touches every one of them.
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
 * Implements CustomWidgetConfigDao against a single RoomDatabase. The adapters are built once in
 * the constructor and then reused by every write call. The fields hold raw adapter types and the
 * anonymous subclasses are generic, which is what the unchecked suppression covers.
 */
@SuppressWarnings("unchecked")
public final class CustomWidgetDaoImpl implements CustomWidgetConfigDao {
  /**
   * Database that every query and transaction in this class runs on. The adapters are built
   * against this same instance, so their statements run inside the transactions that insert,
   * delete and update open here.
   */
  private final RoomDatabase database;

  /**
   * Writes whole rows with INSERT OR REPLACE; only insert uses it, passing all varargs items in
   * one call.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * Deletes a row by id alone; its bind reads nothing from the config except getId.
   */
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  /**
   * Rewrites every column of the row whose id matches the config's id; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Only stores the database and builds adapter objects, each pairing one SQL string with a bind
   * method whose placeholder positions follow that string's column list.
   */
  public CustomWidgetDaoImpl(RoomDatabase database) {
    this.database = database;
    // INSERT OR REPLACE makes SQLite delete any existing row that conflicts with the new one on a
    // unique or primary-key constraint, then insert the new row. A clash therefore overwrites the
    // old row instead of failing the insert.
    this.insertAdapter = new EntityInsertionAdapter<CustomWidgetConfig>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes every placeholder position used in bind: title is 1, desc 2,
        // the seven list columns 3 to 9, id 10, forVip 24, fontInfo 30, uid 39 and export_picture
        // 44. There are exactly 44 columns and 44 placeholders.
        return "INSERT OR REPLACE INTO `CustomWidgetConfig`(`title`,`desc`,`textPlugList`,`linePlugList`,`progressPlugList`,`drawablePlugList`,`iconComponentPlugList`,`shadowList`,`progressLineList`,`id`,`exportId`,`version`,`previewPath`,`defaultScale`,`textSize`,`baseOnWidthPx`,`baseOnHeightPx`,`coverHeight`,`coverWidth`,`coverUrl`,`createdTime`,`originX`,`originY`,`forVip`,`fontName`,`fontMd5`,`fontSize`,`fontUrl`,`isFromFeatured`,`fontInfo`,`articleTitle`,`articleLink`,`articleLinkType`,`articleLinkIcon`,`likeNumber`,`otherAppendField`,`beenLiked`,`beenLikeCount`,`uid`,`username`,`picture`,`export_uid`,`export_username`,`export_picture`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWidgetConfig value) {
        // title and desc take positions 1 and 2, matching the first two names in the column list.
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
        // Each of the seven list fields is turned into text by its own converter's toJson before
        // binding, at positions 3 to 9. If a converter returns null, the column gets NULL. getAll
        // feeds the stored text back to the same converter's fromJson, so a converter pair must
        // accept each other's output.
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
        // id, exportId and version go straight to bindLong with no null branch. The same getId
        // value is also what the delete and update adapters match on.
        stmt.bindLong(10, value.getId());
        stmt.bindLong(11, value.getExportId());
        stmt.bindLong(12, value.getVersion());
        // previewPath at 13 is the only nullable String between the numeric blocks, so it keeps
        // the null check.
        if (value.getPreviewPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviewPath());
        }
        // Scale, text size, the two base pixel sizes and both cover dimensions fill positions 14
        // to 19 as integers, with no null branch.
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
        // createdTime is read back with getLong and the origin coordinates with getInt, so these
        // columns hold whole numbers.
        stmt.bindLong(21, value.getCreatedTime());
        stmt.bindLong(22, value.getOriginX());
        stmt.bindLong(23, value.getOriginY());
        final int _tmp_7;
        // Booleans are stored as integers, for example forVip true becomes 1 and false becomes 0.
        // getAll treats any nonzero value as true, so a stored 2 would also read back as true.
        _tmp_7 = value.isForVip() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
        // The four font strings take positions 25 to 28, each with its own null check.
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
        // isFromFeatured is bound at 29, between fontUrl and fontInfo, following the column list
        // order.
        _tmp_8 = value.isFromFeatured() ? 1 : 0;
        stmt.bindLong(29, _tmp_8);
        final String _tmp_9;
        // fontInfo is converted by ThemeFontConverter into text at position 30; a null result
        // becomes NULL just like the list columns.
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
        // articleLinkType at 33 and likeNumber at 35 are plain integers; the articleLinkIcon
        // string between them keeps its null check.
        stmt.bindLong(33, value.getArticleLinkType());
        if (value.getArticleLinkIcon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getArticleLinkIcon());
        }
        stmt.bindLong(35, value.getLikeNumber());
        final String _tmp_10;
        // otherAppendField goes through its converter to text at position 36, and getAll decodes
        // it with the matching fromJson.
        _tmp_10 = OtherAppendFieldConverter.toJson(value.getOtherAppendField());
        if (_tmp_10 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_10);
        }
        final int _tmp_11;
        // beenLiked follows the same 1/0 rule as the other booleans; beenLikeCount after it is a
        // plain integer at 38.
        _tmp_11 = value.isBeenLiked() ? 1 : 0;
        stmt.bindLong(37, _tmp_11);
        stmt.bindLong(38, value.getBeenLikeCount());
        // The embedded user is flattened into uid, username and picture at 39 to 41. A null user
        // writes three NULLs, which is exactly the state getAll reads back as a null user. A user
        // whose username and picture are null still writes a uid, so it reads back as a non-null
        // User with just the uid set.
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
        // The export user follows the same pattern into export_uid, export_username and
        // export_picture at 42 to 44, so the two users never share columns.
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
    // Created but never stored or used.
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
    // The delete statement matches only on id; SQLite deletes nothing and reports no error when no
    // row has that id.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CustomWidgetConfig>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomWidgetConfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWidgetConfig value) {
        // Only the id is bound, so a config with stale or partly filled fields still deletes the
        // row carrying its id.
        stmt.bindLong(1, value.getId());
      }
    };
    // UPDATE OR ABORT stops the statement on a constraint violation, and the resulting exception
    // unwinds through update without its transaction being marked successful.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomWidgetConfig>(database) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's 44 columns in the same order, and a 45th placeholder
        // supplies the WHERE id value.
        return "UPDATE OR ABORT `CustomWidgetConfig` SET `title` = ?,`desc` = ?,`textPlugList` = ?,`linePlugList` = ?,`progressPlugList` = ?,`drawablePlugList` = ?,`iconComponentPlugList` = ?,`shadowList` = ?,`progressLineList` = ?,`id` = ?,`exportId` = ?,`version` = ?,`previewPath` = ?,`defaultScale` = ?,`textSize` = ?,`baseOnWidthPx` = ?,`baseOnHeightPx` = ?,`coverHeight` = ?,`coverWidth` = ?,`coverUrl` = ?,`createdTime` = ?,`originX` = ?,`originY` = ?,`forVip` = ?,`fontName` = ?,`fontMd5` = ?,`fontSize` = ?,`fontUrl` = ?,`isFromFeatured` = ?,`fontInfo` = ?,`articleTitle` = ?,`articleLink` = ?,`articleLinkType` = ?,`articleLinkIcon` = ?,`likeNumber` = ?,`otherAppendField` = ?,`beenLiked` = ?,`beenLikeCount` = ?,`uid` = ?,`username` = ?,`picture` = ?,`export_uid` = ?,`export_username` = ?,`export_picture` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomWidgetConfig value) {
        // Positions 1 to 44 are bound exactly as in the insert adapter. When adding a column, both
        // bind methods must change together with their SQL strings.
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
        // The WHERE clause uses the same getId that filled position 10, so this statement cannot
        // move a row to a new id. For a config with id 7 it runs SET ... id = 7 ... WHERE id = 7.
        stmt.bindLong(45, value.getId());
      }
    };
  }

  /**
   * Inserts every passed config inside one transaction. If any row fails, setTransactionSuccessful
   * is never reached and endTransaction rolls back the earlier rows of the same call too; for
   * example, with three configs and a failure on the second, none are stored.
   */
  @Override
  public void insert(CustomWidgetConfig... customWidgetConfigs) {
    database.beginTransaction();
    try {
      insertAdapter.insert(customWidgetConfigs);
      // This is reached only when the adapter returns normally; that mark is what lets
      // endTransaction commit instead of roll back.
      database.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed on both success and failure;
      // the original exception still propagates to the caller.
      database.endTransaction();
    }
  }

  /**
   * Runs one id-keyed DELETE per list element inside a single transaction. Elements whose id
   * matches no row remove nothing without error, and an empty list commits a transaction that
   * changed nothing.
   */
  @Override
  public void delete(List<CustomWidgetConfig> customWidgetConfigs) {
    database.beginTransaction();
    try {
      // handleMultiple binds and executes the delete statement once for each element in list
      // order.
      deleteAdapter.handleMultiple(customWidgetConfigs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns a Single that does no work until it is subscribed. The query then runs on whatever
   * thread the subscription executes on, and each new subscription re-runs it and builds a fresh
   * list.
   */
  @Override
  public Single<List<CustomWidgetConfig>> getAll() {
    final String _sql = "SELECT * FROM CustomWidgetConfig";
    // The query object is taken once per getAll call, with no arguments, and is shared by every
    // subscription to the returned Single. It is handed back only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<CustomWidgetConfig>>() {
      @Override
      @SuppressWarnings({"unchecked", "deprecation"})
      public List<CustomWidgetConfig> call() throws Exception {
        // A new cursor is opened on every call; the finally block closes it even when a converter
        // or column lookup throws.
        final Cursor _cursor = database.query(_statement);
        try {
          // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow
          // throws if a column is missing, so the table must expose all 44 names used in the
          // insert.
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
          // The export user's columns carry the export_ prefix, so they get separate indexes
          // rather than reusing uid, username and picture.
          final int _cursorIndexOfUid2 = _cursor.getColumnIndexOrThrow("export_uid");
          final int _cursorIndexOfUsername2 = _cursor.getColumnIndexOrThrow("export_username");
          final int _cursorIndexOfPicture2 = _cursor.getColumnIndexOrThrow("export_picture");
          // The list is sized from the row count up front; an empty table yields an empty list
          // rather than an error.
          final List<CustomWidgetConfig> _result = new ArrayList<CustomWidgetConfig>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _tmpUser;
            // The user is null only when all three of its columns are NULL, mirroring the three
            // bindNull calls in the bind methods. For example, uid 5 with NULL username and
            // picture gives a User with uid 5 and two null strings.
            if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfPicture)) {
              _tmpUser = null;
            } else {
              _tmpUser = new User();
              _tmpUser.setUid(_cursor.getInt(_cursorIndexOfUid));
              _tmpUser.setUsername(_cursor.getString(_cursorIndexOfUsername));
              _tmpUser.setPicture(_cursor.getString(_cursorIndexOfPicture));
            }
            final User _tmpExportUser;
            // Same rule for the export user, applied to the export_ columns independently of the
            // first user, so either user can be null while the other is present.
            if (_cursor.isNull(_cursorIndexOfUid2) && _cursor.isNull(_cursorIndexOfUsername2) && _cursor.isNull(_cursorIndexOfPicture2)) {
              _tmpExportUser = null;
            } else {
              _tmpExportUser = new User();
              _tmpExportUser.setUid(_cursor.getInt(_cursorIndexOfUid2));
              _tmpExportUser.setUsername(_cursor.getString(_cursorIndexOfUsername2));
              _tmpExportUser.setPicture(_cursor.getString(_cursorIndexOfPicture2));
            }
            // Each row gets a fresh config whose fields are set one by one through setters, in the
            // same order as the columns.
            final CustomWidgetConfig _item;
            _item = new CustomWidgetConfig();
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
            final String _tmp;
            // Stored text, or null for a NULL column, is handed to the converter's fromJson, and
            // the resulting list replaces the field outright.
            _tmp = _cursor.getString(_cursorIndexOfTextPlugList);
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
            // id, exportId and createdTime are read with getLong, while version and the size and
            // position fields use getInt, matching the setters' parameter types.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setExportId(_cursor.getLong(_cursorIndexOfExportId));
            _item.setVersion(_cursor.getInt(_cursorIndexOfVersion));
            _item.setPreviewPath(_cursor.getString(_cursorIndexOfPreviewPath));
            _item.setDefaultScale(_cursor.getInt(_cursorIndexOfDefaultScale));
            _item.setTextSize(_cursor.getInt(_cursorIndexOfTextSize));
            _item.setBaseOnWidthPx(_cursor.getInt(_cursorIndexOfBaseOnWidthPx));
            _item.setBaseOnHeightPx(_cursor.getInt(_cursorIndexOfBaseOnHeightPx));
            _item.setCoverHeight(_cursor.getInt(_cursorIndexOfCoverHeight));
            _item.setCoverWidth(_cursor.getInt(_cursorIndexOfCoverWidth));
            _item.setCoverUrl(_cursor.getString(_cursorIndexOfCoverUrl));
            _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
            _item.setOriginX(_cursor.getInt(_cursorIndexOfOriginX));
            _item.setOriginY(_cursor.getInt(_cursorIndexOfOriginY));
            final boolean _tmpForVip;
            final int _tmp_7;
            // The stored integer becomes a boolean by comparing with zero, reversing the 1/0
            // written by the bind methods.
            _tmp_7 = _cursor.getInt(_cursorIndexOfForVip);
            _tmpForVip = _tmp_7 != 0;
            _item.setForVip(_tmpForVip);
            _item.setFontName(_cursor.getString(_cursorIndexOfFontName));
            _item.setFontMd5(_cursor.getString(_cursorIndexOfFontMd5));
            _item.setFontSize(_cursor.getString(_cursorIndexOfFontSize));
            _item.setFontUrl(_cursor.getString(_cursorIndexOfFontUrl));
            final boolean _tmpIsFromFeatured;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsFromFeatured);
            _tmpIsFromFeatured = _tmp_8 != 0;
            _item.setFromFeatured(_tmpIsFromFeatured);
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfFontInfo);
            // fontInfo and otherAppendField are decoded with the same converters that encoded them
            // on insert and update.
            _item.setFontInfo(ThemeFontConverter.fromJson(_tmp_9));
            _item.setArticleTitle(_cursor.getString(_cursorIndexOfArticleTitle));
            _item.setArticleLink(_cursor.getString(_cursorIndexOfArticleLink));
            _item.setArticleLinkType(_cursor.getInt(_cursorIndexOfArticleLinkType));
            _item.setArticleLinkIcon(_cursor.getString(_cursorIndexOfArticleLinkIcon));
            _item.setLikeNumber(_cursor.getInt(_cursorIndexOfLikeNumber));
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfOtherAppendField);
            _item.setOtherAppendField(OtherAppendFieldConverter.fromJson(_tmp_10));
            final boolean _tmpBeenLiked;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfBeenLiked);
            _tmpBeenLiked = _tmp_11 != 0;
            _item.setBeenLiked(_tmpBeenLiked);
            _item.setBeenLikeCount(_cursor.getInt(_cursorIndexOfBeenLikeCount));
            // The two users built at the top of the loop are attached last, possibly as null.
            _item.setUser(_tmpUser);
            _item.setExportUser(_tmpExportUser);
            _result.add(_item);
          }
          // The list is complete only after the cursor is exhausted; a failure partway through
          // leaves no partial result, because the exception escapes the Single.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the shared query to Room's pool only when this callable is garbage-collected, not
      // when the Single finishes. The query therefore stays out of the pool for as long as the
      // returned Single is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Updates one row inside its own transaction. If no row has the config's id, nothing changes and
   * no exception is raised, since the changed-row count from handle is not returned.
   */
  @Override
  public void update(CustomWidgetConfig customWidgetConfig) {
    database.beginTransaction();
    try {
      // handle binds the 45 values and executes once; a constraint failure throws here and skips
      // setTransactionSuccessful, so endTransaction rolls back.
      updateAdapter.handle(customWidgetConfig);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
