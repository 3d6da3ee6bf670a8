/*
 * Manages a user's sentence list and changes to it: loadSentences pages through the server list,
 * while addSentence2, editSentence2, deleteSentence2 and sortSentences send changes. Each
 * operation has its own LiveData, set to LoadingState before its request, which blocks a repeat of
 * that operation until it finishes but lets different operations overlap. Every successful change
 * calls refresh on SentenceRecommendManager, and a successful first page replaces the manager's
 * contents with the loaded items. Pages accumulate in sentences, which is published to observers
 * as copies.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.ime.ime.keyboard.manager.SentenceRecommendManager;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.sentence.SentenceItemData;
import com.ralvera.lib_common.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentenceViewModel extends BaseViewModel {

    /**
     * Carries list results; SuccessState holds a copy of sentences, and EmptyState means the
     * accumulated list is empty after a load.
     */
    private final MutableLiveData<UiState> listState = new MutableLiveData<>();
    /**
     * One state per change operation, so an add in flight does not block an edit, delete or sort.
     */
    private final MutableLiveData<UiState> addState = new MutableLiveData<>();
    private final MutableLiveData<UiState> editState = new MutableLiveData<>();
    private final MutableLiveData<UiState> sortState = new MutableLiveData<>();
    private final MutableLiveData<UiState> deleteState = new MutableLiveData<>();

    private final List<Object> sentences = new ArrayList<>();
    /**
     * Last page that loaded without error; loadNextPage requests the next one.
     */
    private int page = 1;
    public boolean noMore = false;


    public void addSentence2(String content, String typeCode) {
        // Returns silently while a previous add is still loading; the caller gets no signal that
        // this call was dropped.
        if (addState.getValue() instanceof UiState.LoadingState) {
            return;
        }
        addState.setValue(UiState.LoadingState.loading());
        Api.create().addSentence(content, typeCode).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                addState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A null body or a body of another type throws inside this block and is reported
                // as an ErrorState with the HTTP status code, which also releases the loading
                // lock.
                try {
                    HttpData httpData = (HttpData) response.body();
                    // Only a "normal" state counts as success; any other state reports the
                    // server's getMgs text.
                    if ("normal".equals(httpData.getState())) {
                        SentenceRecommendManager.getInstance().refresh();
                        // Success carries no data, and sentences is not reloaded here, so the list
                        // changes only on a later load.
                        addState.setValue(UiState.SuccessState.success(null));
                    } else {
                        addState.setValue(UiState.ErrorState.error("添加失败: " + httpData.getMgs()));
                    }

                } catch (Exception e) {
                    addState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                    return;
                }
            }
        });

    }

    public void deleteSentence2(String id) {
        if (deleteState.getValue() instanceof UiState.LoadingState) {
            return;
        }
        deleteState.setValue(UiState.LoadingState.loading());
        Api.create().deleteSentence(id).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                deleteState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    HttpData httpData = (HttpData) response.body();
                    if ("normal".equals(httpData.getState())) {
                        SentenceRecommendManager.getInstance().refresh();
                        // Unlike add, edit and sort, delete success carries the deleted id so the
                        // UI can find the row to remove; sentences itself is not changed here.
                        deleteState.setValue(UiState.SuccessState.success(id));
                    } else {
                        deleteState.setValue(UiState.ErrorState.error("删除失败: " + httpData.getMgs()));
                    }
                } catch (Exception e) {
                    deleteState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }
        });
    }

    public void editSentence2(String id, String content, String typeCode) {
        if (editState.getValue() instanceof UiState.LoadingState) {
            return;
        }
        editState.setValue(UiState.LoadingState.loading());
        Api.create().editSentence(id, content, typeCode).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                editState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    HttpData httpData = (HttpData) response.body();
                    if ("normal".equals(httpData.getState())) {
                        SentenceRecommendManager.getInstance().refresh();
                        editState.setValue(UiState.SuccessState.success(null));
                    } else {
                        editState.setValue(UiState.ErrorState.error("编辑失败: " + httpData.getMgs()));
                    }
                } catch (Exception e) {
                    editState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                    return;
                }
            }
        });
    }

    public void loadSentences(int page) {
        // Page numbers below 1 are ignored before the lock is checked, so listState does not
        // change.
        if (page <= 0) {
            return;
        }
        if (listState.getValue() instanceof UiState.LoadingState) {
            return;
        }
        listState.setValue(UiState.LoadingState.loading());
        Api.create().getSentenceList(String.valueOf(page)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                listState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // HTTP errors and empty bodies end in ErrorState with the status code; sentences
                // and page keep their old values.
                if (!response.isSuccessful() || response.body() == null) {
                    listState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                    return;
                }

                HttpListData data = (HttpListData) response.body();

                if (!"normal".equals(data.getState())) {
                    listState.setValue(UiState.ErrorState.error("接口返回状态异常"));
                    return;
                }
                List<SentenceItemData> loadedList =
                        data.getList() != null ? data.getList() : new ArrayList<>();
                if (page == 1) {
                    // Runs before the local clear and even when the first page is empty, so in
                    // that case the manager receives an empty list too.
                    SentenceRecommendManager.getInstance().replaceAll(loadedList);
                }
                noMore = false;
                if (page == 1) {
                    sentences.clear();
                }
                // Example: with pages 1 and 2 loaded, an empty page 3 sets noMore, keeps sentences
                // unchanged, still publishes SuccessState with the old entries and stores page 3,
                // so the next loadNextPage asks for page 4.
                if (page > 1 && loadedList.isEmpty()) {
                    noMore = true;
                }
                sentences.addAll(loadedList);
                // An empty first page yields EmptyState; a later empty page still yields
                // SuccessState when earlier entries remain.
                if (sentences.isEmpty()) {
                    listState.setValue(UiState.EmptyState.empty());
                } else {
                    listState.setValue(UiState.SuccessState.success(new ArrayList<>(sentences)));
                }
                // Stored only here, so a failed request leaves page unchanged and loadNextPage
                // retries the same page.
                SentenceViewModel.this.page = page;
            }
        });
    }

    // ===================== 对外只读 =====================

    public LiveData<UiState> getAddState() {
        return addState;
    }

    public LiveData<UiState> getDeleteState() {
        return deleteState;
    }

    public LiveData<UiState> getEditState() {
        return editState;
    }

    public List<Object> getSentences() {
        // Returns the live backing list rather than a copy; loads clear it and append to it.
        return sentences;
    }

    public LiveData<UiState> getSortState() {
        return sortState;
    }

    public LiveData<UiState> getListState() {
        return listState;
    }

    public void loadNextPage() {
        loadSentences(page + 1);
    }

    public void refresh() {
        loadSentences(1);
    }


    public void sortSentences(List<?> sentencesList) {
        if (sortState.getValue() instanceof UiState.LoadingState) {
            return;
        }
        sortState.setValue(UiState.LoadingState.loading());
        List<String> idList = new ArrayList<>();
        // Entries that are not SentenceItemData are skipped, so the request carries only sentence
        // ids, in list order.
        for (Object item : sentencesList) {
            if (item instanceof SentenceItemData) {
                idList.add(((SentenceItemData) item).getId());
            }
        }
        // Example: items with ids 7, 3 and 9 in that order are sent as "7,3,9".
        String ids = String.join(",", idList);
        Api.create().sortSentence(ids).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                sortState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    HttpData httpData = (HttpData) response.body();
                    // A reply other than "normal" reports getMgs; either way this method does not
                    // reorder sentences.
                    if ("normal".equals(httpData.getState())) {
                        SentenceRecommendManager.getInstance().refresh();
                        sortState.setValue(UiState.SuccessState.success(null));
                    } else {
                        sortState.setValue(UiState.ErrorState.error("排序失败: " + httpData.getMgs()));
                    }
                } catch (Exception e) {
                    // Also covers a null or mistyped body, and releases the sort lock.
                    sortState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }
        });

    }
}
