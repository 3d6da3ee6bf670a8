/*
 * Connects the voice translation screen to TranslateHistoryRepository. Reads come as repository
 * LiveData, while saves report through insertResult once the new row's id is known.
 */
package com.ralvera.ime.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.ime.data.entity.TranslateHistory;
import com.ralvera.ime.data.repository.TranslateHistoryRepository;

import java.util.List;

/**
 * 翻译历史 ViewModel（语音翻译界面使用）
 * 负责：读取全部历史、保存新记录并通知已保存的记录
 */
public class TranslateHistoryViewModel extends AndroidViewModel {

    /**
     * Created in the constructor and held for the ViewModel's lifetime.
     */
    private final TranslateHistoryRepository historyRepository;

    /** 刚保存的一条记录（带 id） */
    private final MutableLiveData<TranslateHistory> insertResult = new MutableLiveData<>();

    public TranslateHistoryViewModel(Application application) {
        super(application);
        historyRepository = new TranslateHistoryRepository(application);
    }

    /** 数据库中所有翻译历史 */
    public LiveData<List<TranslateHistory>> getAllHistory() {
        // Passes the repository's LiveData straight through, with no copy or caching here.
        return historyRepository.getAllTranslateHistory();
    }

    /** 已保存的记录 */
    public LiveData<TranslateHistory> getInsertResult() {
        return insertResult;
    }

    /** 保存一条翻译历史，回填 id 后通知 UI */
    public void insert(TranslateHistory history) {
        historyRepository.insert(history, insertedId -> {
            // The id is written into the caller's own object, so that object is the one later
            // posted.
            history.setId(insertedId);
            // postValue works from any thread. If several saves post before the main thread runs,
            // observers see only the last one.
            insertResult.postValue(history);
        });
    }
}
