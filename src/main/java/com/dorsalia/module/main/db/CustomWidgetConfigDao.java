/*
 * Room DAO for CustomWidgetConfig rows. getAll emits the whole table as one list in a Single.
 * insert replaces any row that conflicts with a new one, and delete and update match rows by the
 * entity's primary key.
 */
package com.dorsalia.module.main.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface CustomWidgetConfigDao {
    @Query("SELECT * FROM CustomWidgetConfig")
    Single<List<CustomWidgetConfig>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CustomWidgetConfig... config);

    @Delete
    void delete(List<CustomWidgetConfig> config);

    @Update
    void update(CustomWidgetConfig config);
}
