/*
 * Opens the single app-wide Room database that holds CustomWidgetConfig rows at schema version 8,
 * and carries older files forward. getInstance builds the database on first call from the
 * application context and returns the same object afterwards. The Migration objects are registered
 * there so Room can chain them; for example, a file at version 5 runs 5→6, 6→7 and 7→8 in that
 * order. Data access goes through the DAO returned by getCustomWidgetDao.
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

@Database(entities = {CustomWidgetConfig.class}, version = 8, exportSchema = false)
public abstract class LongWidgetDatabase extends RoomDatabase {

  // Guards the lazy creation of instance, so two threads calling getInstance at once cannot build
  // two databases.
  private static final Object lock = new Object();
  private static LongWidgetDatabase instance;
  private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
      // Adds a nullable TEXT column, and every existing row gets NULL in it.
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN iconComponentPlugList TEXT");
    }
  };

  private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN fontName TEXT");
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN fontMd5 TEXT");
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN fontSize TEXT");
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN fontUrl TEXT");
    }
  };

  private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
      // The column is checked before it is added, because SQLite's ALTER TABLE ADD COLUMN fails if
      // the column already exists. A LIMIT 0 query returns no rows but still reports the column
      // names, and getColumnIndex gives -1 when the name is absent.
      Cursor cursor = null;
      boolean columnExists = false;
      String targetColumnName = "shadowList";

      try {
        cursor = database.query("SELECT * FROM CustomWidgetConfig LIMIT 0");
        if (cursor != null && cursor.getColumnIndex(targetColumnName) != -1) {
          columnExists = true;
        }
      } catch (Exception e) {
        // the column is treated as missing and gets added below
      } finally {
        // Closes the cursor on every path, including when the query threw.
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }

      if (!columnExists) {
        database.execSQL("ALTER TABLE CustomWidgetConfig " +
            " ADD COLUMN shadowList TEXT");
      }
    }
  };

  private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
      Cursor cursor = null;
      boolean columnExists = false;
      String targetColumnName = "progressLineList";

      try {
        cursor = database.query("SELECT * FROM CustomWidgetConfig LIMIT 0");
        if (cursor != null && cursor.getColumnIndex(targetColumnName) != -1) {
          columnExists = true;
        }
      } catch (Exception e) {
        // the column is treated as missing and gets added below
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }

      if (!columnExists) {
        database.execSQL("ALTER TABLE CustomWidgetConfig " +
            " ADD COLUMN progressLineList TEXT");
      }
    }
  };

  private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN articleTitle TEXT");
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN articleLink TEXT");
      // SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column, so existing
      // rows get 0 here.
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN articleLinkType Integer NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN articleLinkIcon TEXT");
    }
  };

  private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN likeNumber Integer NOT NULL DEFAULT 0");
    }
  };

  private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE CustomWidgetConfig " +
          " ADD COLUMN otherAppendField TEXT");
    }
  };

  public static LongWidgetDatabase getInstance(final Context context) {
    synchronized (lock) {
      if (instance == null) {
        // Uses the application context so the cached database does not hold on to the Activity or
        // other short-lived context passed in.
        instance = Room.databaseBuilder(context.getApplicationContext(),
            LongWidgetDatabase.class, "longWidget.db")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8)
            .build();
      }
      return instance;
    }
  }

  public abstract CustomWidgetConfigDao getCustomWidgetDao();
}
