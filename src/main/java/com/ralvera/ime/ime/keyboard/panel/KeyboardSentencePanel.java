/*
 * Shows a paged, pull-to-refresh list of sentences fetched through Api, with swipe menus to edit
 * or delete a row, and passes a tapped sentence's text to a SentencePanelCallback. applyPage(),
 * setItems() and the delete handler all modify the sentences list that backs the adapter. After
 * each change, updatePlaceholders() shows the progress view, the empty view or neither.
 * loadFirstPage() and loadNextPage() both go through requestSentences(), where isRequesting lets
 * only one request run at a time and each path ends the refresh or load-more animation. Deleting
 * removes the row at once, calls the server shortly after, and reloads page 1 if that call fails.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.manager.SentenceRecommendManager;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.sentence.SentenceItemData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import callback.SentencePanelCallback;

import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import ui.Refreshable;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

import app.helper.LocaleHelper;
import app.media.DimenUtils;

import adapter.ItemAdapter;

public class KeyboardSentencePanel extends FrameLayout implements View.OnClickListener, Refreshable {

    private final List<SentenceItemData> sentences = new ArrayList<>();
    private final Context context;
    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ItemAdapter adapter;
    private SentencePanelCallback callback;
    private View emptyView;
    private View progressView;
    /**
     * Holds the last page that returned data; it advances only when a page brings at least one
     * item.
     */
    private int pageIndex = 1;
    /**
     * Set when a page after the first comes back empty. loadNextPage() then stops requesting, and
     * only loadFirstPage() or a non-empty page 1 clears it.
     */
    private boolean isNoMoreData = false;
    /**
     * True from the start of a request until one of its callbacks runs; any call in that window
     * only ends its own animation and sends nothing.
     */
    private boolean isRequesting = false;
    /**
     * Drives the progress view; only first-page requests with showLoading set turn it on.
     */
    private boolean isLoading = false;


    public KeyboardSentencePanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void setSentenceLoading(boolean loading) {
        isLoading = loading;
        updatePlaceholders();
    }

    private void updatePlaceholders() {
        if (progressView != null) {
            progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            // The empty view appears only when loading has finished and there are no rows, so it
            // never shows together with the progress view.
            emptyView.setVisibility(!isLoading && sentences.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_sentence, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);

        refreshLayout = findViewById(R.id.smartRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.ivEmpty);
        progressView = findViewById(R.id.progress);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (refreshLayout != null) {
            // A pull-down reloads page 1 as a manual request, so errors are toasted, but
            // showLoading is false and the progress view stays hidden.
            refreshLayout.setOnRefreshListener(refresh -> loadFirstPage(true));
            refreshLayout.setOnLoadMoreListener(loadMore -> loadNextPage());
            refreshLayout.setEnableLoadMore(true);
        }

        // The menu goes on the left for languages that LocaleHelper marks as special and on the
        // right otherwise. The order of adds fixes the menu indexes checked in the click listener.
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            // The same size is used as both width and height of the edit and delete items, so both
            // are square.
            int width = DimenUtils.getDimen(context, com.ralvera.lib_common.R.dimen.dp_45, 45);

            SwipeMenuItem delete = new SwipeMenuItem(context)
                    .setImage(R.mipmap.ic_swipe_menu_delete)
                    .setWidth(width)
                    .setWeight(0)
                    .setHeight(width);

            SwipeMenuItem edit = new SwipeMenuItem(context)
                    .setImage(R.mipmap.ic_swipe_menu_edit)
                    .setWidth(width)
                    .setWeight(0)
                    .setHeight(width);

            // One separator instance is added twice; with no background or text, it only adds a 12
            // dp gap.
            SwipeMenuItem separatorMenu = new SwipeMenuItem(context)
                    .setBackground(null)
                    .setText(null)
                    .setWidth(DimenUtils.dpToPx(context, 12.0F))
                    .setHeight(width);

            // 菜单顺序：编辑、间隔、删除、间隔
            if (LocaleHelper.isSpecialLanguage(LocaleHelper.getSavedLocale(context).getLanguage())) {
                // Orientation 0 lays the items out horizontally.
                leftMenu.setOrientation(0);
                leftMenu.addMenuItem(edit);
                leftMenu.addMenuItem(separatorMenu);
                leftMenu.addMenuItem(delete);
                leftMenu.addMenuItem(separatorMenu);
            } else {
                rightMenu.setOrientation(0);
                rightMenu.addMenuItem(edit);
                rightMenu.addMenuItem(separatorMenu);
                rightMenu.addMenuItem(delete);
                rightMenu.addMenuItem(separatorMenu);
            }
        };

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            // The menu closes first, even when the position turns out to be out of range.
            menuBridge.closeMenu();
            if (position >= 0 && position < sentences.size()) {
                // 菜单项位置：0 为编辑，2 为删除
                if (menuBridge.getPosition() == 0) {
                    if (callback != null) {
                        callback.onEdit(sentences.get(position));
                    }
                } else if (menuBridge.getPosition() == 2) {
                    // The row is removed locally so the list updates at once. The id is captured
                    // now because the position no longer identifies the sentence once the list
                    // changes, and the server call runs 350 ms later on a Handler bound to this
                    // thread's Looper.
                    SentenceItemData removed = sentences.remove(position);
                    adapter.notifyItemRemoved(position);
                    updatePlaceholders();
                    if (removed != null) {
                        String id = removed.getId();
                        new Handler().postDelayed(() -> deleteSentence(id), 350L);
                    }
                }
            }
        });


        // Built from the same sentences list that the paging, setItems and delete code modify,
        // followed by notifications.
        adapter = new ItemAdapter(getContext(), sentences);
        adapter.addDelegate(new SentenceItemDelegate());
        recyclerView.setAdapter(adapter);

        findViewById(R.id.sentenceBack).setOnClickListener(v -> closePanel());
        findViewById(R.id.sentenceAdd).setOnClickListener(v -> {
            if (callback != null) {
                callback.onAdd();
            }
        });

        // The first load is automatic: failures are not toasted, and the progress view is shown.
        loadFirstPage(false);
    }

    private void closePanel() {
        if (callback != null) {
            callback.onClose();
        }
    }

    private void loadNextPage() {
        // Once no more data is flagged, a load-more gesture only stops the footer and disables
        // load-more. Otherwise it requests the page after the last one that had data, for example
        // page 3 when pageIndex is 2.
        if (isNoMoreData) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMore();
            }
            return;
        }
        requestSentences(pageIndex + 1, true, true, false);
    }

    private void loadFirstPage(boolean manual) {
        // Resets paging before sending, so a refresh always restarts from page 1. Manual refreshes
        // toast errors, while automatic ones show the progress view.
        pageIndex = 1;
        isNoMoreData = false;
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
        }
        requestSentences(pageIndex, false, manual, !manual);
    }

    private void requestSentences(int targetPage, boolean loadMore, boolean manual, boolean showLoading) {
        // While a request is running, this call ends its own animation and returns. For example, a
        // pull-down during a page fetch stops the header without reloading.
        if (isRequesting) {
            finishRefreshOrLoad(loadMore);
            return;
        }
        isRequesting = true;
        // Load-more never touches the progress view.
        if (!loadMore && showLoading) {
            setSentenceLoading(true);
        }
        Api.create().getSentenceList(String.valueOf(targetPage)).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                HttpListData body = (HttpListData) response.body();
                // A missing body or any state other than "normal" counts as failure. The toast
                // uses the title, then getMgs(), then the generic network error string.
                if (body == null || !"normal".equals(body.getState())) {
                    if (manual) {
                        String msg = body != null ? (!TextUtils.isEmpty(body.getTitle()) ? body.getTitle() : body.getMgs()) : "";
                        showToast(TextUtils.isEmpty(msg) ? getContext().getString(R.string.global_network_error) : msg);
                    }
                    finishRefreshOrLoad(loadMore);
                    isRequesting = false;
                    if (!loadMore) {
                        setSentenceLoading(false);
                    }
                    return;
                }
                if (targetPage == 1) {
                    // Only page 1 replaces the SentenceRecommendManager contents; later pages
                    // leave it unchanged.
                    SentenceRecommendManager.getInstance().replaceAll(body.getList());
                }
                applyPage(targetPage, body.getList());
                finishRefreshOrLoad(loadMore);
                isRequesting = false;
                if (!loadMore) {
                    setSentenceLoading(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (manual) {
                    showToast(getContext().getString(R.string.global_network_error));
                }
                finishRefreshOrLoad(loadMore);
                isRequesting = false;
                if (!loadMore) {
                    setSentenceLoading(false);
                }
            }

            @Override
            public void onFail(String msg) {
                if (manual) {
                    showToast(getContext().getString(R.string.global_network_error));
                }
                finishRefreshOrLoad(loadMore);
                isRequesting = false;
                if (!loadMore) {
                    setSentenceLoading(false);
                }
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showError(getContext(), msg);
    }

    /**
     * Example: page 1 with 20 items clears the list and stores 20, with pageIndex 1. Page 2 with
     * 20 items appends to 40, with pageIndex 2. An empty page 3 sets isNoMoreData and disables
     * load-more, while pageIndex stays 2. An empty page 1 just clears the list and leaves
     * load-more on.
     */
    private void applyPage(int targetPage, List<SentenceItemData> list) {
        List<SentenceItemData> data = list != null ? list : new ArrayList<>();
        if (targetPage == 1) {
            sentences.clear();
            isNoMoreData = false;
        }
        if (targetPage > 1 && data.isEmpty()) {
            isNoMoreData = true;
        }
        if (!data.isEmpty()) {
            sentences.addAll(data);
            pageIndex = targetPage;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updatePlaceholders();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(!isNoMoreData);
        }
    }

    private void finishRefreshOrLoad(boolean loadMore) {
        if (refreshLayout == null) {
            return;
        }
        // Ends only the animation that matches the kind of request.
        if (loadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void refresh() {
        // Reloads automatically: no toasts, and the progress view is shown.
        loadFirstPage(false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Replaces the rows without touching pageIndex or isNoMoreData, so a later load-more continues
     * from the previous paging state.
     */
    public void setItems(List<SentenceItemData> items) {
        sentences.clear();
        if (items != null && !items.isEmpty()) {
            sentences.addAll(items);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updatePlaceholders();
    }

    public void setKeyboardSentencePanelCallback(SentencePanelCallback callback) {
        this.callback = callback;
    }

    private void deleteSentence(String id) {
        // An empty id cannot be deleted on the server, so the list is reloaded from page 1
        // instead.
        if (TextUtils.isEmpty(id)) {
            loadFirstPage(false);
            return;
        }
        Api.create().deleteSentence(id).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String msg) {
                showToast(getContext().getString(R.string.global_network_error));
                loadFirstPage(false);
            }

            @Override
            public void onFail(String msg) {
                showToast(getContext().getString(R.string.global_network_error));
                loadFirstPage(false);
            }

            @Override
            public void onSuccess(Response response) {
                HttpData body = (HttpData) response.body();
                if (body != null && "normal".equals(body.getState())) {
                    // On success the local list is already correct, so only the recommendation
                    // data is refreshed and the load-more flag re-applied. Every failure path
                    // toasts and reloads page 1.
                    SentenceRecommendManager.getInstance().refresh();
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(!isNoMoreData);
                    }
                    return;
                }
                String msg = body != null ? (!TextUtils.isEmpty(body.getTitle()) ? body.getTitle() : body.getMgs()) : "";
                showToast(TextUtils.isEmpty(msg) ? getContext().getString(R.string.global_network_error) : msg);
                loadFirstPage(false);
            }
        });
    }

    private class SentenceItemDelegate implements AdapterDelegate<SentenceItemData> {

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_sentence_item;
        }

        @Override
        public boolean accepts(SentenceItemData item, int position) {
            return isSelectable(item, position);
        }

        public boolean isSelectable(SentenceItemData item, int position) {
            return true;
        }

        @Override
        public void bind(ItemViewHolder holder, SentenceItemData item, int position) {
            bindItem(holder, item, position);
        }

        public void bindItem(ItemViewHolder holder, SentenceItemData item, int position) {
            // A null item shows an empty string, and the click handler ignores empty or null text,
            // so tapping such a row does nothing.
            String text = (item == null) ? "" : item.getText();
            holder.setText(R.id.text, text);

            holder.getItemView().setOnClickListener(v -> {
                if (callback != null && !TextUtils.isEmpty(text)) {
                    callback.onSelect(text);
                }
            });
        }
    }
}
