/*
 * A keyboard panel that lists note categories and, after one is tapped, the notes inside it, in
 * one view that switches between two modes. Pages come from the notes API through
 * requestCategoryPage and requestNotePage, and are merged into the shared lists by
 * onCategoriesLoaded and onNotesLoaded. The inNoteMode flag decides which list, load-more state
 * and loading flag the refresh layout, empty view and spinner reflect. Edits, adds, note taps and
 * closing go out through NotePanelCallback, while deletes remove the row at once and call the
 * server afterwards. requestVersion and categoryId let note responses that arrive after a category
 * switch be dropped.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.helper.LocaleHelper;
import app.media.DimenUtils;

import com.ralvera.ime.R;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.notes.NotesCategoryData;
import com.ralvera.lib_common.data.notes.NotesInfoData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import callback.NotePanelCallback;

import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import ui.Refreshable;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

import retrofit2.Response;

/**
 * Works on the UI thread: every field below is read and written from view callbacks, handler posts
 * and network callbacks without locking, so the network layer is assumed to deliver results on the
 * main thread.
 */
public class KeyboardNotePanel extends FrameLayout implements View.OnClickListener, Refreshable {
    private final Context context;
    /**
     * Both lists are handed to the ItemAdapters in initView and changed in place, so they are
     * never reassigned; each change must be followed by a notify call on the matching adapter.
     */
    private final List<NotesCategoryData> categories = new ArrayList<>();
    private final List<NotesInfoData> notes = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private SwipeRecyclerView categoryList;
    private SwipeRecyclerView noteList;
    private NotePanelCallback callback;
    private ItemAdapter categoryAdapter;
    private ItemAdapter noteAdapter;
    private View emptyView;
    private View loadingView;
    private TextView titleView;
    /**
     * Chooses the active mode; most view updates check it so that results for the hidden list do
     * not change the refresh layout or the empty and loading views.
     */
    private boolean inNoteMode = false;

    /**
     * Id of the opened category, kept after returning to category mode; notes are only requested
     * while it is non-empty.
     */
    private String categoryId = "";
    private String categoryTitle = "";
    /**
     * Last page that returned at least one item; load-more asks for this plus one.
     */
    private int categoryPage = 1;
    private boolean categoryNoMore = false;
    /**
     * In-flight guards: a second request of the same kind is dropped, and only the refresh or
     * load-more animation is ended.
     */
    private boolean categoryRequesting = false;
    private int notePage = 1;
    private boolean noteNoMore = false;
    private boolean noteRequesting = false;
    /**
     * Drive the full-panel loading view; while the active one is true the empty view stays hidden
     * even if the list is empty.
     */
    private boolean categoryLoading = false;
    private boolean noteLoading = false;
    /**
     * Bumped on each enterNoteMode; a note request captures it so its callback can tell whether
     * the user has since opened another category.
     */
    private int requestVersion = 0;

    public KeyboardNotePanel(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Reloads page 1 of whatever is visible, silently and with the loading view, so callers see no
     * toast if the request fails.
     */
    @Override
    public void refresh() {
        if (inNoteMode && !TextUtils.isEmpty(categoryId)) {
            refreshNotes(false);
            return;
        }
        loadCategories(false);
    }

    /**
     * initView registers this on the panel itself; setting a click listener makes the view
     * clickable, so taps on bare areas are consumed here and do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    public void setKeyboardNotePanelCallback(NotePanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Merges one category page; page 1 replaces the list and pages after it append. A null list
     * counts as empty.
     */
    private void onCategoriesLoaded(int page, List<NotesCategoryData> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (page == 1) {
            categories.clear();
            categoryNoMore = false;
        }
        // An empty page after the first marks the end. Example: pages 1 and 2 return items and
        // page 3 returns none, so categoryNoMore becomes true and categoryPage stays 2. An empty
        // page 1 only clears the list and leaves load-more on.
        if (page > 1 && data.isEmpty()) {
            categoryNoMore = true;
        }
        if (!data.isEmpty()) {
            categories.addAll(data);
            categoryPage = page;
        }
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        // Only touches the load-more switch when categories are on screen, since the switch is
        // shared with note mode.
        if (!inNoteMode && refreshLayout != null) {
            refreshLayout.setEnableLoadMore(!categoryNoMore);
        }
        refreshEmptyState();
    }

    /**
     * Same merge and end-of-list rules as onCategoriesLoaded, applied to notes, notePage and
     * noteNoMore, and only toggling load-more while in note mode.
     */
    private void onNotesLoaded(int page, List<NotesInfoData> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (page == 1) {
            notes.clear();
            noteNoMore = false;
        }
        if (page > 1 && data.isEmpty()) {
            noteNoMore = true;
        }
        if (!data.isEmpty()) {
            notes.addAll(data);
            notePage = page;
        }
        if (noteAdapter != null) {
            noteAdapter.notifyDataSetChanged();
        }
        if (inNoteMode && refreshLayout != null) {
            refreshLayout.setEnableLoadMore(!noteNoMore);
        }
        refreshEmptyState();
    }

    /**
     * Clears notes of the previous category before the new category's first page arrives, so old
     * rows are not shown under the new title.
     */
    private void resetNotes() {
        notes.clear();
        notePage = 1;
        noteNoMore = false;
        if (noteAdapter != null) {
            noteAdapter.notifyDataSetChanged();
        }
    }

    private void closePanel() {
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * The row was already removed from the list by the swipe menu; on any failure the whole list
     * is reloaded from page 1 so the removed row comes back. An empty id skips the call and just
     * reloads.
     */
    private void deleteCategory(String id) {
        if (TextUtils.isEmpty(id)) {
            loadCategories(false);
            return;
        }
        Api.create()
                .deleteNotesCategory(id)
                .enqueue(new NetCallBack<HttpData>() {
                    @Override
                    public void onSuccess(Response<HttpData> resp) {
                        HttpData response = resp.body();
                        // A reply counts as success only when its state is "normal"; the toast
                        // prefers the title, then the message text, then the generic network error
                        // string.
                        if (response == null || !"normal".equals(response.getState())) {
                            String message = response != null
                                    ? (!TextUtils.isEmpty(response.getTitle()) ? response.getTitle() : response.getMgs())
                                    : "";
                            showToast(TextUtils.isEmpty(message)
                                    ? getContext().getString(R.string.global_network_error) : message);
                            loadCategories(false);
                            return;
                        }
                        // On success the list is kept as edited locally, and only the load-more
                        // switch is re-synced.
                        if (refreshLayout != null && !inNoteMode) {
                            refreshLayout.setEnableLoadMore(!categoryNoMore);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        showToast(getContext().getString(R.string.global_network_error));
                        loadCategories(false);
                    }

                    @Override
                    public void onFail(String message) {
                        showToast(getContext().getString(R.string.global_network_error));
                        loadCategories(false);
                    }
                });
    }

    /**
     * Note counterpart of deleteCategory: on failure, or for an empty id, page 1 of the current
     * category is fetched again to restore the removed row.
     */
    private void deleteNote(String id) {
        if (TextUtils.isEmpty(id)) {
            refreshNotes(false);
            return;
        }
        Api.create()
                .deleteNotesInfo(id)
                .enqueue(new NetCallBack<HttpData>() {
                    @Override
                    public void onSuccess(Response<HttpData> resp) {
                        HttpData response = resp.body();
                        if (response == null || !"normal".equals(response.getState())) {
                            String message = response != null
                                    ? (!TextUtils.isEmpty(response.getTitle()) ? response.getTitle() : response.getMgs())
                                    : "";
                            showToast(TextUtils.isEmpty(message)
                                    ? getContext().getString(R.string.global_network_error) : message);
                            refreshNotes(false);
                            return;
                        }
                        if (refreshLayout != null && inNoteMode) {
                            refreshLayout.setEnableLoadMore(!noteNoMore);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        showToast(getContext().getString(R.string.global_network_error));
                        refreshNotes(false);
                    }

                    @Override
                    public void onFail(String message) {
                        showToast(getContext().getString(R.string.global_network_error));
                        refreshNotes(false);
                    }
                });
    }

    /**
     * Ends whichever gesture started the request, footer for load-more and header for
     * pull-to-refresh; calling it when no gesture is active is harmless to the layout.
     */
    private void finishRefreshing(boolean loadMore) {
        if (refreshLayout == null) {
            return;
        }
        if (loadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Inflates the panel, wires both lists and the refresh gestures, and starts the first category
     * load.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_note, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);

        refreshLayout = findViewById(R.id.smartRefresh);
        categoryList = findViewById(R.id.categoryRecycler);
        noteList = findViewById(R.id.contentRecycler);
        emptyView = findViewById(R.id.ivEmpty);
        loadingView = findViewById(R.id.progress);
        titleView = findViewById(R.id.title);

        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        noteList.setLayoutManager(new LinearLayoutManager(getContext()));
        initSwipeMenus();

        categoryAdapter = new ItemAdapter(getContext(), categories);
        categoryAdapter.addDelegate(new CategoryItemBinder());
        categoryList.setAdapter(categoryAdapter);

        noteAdapter = new ItemAdapter(getContext(), notes);
        noteAdapter.addDelegate(new NoteItemBinder());
        noteList.setAdapter(noteAdapter);

        if (refreshLayout != null) {
            // A pull-to-refresh passes true, so failures show a toast, and the refresh header
            // stands in for the loading view.
            refreshLayout.setOnRefreshListener(layout -> {
                if (inNoteMode) {
                    refreshNotes(true);
                } else {
                    loadCategories(true);
                }
            });
            refreshLayout.setOnLoadMoreListener(layout -> {
                if (inNoteMode) {
                    loadMoreNotes();
                } else {
                    loadMoreCategories();
                }
            });
            // Load-more starts on; it is turned off once a page comes back empty or a mode has
            // nothing more to page.
            refreshLayout.setEnableLoadMore(true);
        }
        findViewById(R.id.noteBack).setOnClickListener(v -> onBackClick());
        findViewById(R.id.noteAdd).setOnClickListener(v -> onAddClick());
        // Set before showCategoryMode so its refreshEmptyState shows the spinner instead of the
        // empty image while the first page is pending.
        categoryLoading = true;
        showCategoryMode();
        loadCategories(false);
    }

    private void initSwipeMenus() {
        // One creator serves both lists and builds four items: edit, a 12dp spacer, delete, and
        // another spacer. The click listeners rely on this order, so bridge position 0 is edit and
        // 2 is delete.
        SwipeMenuCreator creator = (leftMenu, rightMenu, viewType) -> {
            int size = DimenUtils.getDimensionPixelSize(context, com.ralvera.lib_common.R.dimen.dp_45, 45);
            SwipeMenuItem deleteItem = new SwipeMenuItem(context).setImage(R.mipmap.ic_swipe_menu_delete)
                    .setWidth(size).setWeight(0).setHeight(size);
            SwipeMenuItem editItem = new SwipeMenuItem(context).setImage(R.mipmap.ic_swipe_menu_edit)
                    .setWidth(size).setWeight(0).setHeight(size);
            SwipeMenuItem space = new SwipeMenuItem(context).setBackground(null).setText(null)
                    .setWidth(DimenUtils.dp2px(context, 12f)).setHeight(size);

            // When LocaleHelper.isSpecialLanguage reports the saved locale's language, the same
            // items go into the left swipe menu instead of the right one.
            if (LocaleHelper.isSpecialLanguage(LocaleHelper.getSavedLocale(context).getLanguage())) {
                leftMenu.setOrientation(0);
                leftMenu.addMenuItem(editItem);
                leftMenu.addMenuItem(space);
                leftMenu.addMenuItem(deleteItem);
                leftMenu.addMenuItem(space);
            } else {
                rightMenu.setOrientation(0);
                rightMenu.addMenuItem(editItem);
                rightMenu.addMenuItem(space);
                rightMenu.addMenuItem(deleteItem);
                rightMenu.addMenuItem(space);
            }
        };

        categoryList.setSwipeMenuCreator(creator);
        noteList.setSwipeMenuCreator(creator);

        // Positions are checked against the list because a refresh may have replaced it while the
        // menu was open.
        categoryList.setOnItemMenuClickListener((bridge, position) -> {
            bridge.closeMenu();
            if (position < 0 || position >= categories.size()) {
                return;
            }
            NotesCategoryData item = categories.get(position);
            if (bridge.getPosition() == 0) {
                if (callback != null) {
                    callback.onEditCategory(item);
                }
                return;
            }
            // Position 2 is delete: the row is removed and animated out at once, and the server
            // call runs later; a failure in deleteCategory reloads the list. Taps on the spacers
            // (1 and 3) do nothing.
            if (bridge.getPosition() == 2) {
                NotesCategoryData itemToDelete = categories.remove(position);
                categoryAdapter.notifyItemRemoved(position);
                refreshEmptyState();
                if (itemToDelete != null) {
                    // Deletes on the server after a short delay.
                    new Handler().postDelayed(() -> deleteCategory(itemToDelete.getId()), 350);
                }
            }
        });

        // Same layout as the category handler; edit also passes the open category's id and title
        // so the callback knows where the note belongs.
        noteList.setOnItemMenuClickListener((bridge, position) -> {
            bridge.closeMenu();
            if (position < 0 || position >= notes.size()) {
                return;
            }
            NotesInfoData item = notes.get(position);
            if (bridge.getPosition() == 0) {
                if (callback != null) {
                    callback.onEditNote(item, categoryId, categoryTitle);
                }
                return;
            }
            if (bridge.getPosition() == 2) {
                NotesInfoData itemToDelete = notes.remove(position);
                noteAdapter.notifyItemRemoved(position);
                refreshEmptyState();
                if (itemToDelete != null) {
                    new Handler().postDelayed(() -> deleteNote(itemToDelete.getId()), 350);
                }
            }
        });
    }

    /**
     * True when the user has switched category since the request began, either by the version bump
     * in enterNoteMode or by a different categoryId. Example: request made at version 3 for
     * category A, then B is opened making version 4, so the A reply is ignored.
     */
    private boolean isQueryChanged(int version, String query) {
        return version != requestVersion || !TextUtils.equals(query, categoryId);
    }

    /**
     * Past the last page, load-more is switched off and its footer closed without a request.
     */
    private void loadMoreCategories() {
        if (categoryNoMore) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMore();
            }
            return;
        }
        requestCategoryPage(categoryPage + 1, true, true, false);
    }

    /**
     * Without an open category or past the last page there is nothing to fetch, so the footer is
     * closed and load-more disabled.
     */
    private void loadMoreNotes() {
        if (TextUtils.isEmpty(categoryId)) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMore();
            }
            return;
        }
        if (noteNoMore) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMore();
            }
            return;
        }
        requestNotePage(notePage + 1, true, true, false);
    }

    /**
     * In category mode the add button creates a category; in note mode it creates a note in the
     * open category, and does nothing if no id is set.
     */
    private void onAddClick() {
        if (callback == null) {
            return;
        }
        if (!inNoteMode) {
            callback.onAddCategory();
            return;
        }
        if (!TextUtils.isEmpty(categoryId)) {
            callback.onAddNote(categoryId, categoryTitle);
        }
    }

    /**
     * Back steps from notes to categories first; only in category mode does it close the panel.
     */
    private void onBackClick() {
        if (inNoteMode) {
            showCategoryMode();
            return;
        }
        closePanel();
    }

    /**
     * Restarts paging at page 1. The loading view is shown only when errors are silent: refresh()
     * and the initial load pass false, while pull-to-refresh passes true and relies on its own
     * header instead.
     */
    private void loadCategories(boolean showError) {
        categoryPage = 1;
        categoryNoMore = false;
        if (refreshLayout != null && !inNoteMode) {
            refreshLayout.setEnableLoadMore(true);
        }
        requestCategoryPage(categoryPage, false, showError, !showError);
    }

    /**
     * With no category id the note list is emptied and every refresh and loading indicator is
     * stopped, because there is nothing to request.
     */
    private void refreshNotes(boolean showError) {
        if (TextUtils.isEmpty(categoryId)) {
            notes.clear();
            if (noteAdapter != null) {
                noteAdapter.notifyDataSetChanged();
            }
            setContentLoading(false);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(false);
            }
            refreshEmptyState();
            return;
        }
        notePage = 1;
        noteNoMore = false;
        if (refreshLayout != null && inNoteMode) {
            refreshLayout.setEnableLoadMore(true);
        }
        requestNotePage(notePage, false, showError, !showError);
    }

    /**
     * Fetches one category page. loadMore selects which refresh animation to end; showLoading only
     * applies to non-load-more requests. Every completion path clears categoryRequesting and, for
     * page-1 loads, the loading flag.
     */
    private void requestCategoryPage(int page, boolean loadMore, boolean showError, boolean showLoading) {
        if (categoryRequesting) {
            finishRefreshing(loadMore);
            return;
        }
        categoryRequesting = true;
        if (!loadMore && showLoading) {
            setCategoryLoading(true);
        }
        Api.create()
                .getNotesCategoryList(String.valueOf(page))
                .enqueue(new NetCallBack<HttpListData<NotesCategoryData>>() {
                    @Override
                    public void onSuccess(Response<HttpListData<NotesCategoryData>> resp) {
                        HttpListData<NotesCategoryData> response = resp.body();
                        // A missing body or a state other than "normal" leaves the list unchanged;
                        // the toast appears only when showError is set.
                        if (response == null || !"normal".equals(response.getState())) {
                            if (showError) {
                                showToast(getErrorMessage(response));
                            }
                            finishRefreshing(loadMore);
                            categoryRequesting = false;
                            if (!loadMore) {
                                setCategoryLoading(false);
                            }
                            return;
                        }
                        onCategoriesLoaded(page, response.getList());
                        finishRefreshing(loadMore);
                        categoryRequesting = false;
                        if (!loadMore) {
                            setCategoryLoading(false);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (showError) {
                            showToast(getContext().getString(R.string.global_network_error));
                        }
                        finishRefreshing(loadMore);
                        categoryRequesting = false;
                        if (!loadMore) {
                            setCategoryLoading(false);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (showError) {
                            showToast(getContext().getString(R.string.global_network_error));
                        }
                        finishRefreshing(loadMore);
                        categoryRequesting = false;
                        if (!loadMore) {
                            setCategoryLoading(false);
                        }
                    }
                });
    }

    /**
     * Same flow as requestCategoryPage for notes, with the page and the category id sent to the
     * server.
     */
    private void requestNotePage(int page, boolean loadMore, boolean showError, boolean showLoading) {
        if (noteRequesting) {
            finishRefreshing(loadMore);
            return;
        }
        noteRequesting = true;
        if (!loadMore && showLoading) {
            setContentLoading(true);
        }
        // Captured here because the fields may change before the reply; isQueryChanged compares
        // them in each callback.
        final int version = requestVersion;
        final String query = categoryId;
        Api.create()
                .getNotesInfoList(String.valueOf(page), query)
                .enqueue(new NetCallBack<HttpListData<NotesInfoData>>() {
                    @Override
                    public void onSuccess(Response<HttpListData<NotesInfoData>> resp) {
                        // A stale reply returns before anything is touched, including
                        // noteRequesting; enterNoteMode resets that flag itself so the new
                        // category can still load.
                        if (isQueryChanged(version, query)) {
                            return;
                        }
                        HttpListData<NotesInfoData> response = resp.body();
                        if (response == null || !"normal".equals(response.getState())) {
                            if (showError) {
                                showToast(getErrorMessage(response));
                            }
                            finishRefreshing(loadMore);
                            noteRequesting = false;
                            if (!loadMore) {
                                setContentLoading(false);
                            }
                            return;
                        }
                        onNotesLoaded(page, response.getList());
                        finishRefreshing(loadMore);
                        noteRequesting = false;
                        if (!loadMore) {
                            setContentLoading(false);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isQueryChanged(version, query)) {
                            return;
                        }
                        if (showError) {
                            showToast(getContext().getString(R.string.global_network_error));
                        }
                        finishRefreshing(loadMore);
                        noteRequesting = false;
                        if (!loadMore) {
                            setContentLoading(false);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (isQueryChanged(version, query)) {
                            return;
                        }
                        if (showError) {
                            showToast(getContext().getString(R.string.global_network_error));
                        }
                        finishRefreshing(loadMore);
                        noteRequesting = false;
                        if (!loadMore) {
                            setContentLoading(false);
                        }
                    }
                });
    }

    /**
     * Prefers the reply's title, then its message text, and falls back to the generic network
     * error string for a null reply or when both are empty.
     */
    private String getErrorMessage(HttpListData<?> response) {
        if (response != null) {
            String message = !TextUtils.isEmpty(response.getTitle()) ? response.getTitle() : response.getMgs();
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        return getContext().getString(R.string.global_network_error);
    }

    private void showToast(String message) {
        ToastUtils.showError(getContext(), message);
    }

    /**
     * Does not reload categories or clear categoryId; the category list shows as last loaded, and
     * load-more follows categoryNoMore.
     */
    private void showCategoryMode() {
        inNoteMode = false;
        setTitle(getContext().getString(R.string.keyboard_setting_note));
        categoryList.setVisibility(View.VISIBLE);
        noteList.setVisibility(View.GONE);
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(!categoryNoMore);
        }
        refreshEmptyState();
    }

    /**
     * Order matters: the version is bumped and noteRequesting cleared before refreshNotes,
     * otherwise a pending request for the old category would block the new one through the
     * in-flight guard.
     */
    private void enterNoteMode(String categoryId, String categoryTitle) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        inNoteMode = true;
        requestVersion++;
        // Needed because a stale reply is dropped by isQueryChanged before it clears this flag.
        noteRequesting = false;
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle != null ? categoryTitle : "";
        setTitle(this.categoryTitle);
        categoryList.setVisibility(View.GONE);
        noteList.setVisibility(View.VISIBLE);
        resetNotes();
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }
        // Raised before the request so the spinner, not the empty image, shows during the gap;
        // refreshNotes then calls requestNotePage with showLoading true.
        noteLoading = true;
        refreshEmptyState();
        refreshNotes(false);
    }

    /**
     * An empty title, such as a category without one, falls back to the panel's default heading.
     */
    private void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.keyboard_setting_note);
            return;
        }
        titleView.setText(title);
    }

    /**
     * Shows the spinner for the active mode, or else the empty image when that mode's list has no
     * items. Example: in note mode with noteLoading false and zero notes, the loading view is gone
     * and the empty view is visible.
     */
    private void refreshEmptyState() {
        boolean loading = inNoteMode ? noteLoading : categoryLoading;
        boolean showEmpty = inNoteMode ? notes.isEmpty() : categories.isEmpty();
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(!loading && showEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The flag is always stored so the right state appears on switching modes, but views are only
     * refreshed when categories are on screen.
     */
    private void setCategoryLoading(boolean loading) {
        categoryLoading = loading;
        if (!inNoteMode) {
            refreshEmptyState();
        }
    }

    private void setContentLoading(boolean loading) {
        noteLoading = loading;
        if (inNoteMode) {
            refreshEmptyState();
        }
    }

    /**
     * Binds category rows; isCategoryEnabled always returns true, so this delegate accepts every
     * item it is asked about, casting it to NotesCategoryData.
     */
    private class CategoryItemBinder implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int viewType) {
            return isCategoryEnabled((NotesCategoryData) item, viewType);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_sentence_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            bindCategory(holder, (NotesCategoryData) item, position);
        }

        public void bindCategory(ItemViewHolder holder, NotesCategoryData data, int position) {
            String title = data == null ? "" : data.getTitle();
            holder.setText(R.id.text, title);
            // Tapping a category opens its notes; rows with a null item or empty id ignore the
            // tap.
            holder.getItemView().setOnClickListener(v -> {
                if (data == null || TextUtils.isEmpty(data.getId())) {
                    return;
                }
                enterNoteMode(data.getId(), data.getTitle());
            });
        }

        public boolean isCategoryEnabled(NotesCategoryData data, int position) {
            return true;
        }
    }

    /**
     * Binds note rows with the same item layout as categories and the same accept-all rule.
     */
    private class NoteItemBinder implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int viewType) {
            return isNoteEnabled((NotesInfoData) item, viewType);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_sentence_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            bindNote(holder, (NotesInfoData) item, position);
        }

        public void bindNote(ItemViewHolder holder, NotesInfoData data, int position) {
            String title = data == null ? "" : data.getTitle();
            String content = data == null ? "" : data.getContent();
            // Rows show the title when it is present and the body otherwise, but a tap always
            // passes the body. Example: title "Greeting" with body "Hello there" shows "Greeting"
            // and sends "Hello there".
            String displayContent = TextUtils.isEmpty(title) ? content : title;
            holder.setText(R.id.text, displayContent);
            holder.getItemView().setOnClickListener(v -> {
                // Notes with an empty body send nothing on tap.
                if (callback != null && !TextUtils.isEmpty(content)) {
                    callback.onNoteClick(content);
                }
            });
        }

        public boolean isNoteEnabled(NotesInfoData data, int position) {
            return true;
        }
    }
}
