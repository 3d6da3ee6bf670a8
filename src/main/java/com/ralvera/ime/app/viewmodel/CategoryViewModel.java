/*
 * Drives the category screen's server calls: adding, renaming, deleting and reordering categories,
 * and loading them page by page. Each operation has its own MutableLiveData of UiState. It is set
 * to loading before the Retrofit call is enqueued, and the callback replaces it with a success or
 * error state; while it holds loading, repeat calls of that operation are ignored. Category names
 * are encrypted with AesCipherUtils before sending. Loaded pages accumulate in the categories
 * list: refresh restarts it from page 1, and loadNextPage extends it from the last page that
 * produced a success state.
 */
package com.ralvera.ime.app.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.notes.NotesCategoryData;
import com.ralvera.lib_common.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryViewModel extends BaseViewModel {

    // 列表状态
    private final MutableLiveData<UiState> listState = new MutableLiveData<>();
    // 分页数据
    private final List<NotesCategoryData> categories = new ArrayList<>();
    // 状态管理
    private final MutableLiveData<UiState> sortState = new MutableLiveData<>();
    /**
     * Add, delete and edit results are observed separately, so a pending delete does not block an
     * add.
     */
    private final MutableLiveData<UiState> addState = new MutableLiveData<>();
    private final MutableLiveData<UiState> deleteState = new MutableLiveData<>();
    private final MutableLiveData<UiState> editState = new MutableLiveData<>();
    // 分页控制
    private int page = 1;
    /**
     * Set only after a page above 1 comes back empty. It is reset to false on every successful
     * list response, so callers should read it right after listState changes.
     */
    public boolean noMoreData = false;

    /**
     * Sends the encrypted name and reports the outcome through addState. Success carries no
     * payload, so observers must reload the list to see the new category.
     */
    @SuppressLint("NewApi")
    public void addCategory(String name) {
        // A LoadingState value means a request is still in flight. Returning here drops double
        // taps until the callback replaces the state.
        if (addState.getValue() instanceof UiState.LoadingState) return;
        
        addState.setValue(UiState.LoadingState.loading());
        
        // Only the name is encrypted. The server receives ciphertext and stores it as given.
        String encryptedName = AesCipherUtils.encrypt(name);

        Api.create().addNotesCategory(encryptedName).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Response<HttpData> response) {
                // If the body is null, data.getState() throws a NullPointerException. The catch
                // turns that into an error carrying the HTTP code, for example a 500 with no body.
                try {
                    HttpData data = response.body();
                    if ("normal".equals(data.getState())) {
                        addState.setValue(UiState.SuccessState.success(null));
                    } else {
                        // A non-"normal" state means the server rejected the request; its message
                        // text is appended to the error.
                        addState.setValue(UiState.ErrorState.error("添加失败: " + data.getMgs()));
                    }
                } catch (Exception e) {
                    addState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Throwable t) {
                // Reached on transport failures such as no connection or a timeout, where no HTTP
                // code exists.
                addState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    @SuppressLint("NewApi")
    public void deleteCategory(String id) {
        if (deleteState.getValue() instanceof UiState.LoadingState) return;

        deleteState.setValue(UiState.LoadingState.loading());
        // The id is sent as given, without encryption, unlike names.
        Api.create().deleteNotesCategory(id).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Response<HttpData> response) {
                try {
                    HttpData data = response.body();
                    if ("normal".equals(data.getState())) {
                        // Success carries the deleted id, so an observer can remove the matching
                        // row locally without reloading.
                        deleteState.setValue(UiState.SuccessState.success(id));
                    } else {
                        deleteState.setValue(UiState.ErrorState.error("删除失败: " + data.getMgs()));
                    }
                } catch (Exception e) {
                    deleteState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Throwable t) {
                deleteState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    @SuppressLint("NewApi")
    public void editCategory(String id, String name) {
        if (editState.getValue() instanceof UiState.LoadingState) return;

        editState.setValue(UiState.LoadingState.loading());

        // Only the name is encrypted; the id goes through in plain form so the server can locate
        // the category.
        String encryptedName = AesCipherUtils.encrypt(name);

        Api.create().editNotesCategory(id, encryptedName).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Response<HttpData> response) {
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
            public void onFailure(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Throwable t) {
                editState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    /**
     * The page parameter shadows the field; the field is updated only inside the callback on
     * success. Page 1 replaces the accumulated list, and any later page appends to it.
     */
    public void loadCategories(final int page) {
        // Page 0 or below is ignored. A list load already in flight also blocks the call, so a
        // refresh during a next-page load is dropped rather than queued.
        if (page <= 0 || listState.getValue() instanceof UiState.LoadingState) {
            return;
        }

        listState.setValue(UiState.LoadingState.loading());

        Api.create().getNotesCategoryList(String.valueOf(page)).enqueue(new Callback<HttpListData<NotesCategoryData>>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<HttpListData<NotesCategoryData>> call,
                                   @androidx.annotation.NonNull Response<HttpListData<NotesCategoryData>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    HttpListData<NotesCategoryData> data = response.body();
                    if ("normal".equals(data.getState())) {
                        try {
                            // A null list is treated as empty, so the page-1 and no-more-data
                            // checks below still run.
                            List<NotesCategoryData> list = data.getList() != null ? data.getList() : new ArrayList<>();
                            noMoreData = false;
                            
                            // Clearing only on page 1 lets a refresh replace stale rows while
                            // later pages keep earlier results.
                            if (page == 1) {
                                categories.clear();
                            }
                            
                            // 如果不是第一页且加载到的数据为空，说明没有更多数据了
                            if (page > 1 && list.isEmpty()) {
                                noMoreData = true;
                            }
                            
                            // Rows are appended without duplicate checks; if the server repeats a
                            // row across pages, it appears twice.
                            categories.addAll(list);

                            // EmptyState is reported only when nothing at all is loaded. An empty
                            // page 2 after a full page 1 still yields success.
                            if (categories.isEmpty()) {
                                listState.setValue(UiState.EmptyState.empty());
                            } else {
                                // A copy is posted so observers hold a snapshot that later appends
                                // do not change.
                                listState.setValue(UiState.SuccessState.success(new ArrayList<>(categories)));
                                // Example: page 1 succeeds, so the field becomes 1. Page 2 returns
                                // empty while categories still holds page 1 rows, so the field
                                // becomes 2 and the next loadNextPage asks for page 3. If page 1
                                // itself is empty, the field keeps its old value.
                                CategoryViewModel.this.page = page;
                            }
                        } catch (Exception e) {
                            // Catches failures while building the list, such as a failing getList,
                            // and reports them with the exception message.
                            listState.setValue(UiState.ErrorState.error("数据解析失败: " + e.getMessage()));
                        }
                    } else {
                        listState.setValue(UiState.ErrorState.error("接口返回状态异常: " + data.getMgs()));
                    }
                } else {
                    listState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(@androidx.annotation.NonNull Call<HttpListData<NotesCategoryData>> call, @androidx.annotation.NonNull Throwable t) {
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
     * Returns the live backing list, not a copy. Its contents change on the next successful load.
     */
    public List<NotesCategoryData> getCategories() {
        return categories;
    }

    public LiveData<UiState> getSortState() {
        return sortState;
    }

    public LiveData<UiState> getListState() {
        return listState;
    }

    // ---------------- 公开方法 ----------------
    public void loadNextPage() {
        // Uses the last page that produced a success state, so after a failed or still-loading
        // request the same page is requested again.
        loadCategories(page + 1);
    }

    public void refresh() {
        // Page 1 clears the accumulated list when its response arrives, not when the call is made.
        loadCategories(1);
    }

    /**
     * String.join below needs API level 26, and this annotation silences lint's check for it.
     */
    @SuppressLint("NewApi")
    public void sortCategories(List<?> list) {
        if (sortState.getValue() instanceof UiState.LoadingState) return;

        sortState.setValue(UiState.LoadingState.loading());

        List<String> ids = new ArrayList<>();
        // Elements that are not NotesCategoryData are skipped silently, so mixed adapter lists
        // still send only category ids.
        for (Object o : list) {
            if (o instanceof NotesCategoryData) {
                ids.add(((NotesCategoryData) o).getId());
            }
        }
        // Example: items with ids 3, 1 and 2 in display order give "3,1,2". An empty list sends an
        // empty string.
        String sortedIds = String.join(",", ids);
        Api.create().sortNotesCategory(sortedIds).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Response<HttpData> response) {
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
            public void onFailure(@androidx.annotation.NonNull Call<HttpData> call, @androidx.annotation.NonNull Throwable t) {
                sortState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }
}
