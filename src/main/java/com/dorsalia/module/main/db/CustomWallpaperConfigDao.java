/*
 * Room data-access interface for stored CustomWallpaperConfig rows, covering replacing inserts,
 * lookup by id as an RxJava Single, batch delete, and single update, where delete and update match
 * rows by primary key.
 */
package com.dorsalia.module.main.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface CustomWallpaperConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CustomWallpaperConfig... configs);

    /**
     * Room makes this Single fail instead of emitting a value when no row has the given id.
     */
    @Query("SELECT * FROM customwallpaperconfig where id IN (:tid)")
    Single<CustomWallpaperConfig> queryById(long tid);

    @Delete
    void delete(List<CustomWallpaperConfig> customWallpaperConfigs);

    @Update
    void update(CustomWallpaperConfig customWallpaperConfig);
}
