/*
 * Runs a home screen with four parts: a collapsing header whose background image scrolls with the
 * app bar and stretches while pulled, a row of feature shortcuts, a two-column staggered feed
 * filled from HomeWithAdsViewModel, and a bottom login bar that slides in and out. setupViews
 * wires all of this once the binding exists. It registers the app bar offset listener, posts a
 * runnable that sizes the background to the app bar, observes the view model state to switch the
 * state view, and then asks for the first page. The login bar methods share loginBarAnimating and
 * the single showLoginBarTask runnable, so a hide can cancel a show that is still waiting.
 * onDestroyView removes both posted runnables before handing off to the base class.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.CameraActivity;
import com.ralvera.ime.app.ui.activity.DpiTestActivity;
import com.ralvera.ime.app.ui.activity.EmojiListActivity;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.app.ui.activity.NotesActivity;
import com.ralvera.ime.app.ui.activity.SkinListActivity;
import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.ui.dialog.PrivacyPolicyDialog;
import com.ralvera.ime.app.viewmodel.HomeWithAdsViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.FragmentHomeBinding;
import com.ralvera.ime.util.LoginUtils;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.layout_manager.WrapContentStaggeredGridLayoutManager;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import adapter.ItemAdapter;

import base.BaseBindingFragment;

import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;

import drawable.BitmapBackgroundDrawable;

import event.LoginStateEvent;
import event.MenuEvent;

import app.helper.PrivacyGuard;
import app.helper.StateViewHelper;

import app.adapter.item.AdItem;
import app.adapter.item.EmptyCardDelegate;
import app.adapter.item.ThemeDelegate;
import app.adapter.item.ThemeItem;

import java.util.List;

import logging.Logger;

import app.media.DimenUtils;

public class HomeFragment extends BaseBindingFragment<FragmentHomeBinding> {
    private ItemAdapter adapter;
    /**
     * Built once in setupViews from the top image, and set again as the background after the view
     * is resized to the app bar height.
     */
    BitmapBackgroundDrawable topBgDrawable;
    WrapContentStaggeredGridLayoutManager layoutManager;
    private HomeWithAdsViewModel viewModel;
    private LoginUtils loginUtils;
    /**
     * True while the app bar is fully collapsed; offset callbacks come on every scroll step, so
     * the menu bar background and the top actions change only when this flips.
     */
    private boolean menuExpanded = false;
    private int topBgHeight;
    private boolean headerPulled = false;
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Set true when a slide-in starts and cleared only when a slide-out ends or the binding is
     * gone, so after a finished show it reads as "shown or showing".
     */
    private boolean loginBarAnimating = false;
    /**
     * One fixed Runnable instance, so removeCallbacks matches the exact object that postDelayed
     * queued; a new lambda on each call could not be removed.
     */
    private final Runnable showLoginBarTask = this::showLoginBar;
    /**
     * Kept in a field so onDestroyView can remove it if the view is destroyed before the post
     * runs.
     */
    private Runnable layoutRunnable;

    private void scheduleLoginBarShow() {
        // Reads binding once into a local, so the null check and its use see the same object.
        FragmentHomeBinding b = binding;
        if (b == null) return;
        // Removing first means repeated calls restart the 3000 ms delay instead of queueing
        // several shows.
        b.loginBar.removeCallbacks(showLoginBarTask);
        b.loginBar.postDelayed(showLoginBarTask, 3000);
    }

    private void cancelLoginBarShow() {
        FragmentHomeBinding b = binding;
        if (b != null) b.loginBar.removeCallbacks(showLoginBarTask);
    }

    /** 登录条状态刷新：统一入口。 */
    private void refreshLoginBar() {
        if (binding == null) return;
        // When a login prompt is wanted the bar appears after a delay; otherwise any pending show
        // is dropped and the bar is hidden without touching token state.
        if (UserSessionManager.getInstance().shouldShowLogin()) {
            scheduleLoginBarShow();
        } else {
            cancelLoginBarShow();
            hideLoginBar(false);
        }
    }

    /**
     * 隐藏登录条（动画）。
     *
     * @param markInvalid true 表示用户手动点 X 关闭 → 标记 token 失效；
     *                    false 表示登录成功或无需显示登录条 → 不动 token 状态。
     */
    private void hideLoginBar(boolean markInvalid) {
        // The token is marked before the binding check, so a dismiss is still recorded even when
        // the view is already gone.
        if (markInvalid) {
            UserSessionManager.getInstance().markTokenInvalid();
        }
        FragmentHomeBinding b = binding;
        if (b == null) {
            loginBarAnimating = false;
            return;
        }
        cancelLoginBarShow();
        // Already hidden with no slide-in running: there is nothing to animate.
        if (b.loginBar.getVisibility() != View.VISIBLE && !loginBarAnimating) {
            loginBarAnimating = false;
            return;
        }
        // Before the first layout the measured height is 0, so the code falls back to the layout
        // params height, then to the dp_74 dimension.
        int h = b.loginBar.getHeight();
        if (h == 0 && b.loginBar.getLayoutParams() != null) {
            h = b.loginBar.getLayoutParams().height;
        }
        if (h == 0) {
            h = DimenUtils.getDimenPx(context, com.ralvera.lib_common.R.dimen.dp_74, 0);
        }
        // With no usable height, the bar is left as it is.
        if (h == 0) {
            return;
        }
        final int finalH = h;
        // A view reuses a single ViewPropertyAnimator, so any running slide is stopped first and
        // setListener below replaces the listener of the previous animation.
        b.loginBar.animate().cancel();
        // Slides the bar down by its own height over 260 ms, ending just below its resting place.
        b.loginBar.animate()
                .translationY(finalH)
                .setDuration(260)
                .setInterpolator(decelerateInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        FragmentHomeBinding bb = binding;
                        if (bb != null) {
                            // GONE takes the bar out of layout; the translation stays at its
                            // height so the bar remains parked off-screen.
                            bb.loginBar.setVisibility(View.GONE);
                            bb.loginBar.setTranslationY(finalH);
                        }
                        loginBarAnimating = false;
                    }
                })
                .start();
    }

    /** 初始化登录条：登录 / 关闭按钮，并监听登录状态事件。 */
    private void initLoginBar() {
        // Without a context, nothing is wired, not even the login event subscription.
        if (context == null) return;
        // An empty listener makes the bar clickable, so taps on its empty area do not fall through
        // to views beneath it.
        binding.loginBar.setOnClickListener(v -> {
        });
        // A successful login hides the bar with markInvalid false, so only the X button marks the
        // token.
        loginUtils = new LoginUtils(context)
                .setOnSuccess(() -> hideLoginBar(false));

        binding.loginBarBtn.setOnClickListener(v -> loginUtils.onLoginClick());
        binding.loginBarDismiss.setOnClickListener(v -> hideLoginBar(true));
        // Posted so the first check runs after the bar has been laid out and its height may be
        // known.
        binding.loginBar.post(this::refreshLoginBar);

        subscribeEvent(LoginStateEvent.class, event -> {
            // On logout the invalid-token mark is cleared before shouldShowLogin is asked again.
            if (!event.loggedIn) {
                // 登出时清除 token 失效标记
                UserSessionManager.getInstance().clearTokenInvalid();
            }
            refreshLoginBar();
        });
    }

    /**
     * Runs from showLoginBarTask once the 3000 ms delay has passed.
     */
    private void showLoginBar() {
        FragmentHomeBinding b = binding;
        if (b == null) return;
        cancelLoginBarShow();
        // Already visible and flagged means shown or sliding in, so a second slide is skipped.
        if (b.loginBar.getVisibility() == View.VISIBLE && loginBarAnimating) {
            return;
        }
        int h = b.loginBar.getHeight();
        if (h == 0 && b.loginBar.getLayoutParams() != null) {
            h = b.loginBar.getLayoutParams().height;
        }
        if (h == 0) {
            h = DimenUtils.getDimenPx(context, com.ralvera.lib_common.R.dimen.dp_74, 0);
        }
        if (h == 0) return;
        b.loginBar.animate().cancel();
        // The bar is made visible and placed one height below its resting place, then animated to
        // 0, so it slides up from off-screen.
        b.loginBar.setVisibility(View.VISIBLE);
        b.loginBar.setTranslationY(h);
        loginBarAnimating = true;
        b.loginBar.animate()
                .translationY(0f)
                .setDuration(260)
                .setInterpolator(decelerateInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        FragmentHomeBinding bb2 = binding;
                        // Pins the final position at 0 in case the animation ended early.
                        if (bb2 != null) bb2.loginBar.setTranslationY(0f);
                    }
                })
                .start();
    }

    @Override
    protected FragmentHomeBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        FragmentHomeBinding b = binding;
        if (b != null) {
            // Drops the delayed show and the pending sizing runnable so neither runs against a
            // view that is being torn down.
            b.loginBar.removeCallbacks(showLoginBarTask);
            if (layoutRunnable != null) b.appBarLayout.removeCallbacks(layoutRunnable);
        }
        layoutRunnable = null;
        super.onDestroyView();
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        // The outer refresh layout reports header motion so the top image can stretch while the
        // user pulls down.
        binding.smartRefreshParent.setOnMultiListener(new HeaderMotionListener());
        // The views are as tall as the status bar so content starts below it.
        binding.statusBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(context)));
        binding.statusBarMarginView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(context)));
        binding.collapsingToolbar.setMinimumHeight(ImmersionBar.getStatusBarHeight(context));

        // 获取原始 Bitmap
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_bg_main_top);

        topBgDrawable = new BitmapBackgroundDrawable(originalBitmap);
        binding.topBgView.setBackground(topBgDrawable);
        // verticalOffset is 0 when the app bar is fully expanded and -totalScrollRange when it is
        // fully collapsed.
        binding.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            Logger.d("verticalOffset px----:" + verticalOffset);
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            Logger.log("verticalOffset:" + Math.abs(DimenUtils.pxToDp(context, verticalOffset)));
            // Moving the background by the same offset makes it scroll up together with the app
            // bar.
            binding.topBgView.setTranslationY(verticalOffset);

            // Alpha reaches full at 90% of the scroll range, e.g. range 400 and offset -180 give
            // 180 / 360 * 100 = 50, so alpha 0.5; past 90% f exceeds 100, and a range of 0 gives
            // NaN, and both cases fall to alpha 1.
            float f = (float) (Math.abs(verticalOffset) / (totalScrollRange * 0.9)) * 100;
            Logger.log("alphaPercentage:" + f);
            if (f >= 0 && f <= 100) {
                binding.statusBarView.setAlpha(f / 100);
            } else {
                binding.statusBarView.setAlpha(1f);
            }
            // Only the exact end of the range counts as collapsed; any smaller offset restores the
            // transparent menu bar.
            if (Math.abs(verticalOffset) == totalScrollRange) {
                if (!menuExpanded) {
                    binding.menuBarInclude.menuBar.setBackgroundResource(R.color.home_expanded_color);
                    binding.topActionLayout.setVisibility(View.INVISIBLE);
                    menuExpanded = true;
                }
            } else {
                if (menuExpanded) {
                    binding.menuBarInclude.menuBar.setBackgroundColor(Color.parseColor("#00ffffff"));
                    binding.topActionLayout.setVisibility(View.VISIBLE);
                    menuExpanded = false;
                }
            }
        });

        // The app bar height is 0 until it has been laid out, so the background view is resized in
        // a posted runnable.
        layoutRunnable = () -> {
            FragmentHomeBinding b = binding;
            if (b == null) return;
            topBgHeight = b.appBarLayout.getHeight();
            b.topBgView.getLayoutParams().height = topBgHeight;
            b.topBgView.requestLayout();
            b.topBgView.setBackground(topBgDrawable);
        };
        binding.appBarLayout.post(layoutRunnable);

        //加载数据
        viewModel = new ViewModelProvider(this).get(HomeWithAdsViewModel.class);
        // The skeleton layout shows until the first state arrives.
        StateViewHelper.setupStateView(binding.stateView);
        binding.stateView
                .setLoadingResource(R.layout.state_view_loading_skeleton);
        binding.stateView.showLoading();
        binding.stateView.setOnRetryClickListener(() -> viewModel.refresh());
        binding.voiceTranslate.setOnClickListener(v -> {
            // Voice translation, image translation and fonts open only after privacy consent;
            // otherwise the policy dialog is shown.
            if (!PrivacyGuard.isPrivacyAgreed(context)) {
                showPrivacyPolicyDialog();
                return;
            }
            startActivity(new Intent(context, VoiceTranslateActivity.class));
        });
        binding.imageTranslate.setOnClickListener(v -> {
            if (!PrivacyGuard.isPrivacyAgreed(context)) {
                showPrivacyPolicyDialog();
                return;
            }
            startActivity(new Intent(context, CameraActivity.class));
        });
        binding.webTranslate.setOnClickListener(v -> {
            Intent intent = new Intent(context, DpiTestActivity.class);
            LoadingDialog.showLoading();
            new Handler().postDelayed(LoadingDialog::dismissLoading, 3000);
        });
        binding.menuBarInclude.themes.setOnClickListener(v -> startActivity(new Intent(v.getContext(), SkinListActivity.class)));
        binding.menuBarInclude.stickers.setOnClickListener(v -> startActivity(new Intent(v.getContext(), EmojiListActivity.class)));
        binding.menuBarInclude.fonts.setOnClickListener(v -> {
            if (!PrivacyGuard.isPrivacyAgreed(context)) {
                showPrivacyPolicyDialog();
                return;
            }
            startActivity(new Intent(v.getContext(), FontListActivity.class));
        });
        // Notes opens only through LoginGate.runIfLoggedIn.
        binding.menuBarInclude.notes.setOnClickListener(v ->
                LoginGate.runIfLoggedIn(context, () ->
                        startActivity(new Intent(v.getContext(), NotesActivity.class))));

        // The adapter is given viewModel.getList() and refreshList only notifies it, so the rows
        // shown are whatever that list holds at that moment.
        adapter = new ItemAdapter(context, viewModel.getList());
        adapter.addDelegate(new ThemeDelegate());
        adapter.addDelegate(new ThemeItem());
        adapter.addDelegate(new EmptyCardDelegate());
        adapter.addDelegate(new AdItem());

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns on its own to close gaps.
        layoutManager = new WrapContentStaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((androidx.recyclerview.widget.DefaultItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // With change animations off and a zero change duration, notifyDataSetChanged rebinds rows
        // in place without a cross-fade.
        binding.recyclerView.getItemAnimator().setChangeDuration(0);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12, context));//设置间隔
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, context));//设置间隔
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Span assignments are cleared on every scroll step, so columns are worked out
                // again as items change height.
                layoutManager.invalidateSpanAssignments();
            }
        });

        // Pull-to-refresh belongs to the outer layout and load-more to the inner one, so each
        // state below finishes both.
        binding.smartRefreshParent.setOnRefreshListener(refreshLayout -> viewModel.refresh());
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> viewModel.loadNextPage());

        viewModel.getStateLive().observe(getViewLifecycleOwner(), state -> {
            if (state == null) return;

            // A loading state shows the skeleton only while the list is empty, so a refresh does
            // not hide rows already shown.
            if (state instanceof UiState.LoadingState) {
                // 仅首次加载显示 loading；列表已有数据则不打断
                if (viewModel.getList().isEmpty()) binding.stateView.showLoading();
            } else if (state instanceof UiState.SuccessState) {
                binding.stateView.showContent();
                binding.smartRefreshParent.finishRefresh();
                binding.smartRefresh.finishLoadMore();
                refreshList(viewModel.getList());
            } else if (state instanceof UiState.ErrorState) {
                // With an error, an empty list shows retry; otherwise the existing rows stay
                // visible.
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showRetry();
                } else {
                    binding.stateView.showContent();
                }
                UiState.ErrorState es = (UiState.ErrorState) state;
                binding.smartRefreshParent.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            } else if (state instanceof UiState.EmptyState) {
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showEmpty();
                } else {
                    binding.stateView.showContent();
                }
                binding.smartRefreshParent.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            }
        });

        // The first load is requested after the observer is registered, so its states reach the
        // handlers above.
        viewModel.refresh();

        binding.transBar.setOnClickListener(v -> postEvent(new MenuEvent(1)));

        // 模糊视图
        setupBlurViews();

        // The login bar is set up last, after the rest of the screen is wired.
        initLoginBar();
    }

    /**
     * transBar is blurred only when isBlurSupported is true; the three blur cards are always set
     * up at radius 32 over blurTarget. Each view is clipped to its background outline, so a
     * rounded background also shapes the blur.
     */
    private void setupBlurViews() {
        if (isBlurSupported()) {
            float radius = isBlurSupported() ? 32f : 1f;
            binding.transBar
                    .setupWith(binding.blurTarget)
                    .setBlurRadius(radius);
            // 设置ViewOutlineProvider，按背景轮廓裁剪
            binding.transBar.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            binding.transBar.setClipToOutline(true);
        }
        binding.blurView1.setupWith(binding.blurTarget).setBlurRadius(32f);
        binding.blurView1.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        binding.blurView1.setClipToOutline(true);
        binding.blurView2.setupWith(binding.blurTarget).setBlurRadius(32f);
        binding.blurView2.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        binding.blurView2.setClipToOutline(true);
        binding.blurView3.setupWith(binding.blurTarget).setBlurRadius(32f);
        binding.blurView3.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        binding.blurView3.setClipToOutline(true);
    }

    private void showPrivacyPolicyDialog() {
        // show() after the state is saved would throw IllegalStateException, and the tag check
        // keeps a second dialog from stacking on an open one.
        if (getParentFragmentManager().isStateSaved()) return;
        if (getParentFragmentManager().findFragmentByTag("privacy_policy_popup") != null) return;
        PrivacyPolicyDialog.newInstance()
                .show(getParentFragmentManager(), "privacy_policy_popup");
    }

    private void refreshList(List<?> list) {
        // The view model sets noMore once a later page comes back empty, that is when no more
        // data is left, so load-more is turned off then and stays on until then.
        if (viewModel.noMore) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }
        // A full rebind, since no item ranges are tracked here.
        adapter.notifyDataSetChanged();
    }

    /**
     * While the header is pulled down, the top image is scaled from its top centre, so it grows
     * downward and outward with its top edge fixed.
     */
    private class HeaderMotionListener extends SimpleMultiListener {


        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging,
                                   float percent, int offset, int headerHeight, int maxDragHeight) {
            super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
            float dp = DimenUtils.pxToDp(context, Math.abs(offset));
            Logger.d("onHeaderMoving  " + offset);
            if (offset > 0) {// 下拉距离越大，图片放大越多
                // The pull is converted to dp and every 500 dp adds 1 to the scale, e.g. a 100 dp
                // pull gives 1.2.
                float scale = 1f + (dp / 500f);
                // 调整图片大小
                binding.topBgView.setPivotX(binding.topBgView.getWidth() / 2f);
                binding.topBgView.setPivotY(0f);
                binding.topBgView.setScaleX(scale);
                binding.topBgView.setScaleY(scale);
                if (!headerPulled) {
                    headerPulled = true;
                }
            } else {
                // 恢复图片原始大小
                binding.topBgView.setScaleX(1f);
                binding.topBgView.setScaleY(1f);
                if (headerPulled) {
                    headerPulled = false;
                }
            }
        }
    }
}
