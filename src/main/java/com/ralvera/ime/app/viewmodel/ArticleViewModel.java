/*
 * Drives an article screen: loadArticles fetches numbered pages of article items into an in-memory
 * list, and loadArticle fetches one article's detail, both reporting progress through the single
 * listState LiveData. Each request first sets LoadingState, which acts as a lock, so a second
 * request of either kind is dropped until the first reaches a success, empty or error state. Pages
 * accumulate: page 1 clears the list and later pages append, and observers receive a copy of the
 * list inside SuccessState while getArticles exposes the live list. refresh and loadNextPage page
 * on from the last page that loaded.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.article.ArticleData;
import com.ralvera.lib_common.data.article.ArticleDetailData;
import com.ralvera.lib_common.data.article.ArticleItemData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.NetCallBack;
import com.ralvera.lib_common.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleViewModel extends BaseViewModel {
    private final MutableLiveData<UiState> listState = new MutableLiveData<>();
    /**
     * Holds the two String markers "feedback" and "contact" ahead of the ArticleItemData entries,
     * so readers must check each entry's type.
     */
    private final List<Object> articles = new ArrayList<>();
    private ArticleDetailData articleDetail;
    /**
     * Last page number that loaded without error; loadNextPage asks for this plus one.
     */
    private int page = 1;
    /**
     * Set true only when a page after the first comes back empty, and reset to false on every
     * successful page response.
     */
    public boolean noMore = false;

    public void loadArticle(String articleId) {
        // Shares the loading lock with loadArticles, so a detail request is ignored while a list
        // page is in flight, and the reverse.
        if (listState.getValue() instanceof UiState.LoadingState)
            return;

        listState.setValue(
                UiState.LoadingState.loading()
        );

        RetrofitClient.createService(ApiService.class).getArticleDetail(articleId)
                .enqueue(new NetCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        listState.setValue(
                                UiState.ErrorState.error(
                                        "网络请求失败: " + msg
                                )
                        );
                    }

                    @Override
                    public void onFail(String msg) {
                        listState.setValue(
                                UiState.ErrorState.error(
                                        "网络异常: " + msg
                                )
                        );
                    }

                    @Override
                    public void onSuccess(Response response) {
                        ArticleDetailData data = (ArticleDetailData) response.body();
                        // A state other than "normal" is reported as an error and leaves
                        // articleDetail as it was.
                        if (!"normal".equals(data.getState())) {
                            listState.setValue(
                                    UiState.ErrorState.error(
                                            "接口返回状态异常"
                                    )
                            );
                            return;
                        }
                        // Stored only after the state check, so getArticleDetail2 returns the last
                        // detail that passed it, or null before any.
                        articleDetail = (ArticleDetailData) response.body();
                        // The same listState carries this detail object, so observers that expect
                        // a list must check the type of the SuccessState data.
                        listState.setValue(
                                UiState.SuccessState.success(
                                        articleDetail
                                )
                        );
                    }
                });
    }

    public void loadArticles(int page) {
        // Zero and negative page numbers are ignored without touching listState.
        if (page <= 0) return;
        if (listState.getValue() instanceof UiState.LoadingState)
            return;

        listState.setValue(
                UiState.LoadingState.loading()
        );

        RetrofitClient.createService(ApiService.class).getArticleList(String.valueOf(page))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        listState.setValue(
                                UiState.ErrorState.error(
                                        "网络异常: " + t.getMessage()
                                )
                        );
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // An HTTP error status or a missing body ends as an ErrorState showing the
                        // status code; articles and page stay unchanged.
                        if (!response.isSuccessful() || response.body() == null) {
                            listState.setValue(
                                    UiState.ErrorState.error(
                                            "网络请求失败: " + response.code()
                                    )
                            );
                            return;
                        }

                        ArticleData data = (ArticleData) response.body();
                        if (!"normal".equals(data.getState())) {
                            listState.setValue(
                                    UiState.ErrorState.error(
                                            "接口返回状态异常"
                                    )
                            );
                            return;
                        }
                        List<ArticleItemData> loadedList =
                                data.getList() != null ? data.getList() : new ArrayList<>();
                        // Example: with pages 1 and 2 loaded, an empty page 3 sets noMore, leaves
                        // articles as they were, still publishes SuccessState with the existing
                        // entries and records page 3, so the next loadNextPage asks for page 4.
                        noMore = false;
                        if (page == 1) {
                            articles.clear();
                        }
                        if (page > 1 && loadedList.isEmpty()) {
                            noMore = true;
                        }
                        // The markers are inserted only when page 1 has items, so an empty first
                        // page clears the list and ends in EmptyState; a first page with three
                        // items yields five entries, the two markers and then the three items.
                        if (page == 1 && !loadedList.isEmpty()) {
                            articles.add("feedback");
                            articles.add("contact");
                        }
                        articles.addAll(loadedList);
                        if (articles.isEmpty()) {
                            listState.setValue(
                                    UiState.EmptyState.empty()
                            );
                        } else {
                            listState.setValue(
                                    UiState.SuccessState.success(
                                            new ArrayList<>(articles)
                                    )
                            );
                        }
                        // Recorded only on this success path; after an error the old page stays,
                        // so loadNextPage requests the failed page again.
                        ArticleViewModel.this.page = page;
                    }
                });
    }

    // --------------------- 对外只读 -------------------------
    public List<Object> getArticles() {
        // Returns the backing list itself, which the next load clears or appends to, unlike the
        // snapshot inside SuccessState.
        return articles;
    }

    public ArticleDetailData getArticleDetail2() {
        return articleDetail;
    }

    public LiveData<UiState> getListState() {
        return listState;
    }

    public void loadNextPage() {
        loadArticles(page + 1);
    }

    public void refresh() {
        // Page 1 clears the accumulated articles only once it succeeds; if it fails, the old list
        // stays.
        loadArticles(1);
    }


}
