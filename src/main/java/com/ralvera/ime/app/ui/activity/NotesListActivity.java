/*
 * Shows a paged, refreshable list of notes for one category, whose id and title come from the
 * launching intent, and keeps it in step with NotesViewModel by observing its list, sort and
 * delete states as UiState values. setupViews wires everything in a fixed order: the view model
 * comes before the RecyclerView, because the adapter is seeded with the view model's notes, and
 * the RecyclerView comes before the drag helper, which binds that adapter. The shared editMode
 * flag is set first by the edit button, the back handler or an observer, and then toggleEditMode
 * applies it to the buttons, bottom panel, dragging, adapter and refresh layout. Saving sends the
 * adapter's checked items to sortNotes. Deleting goes through a confirm dialog and deleteNote,
 * after which the delete observer removes the row by id.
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.NotesViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySentenceBinding;
import com.ralvera.ime.databinding.DialogDeleteConfirmBinding;
import com.ralvera.lib_common.data.notes.NotesInfoData;

import app.helper.StateViewHelper;

import app.media.DimenUtils;
import app.media.RtlTextWrapper;

import adapters.NotesAdapter;

import java.util.List;

import draghelper.ItemDragHelper;

import draglistener.DragListener;

import compat.ColorUtils;

import viewholder.NoteViewHolder;

/**
 * 笔记列表
 */
public class NotesListActivity extends BaseActivity<ActivitySentenceBinding> {

    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this activity and survives
     * configuration changes.
     */
    private NotesViewModel viewModel;
    private NotesAdapter adapter;
    /**
     * Read by toggleEditMode; every caller sets this flag first and then calls toggleEditMode to
     * apply it.
     */
    private boolean editMode = false;
    private String categoryId; //接收传递的分类ID
    private String categoryTitle; //接收传递的分类标题
    private ItemDragHelper dragHelper;
    /**
     * Holds the most recent collapse animation so that showBottomLayout can cancel it if it is
     * still running.
     */
    private ValueAnimator hideAnimator;

    @Override
    protected ActivitySentenceBinding createBinding() {
        return ActivitySentenceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        //获取传递的分类ID
        categoryId = getIntent().getStringExtra("categoryId");

        // 获取传递的分类标题
        categoryTitle = getIntent().getStringExtra("categoryTitle");

        // Order matters: setupRecyclerView needs viewModel, setupDragHelper needs the adapter, and
        // setupListeners registers a click listener on that adapter.
        setupStatusBar();
        setupViewModel();
        setupRecyclerView();
        setupDragHelper();
        setupListeners();
        setupBackPressed();
        observeViewModel();
        // Starts the first page load while the state view is already showing the loading screen
        // set in setupViewModel.
        loadData();
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void setupStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
    }

    /**
     * 初始化 ViewModel 与状态视图
     */
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(NotesViewModel.class);
        // categoryId is passed on as read, so it is null when the intent carries no such extra.
        viewModel.setCategoryId(categoryId); //设置分类ID

        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        binding.stateView.showLoading();

        // 设置重试监听器
        binding.stateView.setOnRetryClickListener(()-> viewModel.refresh());
        // Uses a fixed default title when no categoryTitle extra was supplied.
        binding.title.setText(categoryTitle == null ? "笔记列表" : categoryTitle);
        binding.bottomAddText.setText(getString(R.string.note_list_bottom_add) );
    }

    /**
     * 设置 RecyclerView 的拖拽功能
     */
    private void setupDragHelper() {
        // editMode is false at startup, so dragging stays off until toggleEditMode turns it on.
        dragHelper = new ItemDragHelper()
                .setDragFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN)           // 设置拖拽方向 上下
                .setSwipeFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)         // 设置滑动方向为左右
                .setLongPressDragEnabled(false)       // 关闭长按拖拽
                .setDragEnabled(editMode);           // 仅在编辑模式下可拖拽

        // 该监听器只被创建，未注册到拖拽助手
        new DragListener() {
            // 拖动开始时的回调
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                NoteViewHolder holder = (NoteViewHolder) viewHolder;
                // 背景色渐变动画
                ValueAnimator colorAnim = ValueAnimator.ofArgb(
                        Color.rgb(245, 245, 245),
                        Color.WHITE
                );
                colorAnim.addUpdateListener(animator ->
                        holder.itemView.setBackgroundColor((Integer) animator.getAnimatedValue())
                );
                colorAnim.setDuration(300);
                colorAnim.start();
            }
            // 拖动过程中的回调
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder src, int from, RecyclerView.ViewHolder target, int to) {
            }
            // 拖动结束时的回调
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                NoteViewHolder holder = (NoteViewHolder) viewHolder;
                if (holder == null) return;
                ValueAnimator colorAnim = ValueAnimator.ofArgb(Color.WHITE, Color.rgb(245, 245, 245));
                colorAnim.addUpdateListener(animator -> holder.itemView.setBackgroundColor((Integer) animator.getAnimatedValue()));
                colorAnim.setDuration(300);
                colorAnim.start();
            }
        };
        // Runs after setupRecyclerView, so the adapter bound here is the one already attached to
        // the RecyclerView.
        dragHelper.attachToRecyclerView(binding.recyclerView).bindAdapter(adapter);
    }
    /**
     * 设置 RecyclerView
     */
    private void setupRecyclerView() {
        adapter = new NotesAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        binding.recyclerView.setAdapter(adapter);
        // Seeds the adapter with the view model's list; later updates redraw through refreshList
        // instead of calling setNotes again.
        adapter.setNotes(viewModel.getNotes());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        viewModel.refresh();
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // With editMode true the edit button is hidden, save is shown and the bottom panel
        // collapses. With false, the edit button returns only if there is data, save is hidden and
        // the panel expands.
        if (editMode) {
            binding.edit.setVisibility(View.GONE);
            binding.navEditSave.setVisibility(View.VISIBLE);
            hideBottomLayout();
        } else {
            updateEditButtonVisibility();
            binding.navEditSave.setVisibility(View.GONE);
            showBottomLayout();
        }
        // Drag, the adapter's edit mode and its redraw all follow the same flag, so they change
        // together in one call.
        dragHelper.setDragEnabled(editMode); // 设置是否能拖动
        adapter.setEditMode(editMode);
        adapter.refreshList();

        // Pull-to-refresh and load-more are off while editing. Leaving edit mode turns load-more
        // back on unless noMoreData is set.
        binding.smartRefresh.setEnableRefresh(!editMode);
        binding.smartRefresh.setEnableLoadMore(!editMode && !viewModel.noMoreData);
    }
    /**
     * 隐藏底部控制面板
     */
    private void hideBottomLayout() {
        // Returns early when the panel is already GONE, so repeated hides do not start a collapse
        // from zero height.
        if (binding.bottomLayout.getVisibility() == View.GONE) return;

        // Collapses from the current measured height down to 0; for example, a 98 dp panel shrinks
        // to nothing over 300 ms.
        int startHeight = binding.bottomLayout.getHeight();
        int endHeight = 0;

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        hideAnimator = animator;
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
                // Ending or cancelling the animator both reach this callback, so the panel ends up
                // GONE in either case.
                binding.bottomLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
    /**
     * 根据ID移除列表项并更新UI
     */
    private void removeItemById(String id) {
        //根据ID查找笔记并移除
        int position = -1;
        // Linear scan by id; only NotesInfoData items can match, and position stays -1 when
        // nothing matches, so nothing is removed.
        for (int i = 0; i <adapter.getItemCount(); i++) {
            Object sentence = adapter.getItem(i);
            if (sentence instanceof NotesInfoData && id.equals(((NotesInfoData) sentence).getId())) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            //从适配器中移除数据
            adapter.removeItem(position);

            //更新列表显示，添加延迟确保UI流畅更新
            new Handler().postDelayed(() -> {
                // The full redraw runs 500 ms after the single-item removal.
                adapter.refreshList(); //更新显示
            }, 500);
        }
    }
    /**
     * 处理返回键
     */
    private void setupBackPressed() {
        // The callback is always enabled: in edit mode Back only leaves edit mode, and otherwise
        // it closes the page.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (editMode) {
                    editMode = false;
                    toggleEditMode(); //退出编辑模式
                } else {
                    finish(); //关闭当前页面
                }
            }
        });
    }

    private void setupListeners() {
        // 返回按钮
        binding.back.setOnClickListener(v -> finish());

        // 编辑按钮
        binding.edit.setOnClickListener(v -> {
            editMode = true;
            toggleEditMode(); // 切换到编辑模式
        });

        //保存按钮
        binding.navEditSave.setOnClickListener(view -> {
            // Only the checked items are sent for sorting; a null or empty list does nothing and
            // edit mode stays on.
            List<NotesInfoData> currentList = adapter.getCheckedItems();

            if (currentList != null && !currentList.isEmpty()) {
                // The result arrives through the sort-state observer, which shows the outcome and
                // leaves edit mode on success.
                viewModel.sortNotes(currentList);
            }

        });
        //添加
        binding.addBtn.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, NotesAddActivity.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryTitle", categoryTitle);

            // When the add screen reports success, autoRefresh triggers the refresh listener,
            // which reloads the list through viewModel.refresh.
            startActivityWithCallbacks(intent,
                    () -> {
                        binding.smartRefresh.autoRefresh();
                    },
                    () -> {

                    });
        });

        //列表点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on rows are ignored while editing, so only the delete buttons respond.
            if (editMode) return;
            NotesInfoData notes = (NotesInfoData) adapter.getItem(position);

            Intent intent = new Intent(activityContext, NotesEditActivity.class);
            // Id, title and content are all passed so the edit screen can show the note without
            // loading it again.
            intent.putExtra("notesId", notes.getId());
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryTitle", categoryTitle);
            intent.putExtra("notesTitle", notes.getTitle());
            intent.putExtra("notesContent", notes.getContent());


            startActivityWithCallbacks(intent,
                    () -> {
                        // Same reload path as after adding: autoRefresh leads to
                        // viewModel.refresh.
                        binding.smartRefresh.autoRefresh();
                    },
                    () -> {

                    });
        });

        //编辑列表删除项
        adapter.setChildClickListener(R.id.btnDelete, (adapter, view, position) -> {
            CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
                @Override
                public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding binding) {
                    // The note is looked up by the clicked position when the dialog binds its
                    // view.
                    NotesInfoData sentence = (NotesInfoData) adapter.getItem(position);

                    // 获取笔记标题
                    String content = sentence.getTitle();

                    // 如果内容过长，截取一部分
                    if (content.length() > 20) {
                        // Long titles are cut to 20 characters; for example, a 25-character title
                        // shows its first 20 characters followed by "...".
                        content = content.substring(0, 20) + "...";
                    }


                    binding.tvTitle.setText(ColorUtils.getString(activityContext,R.string.delete_alert_title_note_list));


                    // The shortened title is set in corner brackets ahead of the localized warning
                    // text.
                    String fullText = "「" + content + "」" +  ColorUtils.getString(activityContext,R.string.delete_alert_warning_global);



                    // 处理RTL文本
                    fullText = RtlTextWrapper.wrapForRtl(fullText);

                    binding.tvSubTitle.setText(fullText);
                    binding.tvSubTitle.setVisibility(View.VISIBLE);
                    binding.btnPositive.setOnClickListener(v12 -> {
                        // 执行删除操作
                        viewModel.deleteNote(sentence.getId());
                        dialog.dismiss();

                    });

                    binding.btnNegative.setOnClickListener(v1 -> dialog.dismiss());
                }
            }).setMaskColor(Color.parseColor("#99000000")); // 60%不透明度的黑色

        });

        // 刷新加载监听
        binding.smartRefresh.setOnRefreshListener(refreshLayout -> viewModel.refresh());
        // Paging is driven by the view model; its list state then finishes the load-more and
        // updates the adapter.
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> viewModel.loadNextPage());
    }

    /**
     * 观察 ViewModel 数据变化
     */
    private void observeViewModel() {
        // Bound to this activity's lifecycle, so updates are delivered only while it is active.
        viewModel.getListState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleListState(state);
            }

            private void handleListState(UiState state) {
                if (state == null) return;
                // The full-page loader appears only when the list is empty; while content exists,
                // the refresh layout shows progress.
                if (state instanceof UiState.LoadingState) {
                    // 如果是初次加载，显示加载状态
                    if (viewModel.getNotes().isEmpty()) {
                        binding.stateView.showLoading();
                    }
                    // 加载更多时不显示整页loading，由SmartRefreshLayout处理
                } else if (state instanceof UiState.SuccessState) {
                    // 成功，显示内容
                    binding.stateView.showContent();
                    // Both finish calls run because either a pull-to-refresh or a load-more may
                    // have started the request.
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                    onListUpdated(viewModel.getNotes());

                } else if (state instanceof UiState.ErrorState) {
                    // 错误状态
                    if (viewModel.getNotes().isEmpty()) {
                        // Retry is offered only when there is nothing to show; otherwise existing
                        // rows stay visible after a failed refresh or page load.
                        binding.stateView.showRetry();
                    } else {
                        binding.stateView.showContent();
                    }
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                } else if (state instanceof UiState.EmptyState) {
                    // 空状态
                    if (viewModel.getNotes().isEmpty()) {
                        // The edit button is re-evaluated here so it disappears when the category
                        // has no notes.
                        binding.stateView.showEmpty();
                        // With no notes from either the adapter or the view model, this hides the
                        // edit button.
                        updateEditButtonVisibility();
                    } else {
                        binding.stateView.showContent();
                    }
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                }
            }
        });

        //观察排序状态
        viewModel.getSortState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleSortState(state);
            }

            private void handleSortState(UiState state) {
                // A null state is ignored, as in the other two observers.
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {
                    // 显示加载对话框
                    LoadingDialog.showLoadingWithMessage("正在保存排序...");
                } else if (state instanceof UiState.SuccessState) {
                    // 关闭加载对话框
                    LoadingDialog.dismissLoading();

                    PopTip.show("排序保存成功");

                    // 退出编辑模式并刷新列表
                    editMode = false;
                    // editMode is cleared before toggleEditMode, so the edit UI is torn down;
                    // autoRefresh then reloads the list in its saved order.
                    toggleEditMode();

                    binding.smartRefresh.autoRefresh();

                } else if (state instanceof UiState.ErrorState) {
                    // 关闭加载对话框
                    LoadingDialog.dismissLoading();

                    // 显示错误信息
                    UiState.ErrorState errorState = (UiState.ErrorState) state;
                    // On failure the loading dialog closes but edit mode stays on, so the user can
                    // try saving again.
                    PopTip.show("排序保存失败: " + errorState.getMessage());
                }
            }
        });

        // 观察删除状态
        viewModel.getDeleteState().observe(this, new DeleteObserver());
    }

    /**
     * Reacts to delete results: shows progress, removes the row on success and reports errors as a
     * tip.
     */
    private class DeleteObserver implements Observer<UiState> {
        @Override
        public void onChanged(UiState state) {
            handleDeleteState(state);
        }
        private void handleDeleteState(UiState state) {
            if (state == null) return;

            if (state instanceof UiState.LoadingState) {
                // 显示加载对话框
                LoadingDialog.showLoadingWithMessage("正在删除...");
            } else if (state instanceof UiState.SuccessState) {
                // 关闭加载对话框
                LoadingDialog.dismissLoading();

                PopTip.show("删除成功");

                UiState.SuccessState successState = (UiState.SuccessState) state;
                // The success payload is expected to be the deleted note's id as a String; when it
                // is null, only the tip is shown.
                String deletedId = (String) successState.getData();
                if (deletedId != null) {
                    // 只在删除成功时才处理UI更新
                    removeItemById(deletedId);
                    // This check runs after 100 ms, before the 500 ms redraw in removeItemById. If
                    // either the adapter or the view model has no notes left, it leaves edit mode
                    // and shows the empty view.
                    new Handler().postDelayed(() -> {
                        if (adapter.getItemCount() == 0 || viewModel.getNotes().isEmpty()) {
                            editMode = false;
                            toggleEditMode();
                            binding.stateView.showEmpty();
                        }
                    }, 100);
                }
            } else if (state instanceof UiState.ErrorState) {
                // 关闭加载对话框
                LoadingDialog.dismissLoading();

                // 显示错误信息
                UiState.ErrorState errorState = (UiState.ErrorState) state;
                // On failure the list is left unchanged.
                PopTip.show("删除失败: " + errorState.getMessage());
            }
        }
    }


    /**
     * 展开底部控制面板
     */
    private void showBottomLayout() {
        // The collapse animation keeps the panel VISIBLE until it ends. A show requested during a
        // collapse cancels it first, which sets the panel GONE, so the expansion below still runs.
        if (hideAnimator != null && hideAnimator.isRunning()) hideAnimator.cancel();
        // Returns early when the panel is already visible, so expanding twice does not restart
        // from zero.
        if (binding.bottomLayout.getVisibility() == View.VISIBLE) return;

        // The panel is made visible and forced to zero height before animating, so it grows from
        // nothing instead of flashing at full size.
        binding.bottomLayout.setVisibility(View.VISIBLE);

        int startHeight = 0;
        // The target height comes from the dp_98 dimension resource, read through DimenUtils.
        int endHeight = DimenUtils.getDimenPx(activityContext, com.ralvera.lib_common.R.dimen.dp_98,0);

        //确保初始高度为0
        ViewGroup.LayoutParams params = binding.bottomLayout.getLayoutParams();
        params.height = 0;
        binding.bottomLayout.setLayoutParams(params);

        //开始展开动画
        ValueAnimator anim = ValueAnimator.ofInt(startHeight, endHeight);
        anim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams p = binding.bottomLayout.getLayoutParams();
            p.height = value;
            binding.bottomLayout.setLayoutParams(p);
        });
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        anim.start();
    }
    /**
     * 有数据时显示编辑按钮
     */
    private void updateEditButtonVisibility() {
        // The edit button shows when either the adapter or the view model holds any note.
        int visibility = (adapter.getItemCount() > 0 || !viewModel.getNotes().isEmpty()) ? View.VISIBLE : View.GONE;
        binding.edit.setVisibility(visibility);
    }

    private void onListUpdated(List<NotesInfoData> currentList) {
        // Load-more is enabled only while noMoreData is false, after each successful list update.
        if (viewModel.noMoreData) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }
        //使用adapter的refreshList方法
        adapter.refreshList();
        //更新编辑按钮状态
        updateEditButtonVisibility();
    }

}
