/*
 * Room data access for the translation history table. It offers single-entity insert, update and
 * delete, two bulk deletes, a usage counter, and two reads that return the newest rows first: one
 * observable through LiveData and one blocking.
 */
package com.ralvera.ime.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ralvera.ime.data.entity.TranslateHistory;

import java.util.List;

/**
 * 翻译历史 DAO（实现见 TranslateHistoryDao_Impl）
 */
@Dao
public interface TranslateHistoryDao {

    // 插入一条记录，返回新行的 id
    @Insert
    Long insert(TranslateHistory translateHistory);

    /**
     * Both update and delete find the row by the entity's id.
     */
    @Update
    void update(TranslateHistory translateHistory);

    @Delete
    void delete(TranslateHistory translateHistory);

    @Query("DELETE FROM translate_history")
    void deleteAll();

    // 最新的记录在前
    @Query("SELECT * FROM translate_history ORDER BY created_at DESC, id DESC")
    LiveData<List<TranslateHistory>> getAllTranslateHistory();

    /**
     * Blocking form of the same query; it runs on the calling thread and returns one snapshot.
     */
    @Query("SELECT * FROM translate_history ORDER BY created_at DESC, id DESC")
    List<TranslateHistory> getAllTranslateHistorySync();

    // 删除指定时间之前的记录
    @Query("DELETE FROM translate_history WHERE created_at < :createdBefore")
    void deleteOldHistory(long createdBefore);

    // 使用次数加一
    @Query("UPDATE translate_history SET usage_count = usage_count + 1 WHERE id = :id")
    void incrementUsageCount(Long id);
}
