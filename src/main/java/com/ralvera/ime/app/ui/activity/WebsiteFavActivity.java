/*
 * Shows a paged list of saved websites held by WebsiteFavViewModel, lets the user add, edit,
 * delete and reorder them, and returns a tapped site's URL to the caller. setupViews wires
 * everything in a fixed order: the view model first, then the adapter that takes the view model's
 * website list, then the drag helper attached to that adapter. The adapter gets that list once and
 * afterwards is only told to refresh. The view model's LiveData UiState streams drive every screen
 * change, and after each add, update, delete or sort outcome the matching state is reset, with a
 * refresh on success. The editMode flag is shared by back handling, row taps, dragging and the
 * refresh controls.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.app.viewmodel.WebsiteFavViewModel;
import com.ralvera.ime.databinding.ActivityWebsiteFavBinding;
import com.ralvera.ime.databinding.DialogAddWebsiteBinding;
import com.ralvera.ime.databinding.DialogDeleteConfirmBinding;
import com.ralvera.lib_common.data.web_translate.WebSite;

import app.util2.DialogUtils;
import app.media.DimenUtils;
import draghelper.ItemDragHelper;
import androidx.core.content.ContextCompat;
import androidx.activity.OnBackPressedCallback;
import app.helper.StateViewHelper;
import unnamed.TextFormatUtils;
import com.ralvera.ime.util.ToastUtils;
import androidx.core.view.ViewCompat;
import unnamed.WebsiteFavAdapter;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class WebsiteFavActivity extends BaseActivity<ActivityWebsiteFavBinding> {

    public WebsiteFavViewModel viewModel;
    public WebsiteFavAdapter adapter;
    public ItemDragHelper dragHelper;
    /**
     * True only while editing was requested and the list is non-empty; see setEditMode.
     */
    public boolean editMode;
    /**
     * Set while the add/edit sheet is showing and cleared together with the two fields below by
     * dismissAddDialog.
     */
    public BottomDialog bottomDialog;
    public DialogAddWebsiteBinding addWebsiteBinding;
    /**
     * Null means the open sheet adds a new site; non-null means it updates this site's id.
     */
    public WebSite editingSite;

    @Override
    public ActivityWebsiteFavBinding createBinding() {
        return ActivityWebsiteFavBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        initStatusBar();
        initViewModel();
        initRecyclerView();
        initDragHelper();
        bindListeners();
        registerBackCallback();
        observeState();
        viewModel.refresh();
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(WebsiteFavViewModel.class);
        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        binding.stateView.setEmptyResource(R.layout.state_view_website_fav_empty);
        binding.stateView.setOnRetryClickListener(viewModel::refresh);
        // The full-screen loader stays until the first list state arrives.
        binding.stateView.showLoading();
    }

    private void initRecyclerView() {
        adapter = new WebsiteFavAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        binding.recyclerView.setAdapter(adapter);
        adapter.setList(viewModel.getWebsites());
    }

    private void initDragHelper() {
        // Both drag and swipe start disabled; setEditMode later turns dragging on, and swiping is
        // never enabled here.
        dragHelper = new ItemDragHelper()
                .setDragFlags(3)
                .setSwipeFlags(12)
                .setSwipeEnabled(false)
                .setDragEnabled(false);
        dragHelper.attachToRecyclerView(binding.recyclerView).bindAdapter(adapter);
    }

    private void bindListeners() {
        binding.back.setOnClickListener(v -> handleBackPress());
        binding.edit.setOnClickListener(v -> setEditMode(true));
        // With no changed items, Save just leaves edit mode without a request. Otherwise edit mode
        // ends only when the sort observer sees success, so a failed save keeps the user's order
        // on screen.
        binding.navEditSave.setOnClickListener(v -> {
            if (adapter.getChangedItems().isEmpty()) {
                setEditMode(false);
                return;
            }
            viewModel.saveSort(adapter.getChangedItems());
        });
        binding.addBtn.setOnClickListener(v -> showAddEditDialog(null));

        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            // Taps are ignored while editing, so touching a row during reordering never returns a
            // site.
            if (editMode) {
                return;
            }
            Object item = quickAdapter.getItem(position);
            if (item instanceof WebSite) {
                returnSelectedSite((WebSite) item);
            }
        });
        adapter.addOnItemChildClickListener(R.id.btnEdit, (quickAdapter, v, position) -> {
            Object item = quickAdapter.getItem(position);
            if (item instanceof WebSite) {
                showAddEditDialog((WebSite) item);
            }
        });
        adapter.addOnItemChildClickListener(R.id.btnDelete, (quickAdapter, v, position) -> {
            Object item = quickAdapter.getItem(position);
            if (item instanceof WebSite) {
                showDeleteDialog((WebSite) item);
            }
        });

        binding.smartRefresh.setOnRefreshListener(r -> viewModel.refresh());
        binding.smartRefresh.setOnLoadMoreListener(r -> viewModel.loadMore());
    }

    private void registerBackCallback() {
        // Enabled for the activity's whole life, so system back always goes through
        // handleBackPress: the first back leaves edit mode, the next one finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
    }

    public final void handleBackPress() {
        if (editMode) {
            setEditMode(false);
        } else {
            finish();
        }
    }

    public final void setEditMode(boolean enabled) {
        // Asking for edit mode on an empty list yields false, so the edit button stays visible and
        // the save button hidden. Refresh is off while editing, and load-more is on only when not
        // editing and the view model still has more pages.
        editMode = enabled && !viewModel.getWebsites().isEmpty();
        binding.edit.setVisibility(editMode ? View.GONE : View.VISIBLE);
        binding.navEditSave.setVisibility(editMode ? View.VISIBLE : View.GONE);
        binding.bottomLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        dragHelper.setDragEnabled(editMode);
        adapter.setEditMode(editMode);
        adapter.refresh();
        binding.smartRefresh.setEnableRefresh(!editMode);
        binding.smartRefresh.setEnableLoadMore(!editMode && !viewModel.isNoMoreData());
        // Called after the visibility lines above so an empty list also hides the edit button.
        updateEditVisibility();
    }

    private void observeState() {
        viewModel.getListState().observe(this, state -> {
            if (state instanceof UiState.LoadingState) {
                // Over an existing list a reload keeps the rows visible instead of covering them
                // with the loader.
                if (viewModel.getWebsites().isEmpty()) {
                    binding.stateView.showLoading();
                }
            } else if (state instanceof UiState.SuccessState) {
                binding.stateView.showContent();
                finishRefreshing();
                adapter.refresh();
                updateEditVisibility();
                binding.smartRefresh.setEnableLoadMore(!viewModel.isNoMoreData() && !editMode);
            } else if (state instanceof UiState.EmptyState) {
                finishRefreshing();
                // Forces edit mode off so the save button and drag cannot remain active over an
                // empty view.
                setEditMode(false);
                binding.stateView.showEmpty();
                updateEditVisibility();
                binding.smartRefresh.setEnableLoadMore(false);
            } else if (state instanceof UiState.ErrorState) {
                finishRefreshing();
                // With nothing loaded, the retry view is shown, whose button calls refresh; with
                // rows already shown, they stay and the error is only toasted.
                if (viewModel.getWebsites().isEmpty()) {
                    binding.stateView.showRetry();
                } else {
                    binding.stateView.showContent();
                    showError((UiState.ErrorState) state);
                }
            }
        });

        // Add and update share one handler; the flag only selects which state to reset.
        viewModel.getAddState().observe(this, state -> onWebsiteResult(state, false));
        viewModel.getUpdateState().observe(this, state -> onWebsiteResult(state, true));
        viewModel.getDeleteState().observe(this, state -> {
            if (state instanceof UiState.LoadingState) {
                LoadingDialog.showLoading();
            } else if (state instanceof UiState.SuccessState) {
                LoadingDialog.dismissLoading();
                // Reset happens on both success and error, and a success also reloads the list so
                // the deleted row disappears.
                viewModel.resetDeleteState();
                viewModel.refresh();
            } else if (state instanceof UiState.ErrorState) {
                LoadingDialog.dismissLoading();
                showError((UiState.ErrorState) state);
                viewModel.resetDeleteState();
            }
        });
        viewModel.getSortState().observe(this, state -> {
            if (state instanceof UiState.LoadingState) {
                LoadingDialog.showLoading();
            } else if (state instanceof UiState.SuccessState) {
                LoadingDialog.dismissLoading();
                viewModel.resetSortState();
                // Leaving edit mode before the refresh makes the reloaded list show in normal
                // mode.
                setEditMode(false);
                viewModel.refresh();
            } else if (state instanceof UiState.ErrorState) {
                LoadingDialog.dismissLoading();
                showError((UiState.ErrorState) state);
                viewModel.resetSortState();
            }
        });
    }

    /**
     * LoadingState is ignored here because saveWebsite already switched the sheet's button to its
     * spinner. On error the sheet stays open with its button restored, so the user can correct the
     * input and confirm again.
     */
    public final void onWebsiteResult(UiState state, boolean editRequest) {
        if (state instanceof UiState.SuccessState) {
            dismissAddDialog();
            if (editRequest) {
                viewModel.resetUpdateState();
            } else {
                viewModel.resetAddState();
            }
            viewModel.refresh();
        } else if (state instanceof UiState.ErrorState) {
            resetAddDialogLoading();
            showError((UiState.ErrorState) state);
            if (editRequest) {
                viewModel.resetUpdateState();
            } else {
                viewModel.resetAddState();
            }
        }
    }

    /**
     * The caller receives the URL under the "selected_website_url" extra with RESULT_OK.
     */
    public final void returnSelectedSite(WebSite site) {
        Intent data = new Intent();
        data.putExtra("selected_website_url", site.getUrl());
        setResult(RESULT_OK, data);
        finish();
    }

    public final void showAddEditDialog(@Nullable WebSite site) {
        // Stored before the sheet is built so saveWebsite knows whether to add or update.
        editingSite = site;
        bottomDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogAddWebsiteBinding>() {
                    @Override
                    public void onBind(BottomDialog dialog, View v, DialogAddWebsiteBinding binding) {
                        DialogUtils.removeDialogPadding(dialog);
                        // Kept so saveWebsite and resetAddDialogLoading can reach the sheet's
                        // fields after binding.
                        addWebsiteBinding = binding;
                        binding.title.setText(site == null
                                ? R.string.web_trans_dialog_title_add
                                : R.string.web_trans_dialog_title_edit);
                        if (site != null) {
                            binding.titleEdit.setText(site.getTitle());
                            binding.urlEdit.setText(site.getUrl());
                            binding.titleEdit.setSelection(binding.titleEdit.length());
                        }
                        binding.confirmBtn.setOnClickListener(view -> saveWebsite());
                        binding.dismiss.setOnClickListener(view -> dismissAddDialog());
                        binding.titleEdit.requestFocus();
                        // Focus is requested at once but the keyboard is shown 160 ms later, after
                        // the sheet has been given time to appear.
                        binding.titleEdit.postDelayed(() -> showSoftInput(binding.titleEdit), 160);
                    }
                })
                .setAllowInterceptTouch(false)
                .setRadius(DimenUtils.getDimension(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ContextCompat.getColor(activityContext, R.color.bottom_dialog_bg))
                .show();
    }

    public final void saveWebsite() {
        // Guards a confirm arriving after the sheet was dismissed and its binding cleared.
        if (addWebsiteBinding == null) {
            return;
        }
        String title = addWebsiteBinding.titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showInfo(activityContext, getString(R.string.web_trans_dialog_place_title));
            return;
        }
        String url = normalizeUrl(addWebsiteBinding.urlEdit.getText());
        if (url == null) {
            ToastUtils.showError(activityContext, getString(R.string.web_trans_input_error));
            return;
        }
        // The spinner replaces the confirm text until onWebsiteResult either closes the sheet or
        // restores the text.
        addWebsiteBinding.confirmText.setVisibility(View.GONE);
        addWebsiteBinding.loading.setVisibility(View.VISIBLE);
        if (editingSite == null) {
            viewModel.addWebsite(title, url);
        } else {
            viewModel.updateWebsite(editingSite.getId(), title, url);
        }
    }

    // Returns the input as an http(s) URL, or null if it is not a valid web address.
    @Nullable
    private String normalizeUrl(CharSequence value) {
        String url = value == null ? "" : value.toString().trim();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // All three checks must pass: an http or https scheme, a non-empty host, and a full match
        // of Android's WEB_URL pattern against the whole string.
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost())
                && Patterns.WEB_URL.matcher(url).matches()) {
            return uri.toString();
        }
        return null;
    }

    public final void showDeleteDialog(WebSite site) {
        CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
                    @Override
                    public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding binding) {
                        String title = site.getTitle() == null ? "" : site.getTitle();
                        // Long titles are cut for the prompt: a 25-character title shows its first
                        // 20 characters followed by "...". A null title shows as empty quotes.
                        if (title.length() > 20) {
                            title = title.substring(0, 20) + "...";
                        }
                        binding.tvTitle.setText(R.string.web_trans_fav_delete_title);
                        binding.tvSubTitle.setText(TextFormatUtils.format("「" + title + "」" + getString(R.string.delete_alert_warning_global)));
                        binding.tvSubTitle.setVisibility(View.VISIBLE);
                        binding.btnPositive.setOnClickListener(view -> {
                            // The dialog closes at once; progress and the result are shown by the
                            // delete-state observer through the loading dialog.
                            viewModel.deleteWebsite(site.getId());
                            dialog.dismiss();
                        });
                        binding.btnNegative.setOnClickListener(view -> dialog.dismiss());
                    }
                })
                .setMaskColor(Color.parseColor("#99000000"));
    }

    /**
     * Clearing all three fields means later results and confirm taps find no open sheet and do
     * nothing to it.
     */
    public final void dismissAddDialog() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
        addWebsiteBinding = null;
        editingSite = null;
    }

    public final void resetAddDialogLoading() {
        if (addWebsiteBinding != null) {
            addWebsiteBinding.confirmText.setVisibility(View.VISIBLE);
            addWebsiteBinding.loading.setVisibility(View.GONE);
        }
    }

    private void showSoftInput(View target) {
        // The controller can be null, in which case the keyboard is simply not shown.
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(target);
        if (controller != null) {
            controller.show(WindowInsetsCompat.Type.ime());
        }
    }

    /**
     * Both are called because the state does not tell which gesture, pull-to-refresh or load-more,
     * started the request.
     */
    public final void finishRefreshing() {
        binding.smartRefresh.finishRefresh();
        binding.smartRefresh.finishLoadMore();
    }

    public final void showError(UiState.ErrorState error) {
        String message = error.getMessage();
        // An empty or null message falls back to the generic network error text.
        ToastUtils.showError(activityContext, TextUtils.isEmpty(message) ? getString(R.string.global_network_error) : message);
    }

    private void updateEditVisibility() {
        // In edit mode setEditMode already hides this button, so it is left alone here.
        if (!editMode) {
            binding.edit.setVisibility(viewModel.getWebsites().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Closes any spinner the delete or sort observers opened whose result had not yet arrived
        // when the activity is destroyed.
        LoadingDialog.dismissLoading();
        super.onDestroy();
    }
}
