/*
 * Shows the user's saved phrases in a paged, pull-to-refresh list backed by SentenceViewModel, and
 * lets the user reorder, delete, add and edit them. setupViews wires things in a fixed order: the
 * view model is created before the adapter, because the adapter is seeded from
 * viewModel.getSentences(), and the adapter is created before the drag helper binds to it. The
 * editMode flag is the shared switch, and each path that changes it then calls updateEditMode to
 * bring the buttons, bottom bar, drag helper, adapter and refresh layout into line. Three LiveData
 * streams from the view model drive the screen: list state, sort state and delete state.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.SentenceViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySentenceBinding;
import com.ralvera.ime.databinding.DialogDeleteConfirmBinding;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.sentence.SentenceItemData;

import app.helper.StateViewHelper;

import app.media.DimenUtils;
import app.media.RtlTextWrapper;

import adapters.SentenceAdapter;

import java.util.List;

import draghelper.ItemDragHelper;

import draglistener.DragListener;

import compat.ColorUtils;

import viewholder.NoteViewHolder;

/**
 * 常用语列表页。
 *
 * <p>该页承担三块职责：列表状态管理、编辑模式/拖拽交互，以及删除确认弹窗。</p>
 * <p>SmartRefreshLayout + StateViewHelper 共同提供下拉刷新/上拉加载、错误态与空态展示；
 * 编辑态下会同时禁用刷新与加载更多。</p>
 */
public class SentenceActivity extends BaseActivity<ActivitySentenceBinding> {

    /**
     * Obtained through ViewModelProvider for this activity, so it survives configuration changes;
     * the observers below read its sentence list and noMore flag directly.
     */
    private SentenceViewModel viewModel;
    /**
     * Each place that changes this flag calls updateEditMode right afterwards; updateEditMode
     * itself only reads it.
     */
    private boolean editMode = false; // 编辑模式状态
    private ItemDragHelper dragHelper;
    private SentenceAdapter adapter;

    /**
     * 底部保存条使用高度动画收起，避免直接 `GONE` 带来的跳变。
     *
     * <p>hide 动画需要在动画更新中手动把 LayoutParams.height 变化到目标值。</p>
     */
    private void animateBottomLayoutHide() {
        // An already collapsed bar returns here, so a repeated hide does not start a second
        // animation from height 0.
        if (binding.bottomLayout.getVisibility() == View.GONE) return;

        // 通过高度动画从完全高度过渡到 0。
        ValueAnimator animator = ValueAnimator.ofInt(binding.bottomLayout.getHeight(), 0);
        // Each frame writes the animated value into LayoutParams.height and reassigns the params,
        // which is what makes the new height take effect.
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = binding.bottomLayout.getLayoutParams();
            params.height = value;
            binding.bottomLayout.setLayoutParams(params);
        });

        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar stays VISIBLE until this point, so a showBottomLayout call made during
                // the 300 ms collapse returns early at its VISIBLE check; that is why the end
                // callback calls it again when edit mode has already been left.
                binding.bottomLayout.setVisibility(View.GONE);
                // 若动画期间已退出编辑模式，则重新展开底部布局。
                if (!editMode) showBottomLayout();
            }
        });
        animator.start();
    }

    @Override
    protected ActivitySentenceBinding createBinding() {
        return ActivitySentenceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setupStatusBar();
        // Order matters: setupRecyclerView reads viewModel, setupDragHelper binds the adapter
        // created in setupRecyclerView, and setupListeners attaches listeners to that same
        // adapter.
        setupViewModel();
        setupRecyclerView();
        setupDragHelper();
        setupListeners();
        setupBackPress();
        observeViewModel();

        // The state view already shows loading from setupViewModel, and it stays that way until
        // the list-state observer reports a result.
        loadData();
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(SentenceViewModel.class);
        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        binding.stateView.showLoading();
        // The retry button on the error view reruns the same first-page fetch that loadData uses.
        binding.stateView.setOnRetryClickListener(() -> viewModel.refresh());
    }

    /**
     * Must run after setupRecyclerView: it attaches to binding.recyclerView and binds the adapter
     * field, which would still be null otherwise.
     */
    private void setupDragHelper() {

        // Only vertical drags are allowed, and long-press dragging is off; editMode is false at
        // this point, so dragging starts disabled and updateEditMode turns it on and off later.
        dragHelper = new ItemDragHelper()
                .setDragFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN)  // 只支持上下拖拽
                .setSwipeFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                .setLongPressDragEnabled(false)  // 不支持长按拖拽触发
                .setDragEnabled(editMode);  // 初始设置，后续在编辑模式切换时更新

        // 创建拖拽监听器（未注册）
        DragListener dragListener = new DragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
                // 拖拽开始
                NoteViewHolder vh = (NoteViewHolder) holder;
                // Fades the lifted row's background from light grey to white over 300 ms;
                // onItemDragEnd runs the reverse fade.
                ValueAnimator animator = ValueAnimator.ofArgb(
                        Color.rgb(245, 245, 245),
                        Color.WHITE
                );
                animator.addUpdateListener(animation -> vh.itemView.setBackgroundColor((int) animation.getAnimatedValue()));
                animator.setDuration(300);
                animator.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder fromHolder, int fromPos, RecyclerView.ViewHolder toHolder, int toPos) {
                // 拖拽移动
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                // 拖拽结束
                NoteViewHolder vh = (NoteViewHolder) holder;
                // Casting null succeeds in Java, so this check after the cast is what stops the
                // fade when no holder is given.
                if (vh == null) return;
                ValueAnimator animator = ValueAnimator.ofArgb(
                        Color.WHITE,
                        Color.rgb(245, 245, 245)
                );
                animator.addUpdateListener(animation -> vh.itemView.setBackgroundColor((int) animation.getAnimatedValue()));
                animator.setDuration(300);
                animator.start();
            }
        };

        // 初始化
        dragHelper.attachToRecyclerView(binding.recyclerView)
                .bindAdapter(adapter);
    }

    private void setupRecyclerView() {
        // onListUpdated never calls setList again; after each successful load it only calls
        // notifyDataSetChanged.
        adapter = new SentenceAdapter();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        binding.recyclerView.setAdapter(adapter);

        // 初始数据
        adapter.setList(viewModel.getSentences());
    }

    private void setupStatusBar() {
        // Dark status-bar text and navigation icons are used on the light theme and light ones on
        // the dark theme.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
    }

    private void loadData() {
        viewModel.refresh();
    }

    /**
     * Callers set editMode first and then call this method.
     */
    private void updateEditMode() {
        if (editMode) {
            binding.edit.setVisibility(View.GONE);
            binding.navEditSave.setVisibility(View.VISIBLE);
            // 隐藏底部布局
            animateBottomLayoutHide();

        } else {
            // On exit, the edit button comes back only if there are rows, rather than
            // unconditionally.
            updateEditButtonVisibility();
            binding.navEditSave.setVisibility(View.GONE);
            // 显示底部布局
            showBottomLayout();
        }

        // The drag helper follows the flag, so rows can be reordered only in edit mode.
        dragHelper.setDragEnabled(editMode);

        // 通知适配器进入/退出编辑模式
        adapter.setEditMode(editMode);
        // A full rebind makes every visible row redraw in its new mode.
        adapter.notifyDataSetChanged();

        // 编辑态下禁用下拉刷新与加载更多。
        binding.smartRefresh.setEnableRefresh(!editMode);
        // On exit load-more is enabled only while the ViewModel still reports more pages.
        binding.smartRefresh.setEnableLoadMore(!editMode && !viewModel.noMore);
    }

    /**
     * Finds the row whose id equals sentenceId by a linear scan and removes it; no match leaves
     * the list as it is. For example, with ids [a, b, c] and sentenceId b, position 1 is found and
     * that row is removed. sentenceId must be non-null, because equals is called on it; the delete
     * observer checks this before calling.
     */
    private void scrollToSentence(String sentenceId) {
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SentenceItemData && sentenceId.equals(((SentenceItemData) item).getId())) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            int finalPosition = position;
            adapter.removeAt(finalPosition);
            // The Handler binds to the current thread's looper, which is the main thread here
            // because LiveData observers run there; the full rebind comes 500 ms after the
            // removal.
            new Handler().postDelayed(() -> adapter.notifyDataSetChanged(), 500);
        }
    }

    private void setupBackPress() {
        // 返回键拦截

        getOnBackPressedDispatcher().addCallback(
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // In edit mode, back only leaves edit mode, and sortSentences is not
                        // called, so the new order is not submitted; otherwise the page closes.
                        if (editMode) {
                            editMode = false;
                            updateEditMode();
                        } else {
                            finish();
                        }
                    }
                });


    }

    private void setupListeners() {
        // 返回按钮
        binding.back.setOnClickListener(v -> finish());



        // edit按钮
        binding.edit.setOnClickListener(v -> {
            editMode = true;
            updateEditMode();
        });

        // navEditSave按钮
        binding.navEditSave.setOnClickListener(v -> {
            // 编辑模式保存：提交当前列表排序。
            List sentences = adapter.getData();
            // An empty list sends no sort request and stays in edit mode; otherwise edit mode is
            // left only once the sort-state observer reports success.
            if (sentences != null && !sentences.isEmpty()) {
                viewModel.sortSentences(sentences);
            }
            
        });

        // addBtn按钮
        binding.addBtn.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, SentenceAddActivity.class);
            // The first callback runs autoRefresh, which fires the refresh listener below and
            // reloads the first page; the second callback does nothing.
            startActivityWithCallbacks(intent, () -> {
                binding.smartRefresh.autoRefresh();
            }, () -> {
            });
        });

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Taps are ignored in edit mode, so a row cannot open the editor during reordering.
            if(editMode) return;
            SentenceItemData item= (SentenceItemData) quickAdapter.getItem(position);
            Intent intent = new Intent(activityContext, SentenceEditActivity.class);
            intent.putExtra("sentenceId", item.getId());
            intent.putExtra("sentenceContent", item.getText());
            intent.putExtra("sentenceKeyword", item.getShort_title());
            startActivityWithCallbacks(intent, () -> {
                binding.smartRefresh.autoRefresh();
            }, () -> {
            });

        });
        adapter.setOnItemChildClickListener(R.id.btnDelete, (quickAdapter, view, position) -> {
            CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
                @Override
                public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding binding) {
                    // The item is read by position when the dialog binds, so it is the row that
                    // was at that position when the button was tapped.
                    SentenceItemData item= (SentenceItemData) quickAdapter.getItem(position);
                    // 提取常用语名称：如果内容超过20字符，显示前20个字符 + "..."
                    String sentenceName = item.getText();
                    // For example, a 25-character text keeps its first 20 characters plus "...";
                    // 20 characters or fewer are shown whole.
                    if (sentenceName.length() > 20) {
                        sentenceName = sentenceName.substring(0, 20) + "...";
                    }

                    binding.tvTitle.setText(ColorUtils.getString(activityContext, R.string.delete_alert_title_sentences));
                    String formattedText = "「" + sentenceName + "」" + ColorUtils.getString(activityContext, R.string.delete_alert_warning_global);
                    binding.tvSubTitle.setText(RtlTextWrapper.wrapForRtl(formattedText));
                    binding.tvSubTitle.setVisibility(View.VISIBLE);

                    //确认
                    binding.btnPositive.setOnClickListener(button -> {
                        // The dialog closes straight away, and the progress and result of the
                        // delete come back through the delete state to HighlightObserver.
                        viewModel.deleteSentence2(item.getId());
                        dialog.dismiss();
                    });
                    //取消
                    binding.btnNegative.setOnClickListener(button -> dialog.dismiss());
                }
            }).setMaskColor(Color.parseColor("#99000000"));

        });

        adapter.setOnItemChildClickListener(R.id.btnEdit, (quickAdapter, view, position) -> {
            // Leaves edit mode first, so any reordering that was not saved is not submitted, and
            // then opens the editor just as a tap outside edit mode does.
            editMode = false;
            updateEditMode();
            SentenceItemData item= (SentenceItemData) quickAdapter.getItem(position);
            Intent intent = new Intent(activityContext, SentenceEditActivity.class);
            intent.putExtra("sentenceId", item.getId());
            intent.putExtra("sentenceContent", item.getText());
            intent.putExtra("sentenceKeyword", item.getShort_title());
            startActivityWithCallbacks(intent, () -> {
                binding.smartRefresh.autoRefresh();
            }, () -> {
            });
        });


        // 下拉刷新
        binding.smartRefresh.setOnRefreshListener(refreshLayout -> {
            viewModel.refresh();
        });

        // 上拉加载更多
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            // This fires only while load-more is enabled, which updateEditMode and onListUpdated
            // limit to times when noMore is false.
            viewModel.loadNextPage();
        });
    }

    private void observeViewModel() {
        viewModel.getListState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            private void handleState(UiState state) {
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {
                    // 加载中
                    if (viewModel.getSentences().isEmpty()) {
                        // The loading overlay covers the screen only on a first load; when rows
                        // are already shown, they stay visible.
                        binding.stateView.showLoading();
                    }
                } else if (state instanceof UiState.EmptyState) {
                    // 空状态
                    if (viewModel.getSentences().isEmpty()) {
                        binding.stateView.showEmpty();
                        // 无内容时隐藏编辑按钮
                        updateEditButtonVisibility();
                    } else {
                        // An empty result while the list still holds rows keeps the content view.
                        binding.stateView.showContent();
                    }
                    // Both finish calls run for each result, so whichever indicator is running,
                    // refresh or load-more, gets stopped.
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                } else if (state instanceof UiState.ErrorState) {
                    // 错误状态
                    // With rows already loaded, an error leaves the list in place.
                    if (viewModel.getSentences().isEmpty()) {
                        // A load that fails while rows are already loaded leaves the list in
                        // place, and only the indicators are stopped.
                        binding.stateView.showError();
                    }
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                } else if (state instanceof UiState.SuccessState) {
                    // 成功状态
                    binding.stateView.showContent();
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();

                    // Content is shown before onListUpdated rebinds the rows and re-checks the
                    // edit button.
                    onListUpdated(viewModel.getSentences());
                }
            }
        });

        viewModel.getSortState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            private void handleState(UiState state) {
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {
                    // 加载中
                    LoadingDialog.showLoading();
                } else if (state instanceof UiState.SuccessState) {
                    // 成功状态
                    LoadingDialog.dismissLoading();
                    // A successful sort leaves edit mode and then reloads the list through
                    // autoRefresh, so the rows come back in their saved order.
                    editMode = false;
                    updateEditMode();
                    binding.smartRefresh.autoRefresh();
                } else if (state instanceof UiState.ErrorState) {
                    LoadingDialog.dismissLoading();
                    UiState.ErrorState errorState = (UiState.ErrorState) state;
                    // Appending "" turns a null message into the text "null", so the toast is
                    // never given a null string.
                    ToastUtils.showError(activityContext, errorState.getMessage() + "");
                }
            }
        });

        // The delete stream uses a named static observer that holds this activity and reaches its
        // private members directly.
        viewModel.getDeleteState().observe(this, new HighlightObserver(this));
    }

    /**
     * 以高度动画展开底部布局
     */
    private void showBottomLayout() {

        // A VISIBLE bar is either fully shown or still collapsing, and in both cases nothing is
        // started here; the hide animation's end callback covers the collapsing case.
        if (binding.bottomLayout.getVisibility() == View.VISIBLE) return;
        binding.bottomLayout.setVisibility(View.VISIBLE);

        // 计算完全展开所需的高度
        int targetHeight = DimenUtils.getDimenPx(activityContext, com.ralvera.lib_common.R.dimen.dp_98, 0);

        // 确保当前高度为 0
        ViewGroup.LayoutParams params = binding.bottomLayout.getLayoutParams();
        // Height is forced to 0 before the bar lays out, so the expansion always starts collapsed
        // rather than from its earlier size, and grows to the dp_98 dimension in pixels.
        params.height = 0;
        binding.bottomLayout.setLayoutParams(params);

        // 从 0 高度变化到完全高度
        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams currentParams = binding.bottomLayout.getLayoutParams();
            currentParams.height = value;
            binding.bottomLayout.setLayoutParams(currentParams);
        });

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
     * 更新编辑按钮显示状态：只有在有内容时才显示
     */
    private void updateEditButtonVisibility() {
        // 有内容时显示编辑按钮，没内容则隐藏
        boolean shouldShowEdit = true;
        // The button is hidden only when both the adapter and the view model's list are empty;
        // rows in either one keep it visible.
        if (adapter.getItemCount() <= 0
                && viewModel.getSentences().isEmpty()

        ) {
            shouldShowEdit = false;
        }
        binding.edit.setVisibility(shouldShowEdit ? View.VISIBLE : View.GONE);
    }

    private void onListUpdated(List<?> items) {

        // The view model's noMore flag decides, after each successful load, whether the load-more
        // footer stays active.
        if (viewModel.noMore) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }

        // 通知适配器数据变化
        adapter.notifyDataSetChanged();

        // 在数据加载完成后更新编辑按钮的显示状态
        updateEditButtonVisibility();
    }

    /**
     * Handles the delete stream: it shows a loading dialog while the delete is pending, and on
     * success takes the deleted id from the state data, removes that row, and checks 100 ms later
     * whether the list has become empty.
     */
    static class HighlightObserver implements Observer<UiState> {
        final SentenceActivity activity;

        HighlightObserver(SentenceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(UiState state) {
            handleResult(state);
        }

        private void handleResult(UiState state) {
            if (state == null) return;

            if (state instanceof UiState.LoadingState) {
                // 加载中
                LoadingDialog.showLoading();
            } else if (state instanceof UiState.SuccessState) {
                // 成功状态
                LoadingDialog.dismissLoading();
                // The success data must be a String id; a null id skips both the removal and the
                // empty check.
                String newItemId = (String) ((UiState.SuccessState) state).getData();
                if (newItemId != null) {
                    activity.scrollToSentence(newItemId);

                    // 延迟检查列表是否已为空
                    new Handler().postDelayed(() -> {
                        // Either the adapter or the view model list being empty counts as empty;
                        // edit mode is then left and the empty view is shown, before the 500 ms
                        // rebind from scrollToSentence runs.
                        if (activity.adapter.getItemCount() == 0 || activity.viewModel.getSentences().isEmpty()) {

                            // 退出编辑模式
                            activity.editMode = false;
                            activity.updateEditMode();

                            activity.binding.stateView.showEmpty();
                        }
                    }, 100);
                }
            } else if (state instanceof UiState.ErrorState) {
                LoadingDialog.dismissLoading();
                UiState.ErrorState errorState = (UiState.ErrorState) state;
                // Appending "" keeps a null message from reaching the toast as null.
                ToastUtils.showError(activity.activityContext, errorState.getMessage() + "");
            }
        }
    }
}
