/*
 * Shows a screen of note categories from CategoryViewModel, with pull-to-refresh and paging. An
 * edit mode turns on drag reordering and per-row delete and edit buttons. Bottom-sheet dialogs add
 * or rename a category. setupViews wires everything in a fixed order, then starts the first
 * refresh, and five LiveData streams (list, sort, add, edit, delete) drive the UI from there. The
 * shared editMode flag is pushed by applyEditMode into the drag helper, adapter, refresh layout
 * and bottom panel. A category id or title passed in the launching intent opens the edit dialog
 * once, after a successful load.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe;
import com.chad.library.adapter4.dragswipe.listener.OnItemDragListener;
import com.chad.library.adapter4.viewholder.QuickViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.CategoryViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySentenceBinding;
import com.ralvera.ime.databinding.DialogAddNotesCateBinding;
import com.ralvera.ime.databinding.DialogDeleteConfirmBinding;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.notes.NotesCategoryData;

import java.util.List;

import adapter.NotesCategoryAdapter;

import app.helper.StateViewHelper;
import app.util2.DialogUtils;
import app.media.DimenUtils;
import app.media.RtlTextWrapper;

/**
 * Holds the list, drag helper, the two dialogs and the flags that tie them together; all view
 * state changes go through the observers and click handlers set up in setupViews.
 */
public class NotesActivity extends BaseActivity<ActivitySentenceBinding> {

    private CategoryViewModel viewModel;
    private NotesCategoryAdapter adapter;
    private QuickDragAndSwipe dragHelper;
    /**
     * Kept only so showBottomLayout can cancel a collapse that is still running.
     */
    private ValueAnimator hideAnimator;
    /**
     * Set when showAddDialog builds the sheet; the add-state observer uses it to dismiss, and
     * dismissAddDialog clears it together with addBinding.
     */
    private BottomDialog addDialog;
    private BottomDialog editDialog;
    private DialogAddNotesCateBinding addBinding;
    /**
     * Captured in onBind so the edit-state observer can restore the confirm button after a failed
     * rename.
     */
    private DialogAddNotesCateBinding editBinding;
    /**
     * Set by showEditDialog and cleared by dismissEditDialog.
     */
    private NotesCategoryData editingCategory;
    /**
     * False means browse mode. It is changed by the edit button, back press and sort, edit or
     * delete results, and applyEditMode must run after each change so the views follow it.
     */
    private boolean editMode = false;
    /**
     * An empty string means no automatic edit is pending; readIntentExtras may store null when the
     * extra is absent, and TextUtils.isEmpty treats that as empty too.
     */
    private String autoEditCategoryId = "";
    private String autoEditCategoryTitle = "";

    @Override
    protected ActivitySentenceBinding createBinding() {
        // Inflates the screen layout; the base class exposes the result as binding.
        return ActivitySentenceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters: initViews creates viewModel before initAdapter reads its list,
        // initAdapter creates the adapter that initDragHelper uses as its data callback, and the
        // observers are registered before loadCategories fires the first request.
        readIntentExtras();
        initStatusBar();
        initViews();
        initAdapter();
        initDragHelper();
        bindListeners();
        initBackCallback();
        observeViewModel();
        loadCategories();
    }

    /**
     * 读取上一页面透传的自动编辑目标信息（仅作用于分类编辑）
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent the auto-edit fields keep their empty defaults, so handleAutoEdit does
        // nothing.
        if (intent == null) {
            return;
        }
        // getStringExtra returns null for a missing key, so either field can end up null here.
        autoEditCategoryId = intent.getStringExtra("auto_edit_category_id");
        autoEditCategoryTitle = intent.getStringExtra("auto_edit_category_title");
    }

    private void initStatusBar() {
        // Dark status bar text and navigation icons are used only on a light theme, keeping them
        // readable against the page background.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
    }

    private void initViews() {
        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        // The state view starts in loading and stays there until the first list state arrives;
        // retry simply repeats the refresh.
        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        binding.stateView.showLoading();
        binding.stateView.setOnRetryClickListener(() -> viewModel.refresh());
        binding.title.setText(getString(R.string.home_cat_note));
        binding.bottomAddText.setText(getString(R.string.note_category_bottom_add));
    }

    /**
     * 初始化拖拽
     */
    private void initDragHelper() {
        // Rows move only vertically. Swiping is disabled, so the left and right flags have no
        // effect. Long-press drag starts off because editMode is false here, and applyEditMode
        // toggles it later.
        dragHelper = new QuickDragAndSwipe()
                .setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN)
                .setSwipeMoveFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                .setItemViewSwipeEnabled(false)
                .setLongPressDragEnabled(editMode);

        // Both callbacks animate the row background for 300 ms. onItemDragMoving leaves the row
        // unchanged.
        OnItemDragListener dragListener = new OnItemDragListener() {
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Unlike onItemDragStart, this cast result is used without a null check.
                QuickViewHolder holder = (QuickViewHolder) viewHolder;
                // Fades the row from rgb(245, 245, 245) back to white over 300 ms, the reverse of
                // the fade in onItemDragStart.
                ValueAnimator colorAnim = ValueAnimator.ofArgb(Color.rgb(245, 245, 245), Color.WHITE);
                colorAnim.addUpdateListener(animation -> {
                    holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                });
                colorAnim.setDuration(300);
                colorAnim.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int sourcePos, RecyclerView.ViewHolder target, int targetPos) {
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
                QuickViewHolder holder = (QuickViewHolder) viewHolder;
                // Skips the highlight when the helper passes no holder.
                if (holder == null) return;

                //让item呈现出被拖拽的效果
                ValueAnimator colorAnim = ValueAnimator.ofArgb(Color.WHITE, Color.rgb(245, 245, 245));
                colorAnim.addUpdateListener(animation -> {
                    holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                });
                colorAnim.setDuration(300);
                colorAnim.start();
            }
        };

        // The adapter is the data callback, so drags reorder the adapter's items directly; that
        // order is what the save button later sends to sortCategories.
        dragHelper.attachToRecyclerView(binding.recyclerView)
                .setDataCallback(adapter)
                .setItemDragListener(dragListener);
    }

    private void initAdapter() {
        // 初始化 RecyclerView
        adapter = new NotesCategoryAdapter();
        // Rows are laid out in a single vertical column.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        binding.recyclerView.setAdapter(adapter);
        // 列表直接使用 ViewModel 中的分类数据
        adapter.submitList(viewModel.getCategories());
    }

    private void loadCategories() {
        // Results come back through getListState, which observeViewModel handles.
        viewModel.refresh();
    }

    /**
     * 监听 ViewModel 状态
     */
    private void observeViewModel() {
        // 分类列表
        viewModel.getListState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void handleState(UiState state) {
                if (state == null) return;

                // The full-page loading view appears only when nothing is displayed yet; otherwise
                // the current rows stay visible during the reload.
                if (state instanceof UiState.LoadingState) {
                    // 首次加载显示 loading；分页加载由 Refresh/Load More 控件自行展示
                    if (viewModel.getCategories().isEmpty()) {
                        binding.stateView.showLoading();
                    }
                } else if (state instanceof UiState.SuccessState) {
                    // Both indicators are finished because either a pull-to-refresh or a load-more
                    // may have started this request.
                    binding.stateView.showContent();
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                    // 分页结束后关闭加载更多，防止继续触发
                    onCategoriesChanged(viewModel.getCategories());
                    // Runs after the adapter is notified, so an automatic edit dialog opens over a
                    // filled list.
                    handleAutoEdit();
                } else if (state instanceof UiState.ErrorState) {
                    // A failed reload keeps existing rows visible and offers retry only when there
                    // is nothing to show.
                    if (viewModel.getCategories().isEmpty()) {
                        binding.stateView.showRetry();
                    } else {
                        binding.stateView.showContent();
                    }

                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                } else if (state instanceof UiState.EmptyState) {
                    // An empty result hides the edit button through updateEditVisibility and drops
                    // any pending auto-edit, since no category can match.
                    if (viewModel.getCategories().isEmpty()) {
                        binding.stateView.showEmpty();
                        updateEditVisibility();
                    } else {
                        binding.stateView.showContent();
                    }
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                    resetAutoEditExtras();
                }
            }
        });

        // 排序
        viewModel.getSortState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void handleState(UiState state) {
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {
                    // Reordering blocks the screen with a loading dialog until the sort result
                    // arrives.
                    LoadingDialog.showLoading();
                } else if (state instanceof UiState.SuccessState) {
                    LoadingDialog.dismissLoading();
                    // A saved order leaves edit mode and reloads the list, so the rows show the
                    // order as stored.
                    editMode = false;
                    applyEditMode();
                    binding.smartRefresh.autoRefresh();
                } else if (state instanceof UiState.ErrorState) {
                    LoadingDialog.dismissLoading();
                    UiState.ErrorState err = (UiState.ErrorState) state;
                    // Prefixing with an empty string turns a null message into text before it
                    // reaches the toast.
                    ToastUtils.showError(activityContext, "" + err.getMessage());
                }
            }
        });

        // 新增
        viewModel.getAddState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void handleState(UiState state) {
                if (state == null) return;

                // Nothing to do here, because the dialog already swapped its confirm text for a
                // spinner when the user tapped confirm.
                if (state instanceof UiState.LoadingState) {

                } else if (state instanceof UiState.SuccessState) {
                    dismissAddDialog();
                    binding.smartRefresh.autoRefresh();
                } else if (state instanceof UiState.ErrorState) {
                    UiState.ErrorState err = (UiState.ErrorState) state;
                    ToastUtils.showError(activityContext, err.getMessage());
                    // Restores the confirm button so the user can correct the name and try again.
                    resetAddDialogState();
                }
            }
        });

        // 修改
        viewModel.getEditState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void handleState(UiState state) {
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {

                } else if (state instanceof UiState.SuccessState) {
                    // A successful rename closes the sheet, leaves edit mode and reloads the list.
                    dismissEditDialog();
                    editMode = false;
                    applyEditMode();
                    binding.smartRefresh.autoRefresh();
                } else if (state instanceof UiState.ErrorState) {
                    UiState.ErrorState err = (UiState.ErrorState) state;
                    ToastUtils.showError(activityContext, err.getMessage());
                    // Restores the confirm button so the rename can be retried.
                    resetEditDialogState();
                }
            }
        });

        // 删除
        viewModel.getDeleteState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            public void handleState(UiState state) {
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {
                    LoadingDialog.showLoading();
                } else if (state instanceof UiState.SuccessState) {
                    LoadingDialog.dismissLoading();
                    // A successful delete carries the removed category's id as its data.
                    String id = (String) ((UiState.SuccessState) state).getData();
                    if (id != null) {
                        // Removes the matching row from the adapter locally instead of reloading
                        // the list.
                        scrollToCategoryId(id);
                        // After 100 ms, if no rows remain, the screen leaves edit mode and shows
                        // the empty view; with rows left, edit mode stays on.
                        new Handler().postDelayed(() -> {
                            if (adapter.getItemCount() == 0 || viewModel.getCategories().isEmpty()) {
                                editMode = false;
                                applyEditMode();
                                binding.stateView.showEmpty();
                            }
                        }, 100);
                    }
                } else if (state instanceof UiState.ErrorState) {
                    LoadingDialog.dismissLoading();
                    UiState.ErrorState err = (UiState.ErrorState) state;
                    ToastUtils.showError(activityContext, err.getMessage());
                }
            }
        });
    }

    private void updateEditVisibility() {
        // The edit button is hidden only when both the adapter and the view model report no
        // categories.
        boolean empty = adapter.getItemCount() <= 0
                && viewModel.getCategories().isEmpty();
        binding.edit.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets load-more from the view model's noMoreData flag, then rebinds every row.
     */
    private void onCategoriesChanged(List<NotesCategoryData> data) {
        updateEditVisibility();
        // 列表数据变更
        if (viewModel.noMoreData) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理从上级页面透传的自动编辑需求
     */
    private void handleAutoEdit() {
        // Returns at once when neither an id nor a title is pending.
        if (TextUtils.isEmpty(autoEditCategoryId) && TextUtils.isEmpty(autoEditCategoryTitle)) {
            return;
        }
        List<NotesCategoryData> categories = viewModel.getCategories();
        if (categories == null || categories.isEmpty()) {
            return;
        }
        // The id is tried first and the title only as a fallback. Example: the id no longer
        // matches any row but the title matches the third row, so the first loop ends with target
        // null and the second loop picks the third row.
        NotesCategoryData target = null;
        for (NotesCategoryData item : categories) {
            if (item == null) {
                continue;
            }
            if (!TextUtils.isEmpty(autoEditCategoryId)
                    && TextUtils.equals(autoEditCategoryId, item.getId())) {
                target = item;
                break;
            }
        }
        if (target == null && !TextUtils.isEmpty(autoEditCategoryTitle)) {
            for (NotesCategoryData item : categories) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(autoEditCategoryTitle, item.getTitle())) {
                    target = item;
                    break;
                }
            }
        }
        // When nothing matches, the pending values are cleared so later refreshes do not keep
        // searching.
        if (target == null) {
            resetAutoEditExtras();
            return;
        }
        showEditDialog(target);
        // Clearing after opening the dialog means it opens at most once, even though every
        // successful list load calls handleAutoEdit.
        resetAutoEditExtras();
    }

    /**
     * Resets both fields and removes the extras from the intent, so a later readIntentExtras on
     * the same intent finds nothing.
     */
    private void resetAutoEditExtras() {
        autoEditCategoryId = "";
        autoEditCategoryTitle = "";
        Intent intent = getIntent();
        if (intent != null) {
            intent.removeExtra("auto_edit_category_id");
            intent.removeExtra("auto_edit_category_title");
        }
    }

    /**
     * 切换列表模式与编辑模式，并带动画显示或隐藏底部栏
     */
    private void applyEditMode() {
        // Entering edit mode swaps the edit button for the save button and collapses the bottom
        // panel; leaving reverses this.
        if (editMode) {
            binding.edit.setVisibility(View.GONE);
            binding.navEditSave.setVisibility(View.VISIBLE);
            hideBottomLayout();
        } else {
            // 退出编辑：根据当前数据刷新 edit 显示
            updateEditVisibility();
            binding.navEditSave.setVisibility(View.GONE);
            showBottomLayout();
        }
        // Long-press drag works only in edit mode. Refresh and load-more are disabled there, so a
        // reload cannot replace the rows mid-reorder. Example: with editMode false and noMoreData
        // true, refresh is on and load-more stays off.
        dragHelper.setLongPressDragEnabled(editMode);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        binding.smartRefresh.setEnableRefresh(!editMode);
        binding.smartRefresh.setEnableLoadMore(!editMode && !viewModel.noMoreData);
    }

    // 隐藏底部布局（带动画）
    private void hideBottomLayout() {
        // Already collapsed, so there is nothing to animate.
        if (binding.bottomLayout.getVisibility() == View.GONE) {
            return;
        }

        // 创建高度动画，从当前高度到0
        ValueAnimator animator = ValueAnimator.ofInt(binding.bottomLayout.getHeight(), 0);
        // Starts from the panel's current height, so a partially shown panel shrinks from where it
        // is.
        hideAnimator = animator;
        // Each frame writes the animated height into the layout params and reassigns them so the
        // layout is measured again.
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            android.view.ViewGroup.LayoutParams params = binding.bottomLayout.getLayoutParams();
            params.height = value;
            binding.bottomLayout.setLayoutParams(params);
        });

        // 动画持续时间
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());

        // 动画结束后设置为GONE
        animator.addListener(new AnimatorListenerAdapter() {
            // Also runs when the animation is cancelled, which leaves the panel GONE.
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.bottomLayout.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    private void showBottomLayout() {
        // A show during the collapse cancels it first, which sets the panel GONE.
        if (hideAnimator != null && hideAnimator.isRunning()) hideAnimator.cancel();
        // Because a cancelled collapse ends with the panel GONE, this return applies only to a
        // panel that was already shown.
        if (binding.bottomLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // 显示底部布局
        binding.bottomLayout.setVisibility(View.VISIBLE);

        // 获取显示时的高度
        int startValue = 0;
        // The panel grows to the fixed dp_98 dimension rather than to the height it had before it
        // collapsed.
        int endValue = DimenUtils.getDimensionPx(activityContext, com.ralvera.lib_common.R.dimen.dp_98, 0);

        // 设置初始高度为0
        android.view.ViewGroup.LayoutParams params = binding.bottomLayout.getLayoutParams();
        // Height is reset to 0 right after making the view visible, so the expansion starts from a
        // collapsed panel.
        params.height = startValue;
        binding.bottomLayout.setLayoutParams(params);

        // 创建高度动画
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            android.view.ViewGroup.LayoutParams layoutParams = binding.bottomLayout.getLayoutParams();
            layoutParams.height = value;
            binding.bottomLayout.setLayoutParams(layoutParams);
        });

        // 动画持续时间
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        animator.start();
    }

    /**
     * Finds the first adapter row whose id equals categoryId and removes it; when no row matches,
     * the list is left unchanged.
     */
    private void scrollToCategoryId(String categoryId) {
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NotesCategoryData && categoryId.equals(((NotesCategoryData) item).getId())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            adapter.removeAt(position);
            // A full rebind 500 ms after the removal refreshes the positions of the remaining
            // rows.
            new Handler().postDelayed(() -> adapter.notifyDataSetChanged(), 500);
        }
    }

    private void initBackCallback() {
        // Back in edit mode leaves edit mode without saving the new order; otherwise it closes the
        // screen.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (editMode) {
                    editMode = false;
                    applyEditMode();
                    return;
                }
                finish();
            }
        });
    }

    private void bindListeners() {
        binding.back.setOnClickListener(v -> finish());
        binding.edit.setOnClickListener(v -> {
            editMode = true;
            applyEditMode();
        });
        // Sends the adapter's current order to the view model; with no rows nothing is sent, and
        // edit mode stays on.
        binding.navEditSave.setOnClickListener(v -> {
            List<NotesCategoryData> list = adapter.getItems();
            if (list != null && !list.isEmpty()) {
                viewModel.sortCategories(list);
            }
        });

        // 添加按钮
        binding.addBtn.setOnClickListener(v -> showAddDialog());
        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            // Row taps do nothing while reordering.
            if (editMode) return;
            //编辑模式下点击 item 无动作
            NotesCategoryData item = (NotesCategoryData) quickAdapter.getItem(position);
            // 点击 item 进入备忘录列表
            Intent intent = new Intent(activityContext, NotesListActivity.class);
            // NotesListActivity receives the category through these two extras.
            intent.putExtra("categoryId", item.getId());
            intent.putExtra("categoryTitle", item.getTitle());
            startActivity(intent);
        });
        // The confirmation sheet reads the row at bind time, using the position captured from the
        // click.
        adapter.addOnItemChildClickListener(R.id.btnDelete, (quickAdapter, v, position) -> {
            CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
                @Override
                public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding b) {
                    NotesCategoryData item = (NotesCategoryData) quickAdapter.getItem(position);

                    // 标题超过20个字符时截断
                    String title = item.getTitle();
                    String truncatedTitle;
                    // Long titles are cut to their first 20 UTF-16 chars plus an ellipsis.
                    // Example: a 25-char title becomes 20 chars followed by "...", 23 chars in
                    // total.
                    if (title.length() > 20) {
                        truncatedTitle = title.substring(0, 20) + "...";
                    } else {
                        truncatedTitle = title;
                    }
                    b.tvTitle.setText(activityContext.getString(R.string.delete_alert_title_note_category));
                    // The title is wrapped so the quote marks and the warning keep their order in
                    // right-to-left layouts.
                    b.tvSubTitle.setText(RtlTextWrapper.wrapForRtl("「" + truncatedTitle + "」" + activityContext.getString(R.string.delete_alert_warning_note_category)));
                    b.tvSubTitle.setVisibility(View.VISIBLE);
                    b.btnPositive.setOnClickListener(btn -> {
                        // Deletion runs through the view model, and its outcome arrives through
                        // the delete-state observer.
                        viewModel.deleteCategory(item.getId());
                        dialog.dismiss();
                    });

                    b.btnNegative.setOnClickListener(btn -> {
                        dialog.dismiss();
                    });
                }
            }).setMaskColor(Color.parseColor("#99000000"));
        });
        adapter.addOnItemChildClickListener(R.id.btnEdit, (quickAdapter, v, position) -> {
            // 编辑按钮
            NotesCategoryData item = (NotesCategoryData) quickAdapter.getItem(position);
            // Works in either mode, because the edit button is part of the row layout.
            showEditDialog(item);
        });
        // Pull-to-refresh reloads from the first page; load-more asks the view model for the next
        // page.
        binding.smartRefresh.setOnRefreshListener(refreshLayout -> {
            viewModel.refresh();
        });
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            viewModel.loadNextPage();
        });
    }

    /**
     * Builds a new sheet on each call and keeps it in addDialog, so the observer dismisses the
     * most recent one.
     */
    private void showAddDialog() {
        // 使用 BottomDialog 执行底部弹出
        addDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogAddNotesCateBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View rootView, DialogAddNotesCateBinding binding) {
                // 清除Root上ViewDialogPadding
                DialogUtils.removeDialogPadding(dialog);
                // Kept so resetAddDialogState can restore this sheet's confirm button after a
                // failure.
                addBinding = binding;
                binding.confirmBtn.setOnClickListener(v -> {
                    // Names are trimmed, so an input of only spaces counts as empty and shows the
                    // placeholder hint as a toast.
                    String name = addBinding.nameEdit.getText().toString().trim();
                    if (name.isEmpty()) {
                        ToastUtils.showDefault(activityContext, getResources().getString(R.string.note_category_add_action_placeholder));
                        return;
                    }
                    // The confirm text is replaced by a spinner until the add state reports
                    // success or an error.
                    addBinding.confirmText.setVisibility(android.view.View.GONE);
                    addBinding.loading.setVisibility(android.view.View.VISIBLE);
                    viewModel.addCategory(name);
                });
                // 关闭按钮
                binding.dismiss.setOnClickListener(v -> dialog.dismiss());
                // The keyboard opens as soon as the sheet binds, so the user can type at once.
                showKeyboard(addBinding.nameEdit);
            }
        }).setAllowInterceptTouch(false).setRadius(DimenUtils.getDimensionPx(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32)).setMaskColor(Color.parseColor("#99000000")).setBackgroundColor(ContextCompat.getColor(activityContext, R.color.bottom_dialog_bg)).show();

    }

    /**
     * Reuses the add-category layout, with a new title and the field filled with the current name.
     */
    private void showEditDialog(NotesCategoryData item) {
        editingCategory = item;
        editDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogAddNotesCateBinding>() {
                    @Override
                    public void onBind(BottomDialog dialog, View view, DialogAddNotesCateBinding binding) {
                        // 清除Root上ViewDialogPadding
                        DialogUtils.removeDialogPadding(dialog);
                        editBinding = binding;
                        // 标题改为编辑
                        binding.title.setText(getString(R.string.note_category_edit_action_title));
                        // 填充已有名称
                        binding.nameEdit.setText(item.getTitle());
                        // 确认按钮
                        binding.confirmBtn.setOnClickListener(v -> {
                            String name = editBinding.nameEdit.getText().toString().trim();
                            if (name.isEmpty()) {
                                ToastUtils.showDefault(activityContext, getResources().getString(R.string.note_category_add_action_placeholder));
                                return;
                            }
                            editBinding.confirmText.setVisibility(View.GONE);
                            editBinding.loading.setVisibility(View.VISIBLE);
                            // The rename targets the id of the item passed in, not
                            // editingCategory.
                            viewModel.editCategory(item.getId(), name);
                        });
                        // 关闭按钮
                        binding.dismiss.setOnClickListener(v -> dialog.dismiss());
                        // 弹出键盘
                        showKeyboard(editBinding.nameEdit);
                    }
                })
                .setRadius(DimenUtils.getDimensionPx(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ContextCompat.getColor(activityContext, R.color.bottom_dialog_bg))
                .show();
    }

    private void dismissAddDialog() {
        // Does nothing if no add sheet is tracked.
        if (addDialog != null) {
            addDialog.dismiss();
            addDialog = null;
            addBinding = null;
        }
    }

    private void dismissEditDialog() {
        // Clears the sheet, its binding and the edited item together, so later edit results find
        // no stale dialog.
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
            editBinding = null;
            editingCategory = null;
        }
    }

    private void resetAddDialogState() {
        // Skipped when the sheet's binding has already been cleared.
        if (addBinding != null) {
            addBinding.confirmText.setVisibility(View.VISIBLE);
            addBinding.loading.setVisibility(View.GONE);
        }
    }

    private void resetEditDialogState() {
        // Skipped when the sheet's binding has already been cleared.
        if (editBinding != null) {
            editBinding.confirmText.setVisibility(View.VISIBLE);
            editBinding.loading.setVisibility(View.GONE);
        }
    }

    public void showKeyboard(EditText editText) {
        // A null field is ignored.
        if (editText == null) {
            return;
        }
        // Focus is requested before the soft input call, which targets the focused view;
        // SHOW_IMPLICIT is only a request, so the input method may decline to show.
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
