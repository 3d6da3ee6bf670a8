/*
 * Backs a search screen: paged skin or emoji search results, a persisted keyword history and
 * default hot keywords. loadPage picks the skin or emoji endpoint from searchType and sends the
 * current keyword, accumulating results and posting them through a UiState LiveData; only one
 * search request runs at a time. History is a list of up to 20 trimmed keywords, newest first,
 * stored as JSON in MMKV under one key and reloaded in the constructor. loadDefaultSearch fills
 * hotKeywords, hots and a separate LiveData without touching the search state.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.data.search.HotKeyword;
import com.ralvera.lib_common.data.search.SearchDefaultData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.RetrofitClient;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchViewModel extends BaseViewModel {
    private final MutableLiveData<UiState> state = new MutableLiveData<>();
    /**
     * Mixed list of HomeItemData and possibly the string "empty"; clearResults empties it without
     * posting any state.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Set only by loadHistory, so addHistory and clearHistory do not change it until history is
     * reloaded.
     */
    private final MutableLiveData<Integer> keywordCount = new MutableLiveData<>(0);

    /**
     * Last page that returned results; loadNextPage requests the one after it.
     */
    private int page = 1;
    /**
     * 0 selects skin search and any other value emoji search; read each time loadPage is called.
     */
    public int searchType = 0;
    /**
     * Sent as is with each search request; a new keyword takes effect on the next loadPage and
     * needs a page-1 load to replace old results.
     */
    public String keyword = "";
    public boolean noMoreData = false;
    /**
     * Newest keyword first; kept in step with MMKV by saveHistory and clearHistory.
     */
    private List<String> historyKeywords = new ArrayList<>();
    /**
     * At most six titles from the last normal default-search response.
     */
    private final List<String> hotKeywords = new ArrayList<>();
    private final List<HomeItemData> hots = new ArrayList<>();
    private final MutableLiveData<SearchDefaultData> defaultSearchLive = new MutableLiveData<>();
    // 本地存储，用来持久化搜索历史
    private MMKV mmkv = MMKV.defaultMMKV();
    private Gson gson = new Gson();


    /**
     * Field initializers run before this body, so mmkv and gson are already set when history is
     * loaded.
     */
    public SearchViewModel() {
        loadHistory();
    }

    /**
     * Writes the whole list as a JSON array, replacing the stored value each time.
     */
    private void saveHistory() {
        if (mmkv != null && gson != null) {
            String json = gson.toJson(historyKeywords);
            mmkv.encode("search_keywords_list", json);
        }
    }

    /**
     * Example: history ["a","b","c"] and addHistory(" b ") gives ["b","a","c"]; null or blank
     * input is ignored.
     */
    public void addHistory(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return;
        keyword = keyword.trim();
        // 移除重复，把最新搜索放到最前面
        historyKeywords.remove(keyword);
        historyKeywords.add(0, keyword);
        // 控制个数
        while (historyKeywords.size() > 20) {
            historyKeywords.remove(historyKeywords.size() - 1);
        }
        saveHistory();
    }

    /**
     * Leaves page, noMoreData and state as they were.
     */
    public void clearResults() {
        results.clear();
    }

    public void clearHistory() {
        historyKeywords.clear();
        if (mmkv != null) {
            // Writes an empty JSON array directly, so a later loadHistory parses it to an empty
            // list.
            mmkv.encode("search_keywords_list", "[]");
        }
    }
    public void loadDefaultSearch() {
        // Runs outside state and the loading guard, so it can overlap a search request.
        RetrofitClient.createService(ApiService.class).getSearchDefault().enqueue(new Callback<SearchDefaultData>() {
            @Override
            public void onResponse(Call<SearchDefaultData> call, Response<SearchDefaultData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SearchDefaultData body = response.body();
                    if ("normal".equals(body.getState())) {
                        hotKeywords.clear();
                        if (body.getList() != null) {
                            // Takes at most the first six entries, skipping null items and null
                            // titles; eight entries with one null title among the first six give
                            // five keywords.
                            for (int i = 0; i < Math.min(6, body.getList().size()); i++) {
                                HotKeyword hotKeyword = body.getList().get(i);
                                if (hotKeyword != null && hotKeyword.getTitle() != null) {
                                    hotKeywords.add(hotKeyword.getTitle());
                                }
                            }
                        }
                        // hots is replaced wholesale; a null hots list leaves it empty.
                        hots.clear();
                        if (body.getHots() != null) {
                            hots.addAll(body.getHots());
                        }
                        // Posted only for a normal state; other states and failures keep the
                        // previous hot lists and LiveData value.
                        defaultSearchLive.setValue(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchDefaultData> call, Throwable t) {
                // 默认搜索接口失败不影响主流程
            }
        });
    }
    public void loadPage(int page) {
        // A page below 1 or a pending search returns without a request.
        if (page <= 0 || state.getValue() instanceof UiState.LoadingState) return;
        state.setValue(UiState.LoadingState.loading());
        if (searchType == 0) {
            RetrofitClient.createService(ApiService.class).getSkinSearch(String.valueOf(page), keyword).enqueue(new Callback<HomeData>() {
                @Override
                public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        HomeData body = response.body();
                        if ("normal".equals(body.getState())) {
                            List<HomeItemData> newData;
                            if (body.getList() != null) {
                                newData = body.getList();
                            } else {
                                newData = new ArrayList<>();
                            }
                            noMoreData = false;
                            if (page == 1) results.clear();
                            // An empty later page appends the "empty" string marker once. This
                            // keeps results non-empty, so success is posted, but page does not
                            // advance. For example, if page 3 returns no items, page stays 2.
                            if (page > 1 && newData.isEmpty()) {
                                noMoreData = true;
                                if (!results.contains("empty")) {
                                    results.add("empty");
                                }
                            }
                            results.addAll(newData);
                            // Only page 1 with no items reaches EmptyState.
                            if (results.isEmpty()) {
                                state.setValue(UiState.EmptyState.empty());
                            } else {
                                state.setValue(UiState.SuccessState.success(new ArrayList<>(results)));
                                if (page == 1 || !newData.isEmpty()) {
                                    SearchViewModel.this.page = page;
                                }
                            }
                        } else {
                            state.setValue(UiState.ErrorState.error("接口返回状态异常"));
                        }
                    } else {
                        // A non-2xx code or a missing body posts an error with the HTTP code and
                        // leaves results untouched.
                        state.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                    }
                }
                @Override
                public void onFailure(Call<HomeData> call, Throwable t) {
                    state.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
                }
            });
        } else {
            // The emoji branch handles the response exactly as the skin branch above; only the
            // endpoint differs.
            RetrofitClient.createService(ApiService.class).getEmojiSearch(String.valueOf(page), keyword).enqueue(new Callback<HomeData>() {
                @Override
                public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        HomeData body = response.body();
                        if ("normal".equals(body.getState())) {
                            List<HomeItemData> newData;
                            if (body.getList() != null) {
                                newData = body.getList();
                            } else {
                                newData = new ArrayList<>();
                            }
                            noMoreData = false;
                            if (page == 1) results.clear();
                            if (page > 1 && newData.isEmpty()) {
                                noMoreData = true;
                                if (!results.contains("empty")) {
                                    results.add("empty");
                                }
                            }
                            results.addAll(newData);
                            if (results.isEmpty()) {
                                state.setValue(UiState.EmptyState.empty());
                            } else {
                                state.setValue(UiState.SuccessState.success(new ArrayList<>(results)));
                                if (page == 1 || !newData.isEmpty()) {
                                    SearchViewModel.this.page = page;
                                }
                            }
                        } else {
                            state.setValue(UiState.ErrorState.error("接口返回状态异常"));
                        }
                    } else {
                        state.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                    }
                }
                @Override
                public void onFailure(Call<HomeData> call, Throwable t) {
                    state.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Backing list, changed in place by later loads and by clearResults.
     */
    public List<Object> getResults() {
        return results;
    }
    public LiveData<SearchDefaultData> getDefaultLiveData() {return defaultSearchLive;}
    public LiveData<Integer> getKeywordCountLive() {
        return keywordCount;
    }

    public List<String> getHotKeywords() {
        return hotKeywords;
    }

    public List<HomeItemData> getHots() {
        return hots;
    }

    /**
     * Returns the live history list, so changes from addHistory show up without re-reading
     * storage.
     */
    public List<String> getHistory() {
        return historyKeywords;
    }

    public LiveData<UiState> getState() {
        return state;
    }

    /**
     * Clears memory and reloads from MMKV, defaulting to "[]" when nothing is stored.
     */
    public void loadHistory() {
        historyKeywords.clear();
        List<String> list = new ArrayList<>();
        if (mmkv != null && gson != null) {
            String json = mmkv.decodeString("search_keywords_list", "[]");
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            // fromJson can return null, for example on an empty string, which the null check below
            // turns into an empty history.
            list = gson.fromJson(json, type);
        }
        if (list != null) historyKeywords.addAll(list);
        // Only place the keyword count is updated, after history is rebuilt.
        keywordCount.setValue(historyKeywords.size());
    }

    /**
     * Example: with page 2 loaded this requests page 3 for the current keyword and searchType.
     */
    public void loadNextPage() {
        loadPage(page + 1);
    }

    public void refresh() {
        loadPage(1);
    }
}
