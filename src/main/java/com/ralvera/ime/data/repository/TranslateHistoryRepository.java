/*
 * Wraps the translation history DAO so that writes never run on the caller's thread. Each insert,
 * update and delete is queued on one background thread, while reads go straight to the DAO.
 */
package com.ralvera.ime.data.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ralvera.ime.data.dao.TranslateHistoryDao;
import com.ralvera.ime.data.database.TranslateDatabase;
import com.ralvera.ime.data.entity.TranslateHistory;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 翻译历史仓库类，封装数据访问逻辑
 */
public class TranslateHistoryRepository {

    private final TranslateHistoryDao translateHistoryDao;
    private final ExecutorService executorService;

    public TranslateHistoryRepository(Context context) {
        TranslateDatabase database = TranslateDatabase.getInstance(context);
        translateHistoryDao = database.translateHistoryDao();
        // The single-thread executor runs queued writes one at a time in submission order. So an
        // insert always finishes before a later update or delete submitted through this same
        // repository.
        executorService = Executors.newSingleThreadExecutor();
    }

    // 插入翻译历史记录
    public void insert(TranslateHistory translateHistory, OnInsertCallback callback) {
        executorService.execute(() -> {
            Long insertedId = translateHistoryDao.insert(translateHistory);
            // The callback is optional. When given, it runs on the executor thread, so UI work
            // inside it must be posted to the main thread.
            if (callback != null) {
                callback.onInsertSuccess(insertedId);
            }
        });
    }

    // 更新翻译历史记录
    public void update(TranslateHistory translateHistory) {
        executorService.execute(() -> {
            translateHistoryDao.update(translateHistory);
        });
    }

    // 删除翻译历史记录
    public void delete(TranslateHistory translateHistory) {
        executorService.execute(() -> {
            translateHistoryDao.delete(translateHistory);
        });
    }

    // 删除所有历史记录
    public void deleteAll() {
        executorService.execute(() -> {
            translateHistoryDao.deleteAll();
        });
    }

    // 获取所有翻译历史记录（带LiveData）
    public LiveData<List<TranslateHistory>> getAllTranslateHistory() {
        // Returns Room's observable query, which refreshes when the invalidation tracker reports a
        // change to translate_history.
        return translateHistoryDao.getAllTranslateHistory();
    }

    // 获取所有翻译历史记录（同步方式）
    public List<TranslateHistory> getAllTranslateHistorySync() {
        // Runs on the caller's thread. The database builder doesn't allow main-thread queries, so
        // call this from a background thread.
        return translateHistoryDao.getAllTranslateHistorySync();
    }

    // 删除指定时间之前的记录
    public void deleteOldHistory(long createdBefore) {
        executorService.execute(() -> {
            // createdAt values are in milliseconds, so the cutoff must be too. For example, the
            // current time minus 604800000 marks the point seven days ago.
            translateHistoryDao.deleteOldHistory(createdBefore);
        });
    }

    // 增加使用次数
    public void incrementUsageCount(Long id) {
        executorService.execute(() -> {
            // The id is the one delivered to OnInsertCallback after the row was inserted.
            translateHistoryDao.incrementUsageCount(id);
        });
    }

    /**
     * 翻译历史插入结果回调
     */
    public interface OnInsertCallback {
        void onInsertSuccess(Long insertedId);
    }
}
