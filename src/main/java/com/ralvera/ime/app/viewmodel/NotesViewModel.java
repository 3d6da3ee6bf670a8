/*
 * Drives the notes screen's server calls within one category: adding, editing, deleting and
 * reordering notes, and loading them page by page. Each operation reports through its own
 * MutableLiveData of UiState. It is set to loading before the Retrofit call is enqueued, and the
 * callback replaces it with success or error; a loading value makes repeat calls return at once.
 * Titles and contents are encrypted with AesCipherUtils before sending. List loading needs a
 * category set through setCategoryId first; until then refresh, loadNextPage and loadNotes do
 * nothing.
 */
package com.ralvera.ime.app.viewmodel;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.notes.NotesInfoData;
import com.ralvera.lib_common.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesViewModel extends BaseViewModel {

    // 列表状态
    private final MutableLiveData<UiState> listState = new MutableLiveData<>();
    // 分页数据
    private final List<NotesInfoData> notes = new ArrayList<>();
    // 状态管理
    private final MutableLiveData<UiState> addState = new MutableLiveData<>();
    /**
     * Each operation has its own state, so edits, deletes and sorts can run at the same time
     * without blocking one another.
     */
    private final MutableLiveData<UiState> editState = new MutableLiveData<>();
    private final MutableLiveData<UiState> deleteState = new MutableLiveData<>();
    private final MutableLiveData<UiState> sortState = new MutableLiveData<>();
    // 当前分类ID
    private String categoryId;
    // 分页控制
    private int page = 1;
    /**
     * Becomes true only when a page above 1 comes back empty, and is cleared on the next
     * successful list response.
     */
    public boolean noMoreData = false;

    // 添加笔记
    @SuppressLint("NewApi")
    public void addNote(String categoryId, String title, String content) {
        // Ignored while an add is in flight; the callback's success or error state reopens it.
        if (addState.getValue() instanceof UiState.LoadingState) return;

        addState.setValue(UiState.LoadingState.loading());

        String encryptedTitle = AesCipherUtils.encrypt(title);
        // Both title and content are encrypted separately; the category id is sent in plain form.
        String encryptedContent = AesCipherUtils.encrypt(content);

        Api.create().addNotesInfo(categoryId, encryptedTitle, encryptedContent).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@NonNull Call<HttpData> call, @NonNull Response<HttpData> response) {
                // A null body makes data.getState() throw; the catch reports it as a request
                // failure with the HTTP code.
                try {
                    HttpData data = response.body();
                    if ("normal".equals(data.getState())) {
                        addState.setValue(UiState.SuccessState.success(null));
                    } else {
                        addState.setValue(UiState.ErrorState.error("添加失败: " + data.getMgs()));
                    }
                } catch (Exception e) {
                    addState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpData> call, @NonNull Throwable t) {
                addState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    // 删除笔记
    @SuppressLint("NewApi")
    public void deleteNote(String id) {
        if (deleteState.getValue() instanceof UiState.LoadingState) return;

        deleteState.setValue(UiState.LoadingState.loading());

        Api.create().deleteNotesInfo(id).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@NonNull Call<HttpData> call, @NonNull Response<HttpData> response) {
                try {
                    HttpData data = response.body();
                    if ("normal".equals(data.getState())) {
                        // Success carries the deleted id so the observer can drop that note
                        // locally.
                        deleteState.setValue(UiState.SuccessState.success(id));
                    } else {
                        deleteState.setValue(UiState.ErrorState.error("删除失败: " + data.getMgs()));
                    }
                } catch (Exception e) {
                    deleteState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpData> call, @NonNull Throwable t) {
                deleteState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    // 编辑笔记
    @SuppressLint("NewApi")
    public void editNote(String id, String categoryId, String title, String content) {
        if (editState.getValue() instanceof UiState.LoadingState) return;

        editState.setValue(UiState.LoadingState.loading());

        String encryptedTitle = AesCipherUtils.encrypt(title);
        String encryptedContent = AesCipherUtils.encrypt(content);

        Api.create().editNotesInfo(id, categoryId, encryptedTitle, encryptedContent).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@NonNull Call<HttpData> call, @NonNull Response<HttpData> response) {
                try {
                    HttpData data = response.body();
                    if ("normal".equals(data.getState())) {
                        editState.setValue(UiState.SuccessState.success(null));
                    } else {
                        editState.setValue(UiState.ErrorState.error("编辑失败: " + data.getMgs()));
                    }
                } catch (Exception e) {
                    editState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpData> call, @NonNull Throwable t) {
                editState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    /**
     * Returns without any state change when no category is set. Callers should therefore call
     * setCategoryId before refresh, or the screen stays without a state.
     */
    public void loadNotes(final int page) {
        if (page <= 0 || categoryId == null || listState.getValue() instanceof UiState.LoadingState) {
            return;
        }

        listState.setValue(UiState.LoadingState.loading());

        // The page number goes as a string alongside the stored category id.
        Api.create().getNotesInfoList(String.valueOf(page), categoryId).enqueue(new Callback<HttpListData<NotesInfoData>>() {
            @Override
            public void onResponse(@NonNull Call<HttpListData<NotesInfoData>> call, @NonNull Response<HttpListData<NotesInfoData>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    HttpListData<NotesInfoData> data = response.body();
                    if ("normal".equals(data.getState())) {
                        // A null list counts as empty, so the checks below still apply.
                        List<NotesInfoData> list = data.getList() != null ? data.getList() : new ArrayList<>();
                        noMoreData = false;

                        // Page 1 drops all earlier rows, which also clears another category's
                        // notes after setCategoryId and refresh.
                        if (page == 1) {
                            notes.clear();
                        }
                        
                        // 如果不是第一页且加载到的数据为空，说明没有更多数据了
                        if (page > 1 && list.isEmpty()) {
                            noMoreData = true;
                        }
                        
                        // Parsing here is not wrapped in a try block, unlike the category loader,
                        // so an exception from getList propagates out of the callback.
                        notes.addAll(list);

                        if (notes.isEmpty()) {
                            listState.setValue(UiState.EmptyState.empty());
                        } else {
                            // Posts a copy so later appends do not alter what observers already
                            // hold.
                            listState.setValue(UiState.SuccessState.success(new ArrayList<>(notes)));
                            // Example: after pages 1 and 2 succeed, the field is 2. An empty page
                            // 3 still succeeds because rows remain, so the field becomes 3 and
                            // noMoreData is true.
                            NotesViewModel.this.page = page;
                        }
                    } else {
                        // Unlike the category loader, the server message is not included here.
                        listState.setValue(UiState.ErrorState.error("接口返回状态异常"));
                    }
                } else {
                    listState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpListData<NotesInfoData>> call, @NonNull Throwable t) {
                listState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    // ---------------- 公开getter ----------------

    public LiveData<UiState> getAddState() {
        return addState;
    }

    public LiveData<UiState> getDeleteState() {
        return deleteState;
    }

    public LiveData<UiState> getEditState() {
        return editState;
    }

    /**
     * Returns the backing list itself, which loads clear and extend.
     */
    public List<NotesInfoData> getNotes() {
        return notes;
    }

    public LiveData<UiState> getSortState() {
        return sortState;
    }

    public LiveData<UiState> getListState() {
        return listState;
    }

    // ---------------- 公开方法 ----------------

    // 加载下一页
    public void loadNextPage() {
        if (categoryId != null) {
            // Requests the page after the last successful one; a failed load leaves the field
            // unchanged, so the same page is retried.
            loadNotes(page + 1);
        }
    }

    // 刷新
    public void refresh() {
        if (categoryId != null) {
            loadNotes(1);
        }
    }

    // 设置当前分类ID
    public void setCategoryId(String id) {
        // Only stores the id. The list and page keep the old category's data until the next page-1
        // load.
        this.categoryId = id;
    }

    // 排序
    @SuppressLint("NewApi")
    public void sortNotes(List<?> list) {
        if (sortState.getValue() instanceof UiState.LoadingState) return;

        sortState.setValue(UiState.LoadingState.loading());

        List<String> ids = new ArrayList<>();
        for (Object o : list) {
            // Non-note elements are skipped, so only NotesInfoData ids reach the server.
            if (o instanceof NotesInfoData) {
                ids.add(((NotesInfoData) o).getId());
            }
        }
        // Example: notes with ids 7, 4 and 9 in display order give "7,4,9".
        String sortedIds = String.join(",", ids);

        Api.create().sortNotesInfo(sortedIds).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@NonNull Call<HttpData> call, @NonNull Response<HttpData> response) {
                try {
                    HttpData data = response.body();
                    if ("normal".equals(data.getState())) {
                        sortState.setValue(UiState.SuccessState.success(null));
                    } else {
                        sortState.setValue(UiState.ErrorState.error("排序失败: " + data.getMgs()));
                    }
                } catch (Exception e) {
                    sortState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpData> call, @NonNull Throwable t) {
                sortState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }
}
