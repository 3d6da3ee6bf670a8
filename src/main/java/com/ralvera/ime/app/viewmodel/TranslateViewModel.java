/*
 * Sends text to the translation endpoint and keeps the outcome in LiveData for the UI, while
 * TranslateCallback, given this instance, fills loadingState, savedHistory and translateResult
 * when the reply arrives. translate sets LoadingState and enqueues without checking for a request
 * already in flight, so each call sends its own request. History lives in a
 * TranslateHistoryRepository built from the Application. Both the callback and saveHistory insert
 * through that repository and write the returned id into the entity before posting it.
 */
package com.ralvera.ime.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.ime.data.entity.TranslateHistory;
import com.ralvera.ime.data.repository.TranslateHistoryRepository;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.net.Api;

import java.util.List;

/**
 * 翻译界面 ViewModel
 * 负责：
 * - 调用后端翻译接口
 * - 解析接口结果
 * - 保存翻译历史
 * - 对外暴露 UI 状态
 */
public class TranslateViewModel extends AndroidViewModel {

    /** 当前翻译结果（后端返回的数据） */
    final MutableLiveData<TranslateData> translateResult =
            new MutableLiveData<>();

    /** 数据库中已保存的一条记录 */
    final MutableLiveData<TranslateHistory> savedHistory =
            new MutableLiveData<>();

    /** 翻译请求状态（loading / success / error） */
    final MutableLiveData<UiState> loadingState =
            new MutableLiveData<>();

    /** 翻译历史仓库 */
    final TranslateHistoryRepository historyRepository;

    // =========================
    // 模块一：初始化
    // =========================
    public TranslateViewModel(Application application) {
        super(application);
        // Created once per ViewModel and reached by TranslateCallback through the package-visible
        // field.
        historyRepository =
                new TranslateHistoryRepository(application);
    }

    // =========================
    // 模块二：对外只读接口（UI 使用）
    // =========================

    /** 翻译结果（网络返回） */
    public LiveData<TranslateData> getResult() {
        return translateResult;
    }

    /** 数据库中所有翻译历史 */
    public LiveData<List<TranslateHistory>> getAllHistory() {
        return historyRepository.getAllTranslateHistory();
    }

    /** 已保存的翻译记录（数据库返回的 entity，带 id） */
    public LiveData<TranslateHistory> getSavedHistory() {
        return savedHistory;
    }

    /** 翻译请求状态（loading / success / error） */
    public LiveData<UiState> getLoadingState() {
        return loadingState;
    }
    /** 删除所有翻译历史记录 */
    public void clearHistory() {
        historyRepository.deleteAll();
    }

    // =========================
    // 模块三：清除结果
    // =========================
    public void clearResult() {
        // Setting null lets observers clear the shown result, so they must handle a null value.
        translateResult.setValue(null);
    }


    // =========================
    // 模块四：发起翻译请求
    // =========================
    public void translate(String sourceText) {
        //加密请求内容
        String encrypt_text = AesCipherUtils.encrypt(sourceText);
        // 1. 通知 UI：开始翻译
        loadingState.setValue(
                UiState.LoadingState.loading()
        );

        // 2. 调用后端翻译接口
        Api.create()
                .getTranslateData(encrypt_text, "0")
                .enqueue(new TranslateCallback(this));
    }

    // =========================
    // 模块五：构造翻译历史实体
    // =========================
    TranslateHistory toHistory(TranslateData data) {
        // Copies five fields of data.getResult() into a new entity without an id; a missing result
        // throws, and TranslateCallback catches that as a failed translation.
        return new TranslateHistory(data.getResult().getFrom(), data.getResult().getTo(), data.getResult().getKey_words(), data.getResult().getWords_text(), data.getResult().getVoice_tts());
    }

    // =========================
    // 模块六：保存翻译历史到数据库
    // =========================
    public void saveHistory(TranslateHistory history) {

        // The id is written into the entity inside the callback, before posting, so savedHistory
        // observers receive it with the id set.
        historyRepository.insert(
                history,
                historyId ->
                {
                    // 回填 ID
                    history.setId(historyId);
                    // 通知 UI：已保存成功
                    savedHistory.postValue(history);
                });
    }
}
