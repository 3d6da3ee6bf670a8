/*
 * Shows one emoji pack's detail page and installs the pack. setupViews wires the views, creates
 * the view model and download manager, observes UI state and calls loadDetail. Each SuccessState
 * runs bindData, which fills the header, tags, emoji grid and recommendation list and then sets
 * the install buttons through checkDownloadState. While the page is resumed, downloadListener is
 * registered under the key "EmojiDetail"; it passes only events whose id matches downloadId to
 * applyDownloadStatus. That method switches between three mutually exclusive states: ready,
 * downloading and installed. A main-looper Handler drives the thumbnail pager's auto scroll until
 * onDestroy.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.EmojiViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityEmojiDetailBinding;
import com.ralvera.ime.ime.keyboard.manager.EmojiDownloadManager;
import com.ralvera.ime.util.RewardUtils;
import com.ralvera.ime.util.ShareUtils;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.lib_common.data.emoji_detail.EmojiDetailData;
import com.tonyodev.fetch2.Download;

import app.helper.PrivacyGuard;
import app.helper.StateViewHelper;

import app.adapter.item.EmojiChildDelegate;
import app.adapter.item.EmojiDelegate;
import app.adapter.item.EmojiSingleDelegate;
import app.adapter.item.TagDelegate;
import pager.ImagePagerAdapter;

import adapter.ItemAdapter;
import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;

import downloader.DownloadCallback;
import downloader.DownloadStatus;

import app.emoji.preview.EmojiPreviewPopup;

import app.media.DimenUtils;
import app.media.RtlTextWrapper;

import compat.ColorUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * shared and getDetailData are package-visible so that ShareCallback, in the same package, can
 * mark the page as shared and update the loaded detail after a share.
 */
public class EmojiDetailActivity extends BaseActivity<ActivityEmojiDetailBinding> {

    /**
     * Built from the "id" intent extra with "" appended, so a missing extra becomes the string
     * "null" rather than null; used for the first load and for retry.
     */
    private String emojiId;

    /**
     * Backed by detailItems, so bindData refreshes it by refilling that same list and calling
     * notifyDataSetChanged.
     */
    private ItemAdapter listAdapter;

    /**
     * Null until the first SuccessState reaches bindData; click handlers test it before reading
     * from it.
     */
    private EmojiDetailData detailData;

    private EmojiDownloadManager downloadManager;
    /**
     * Remembers which toolbar style is showing, so the scroll listener restyles only when the
     * threshold is crossed, not on every scroll event.
     */
    private boolean scrolledPastTop;
    private final List<Object> detailItems;

    /**
     * Bound to the main looper so auto-scroll steps run on the UI thread; set to null in
     * onDestroy.
     */
    private Handler handler;
    /**
     * Holds the current repeating runnable so stopAutoScroll can remove exactly that post.
     */
    private Runnable autoScrollTask;

    /**
     * Milliseconds before the first auto-scroll step and between later steps.
     */
    private final long autoScrollDelay = 3000;

    private final List<String> thumbList;

    EmojiViewModel viewModel;

    /**
     * Set by ShareCallback after a share; bindData checks it so a later rebind keeps shareUseBtn
     * hidden.
     */
    boolean shared;

    /**
     * -1 until checkDownloadState gets an id from createRequest; downloadListener ignores events
     * for any other id.
     */
    private int downloadId = -1;

    public EmojiDetailActivity() {
        this.scrolledPastTop = false;
        this.detailItems = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.thumbList = new ArrayList<>();
        this.shared = false;

        // The global listener sees events for every download, so the id check keeps other packs'
        // progress from moving this page's buttons.
        this.downloadListener = download -> {
            if (download == null) return;
            if (download.getId() != downloadId) return;

            DownloadStatus state = downloadManager.mapStatus(download.getStatus());
            applyDownloadStatus(state, download.getProgress(), download);
        };
    }

    @Override
    protected ActivityEmojiDetailBinding createBinding() {
        return ActivityEmojiDetailBinding.inflate(getLayoutInflater());
    }

    EmojiDetailData getDetailData() {
        return detailData;
    }

    @Override
    protected void onDestroy() {
        // stopAutoScroll dereferences handler, so it must run before handler is set to null.
        // Otherwise a pending task would make it throw.
        super.onDestroy();
        stopAutoScroll();
        if (handler != null) {
            // A null token removes every pending post, including a task that re-posted itself
            // after the last stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        autoScrollTask = null;
    }

    private DownloadCallback downloadListener;

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the add in onResume under the same key, so download events update the
        // buttons only while the page is visible.
        downloadManager.removeListener("EmojiDetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        downloadManager.addListener("EmojiDetail", downloadListener);
        // On the first resume the detail is not loaded yet; bindData calls checkDownloadState
        // itself once data arrives.
        if (detailData != null) checkDownloadState();
    }

    /**
     * Resets to the ready state first and then decides. A finished pack shows the installed
     * button. Otherwise the request for the pack's file name and URL is rebuilt, its id is stored
     * in downloadId, and a per-id listener is added so an ongoing download shows its progress
     * again.
     */
    private void checkDownloadState() {
        showInstallReady();
        if (detailData == null) return;
        if (downloadManager.isDownloaded(detailData.getInfo().getId())) {
            showInstalled();
        } else {
            // 每次进详情页，尝试恢复下载 ID，以便进度回调正常
            downloadId = downloadManager.createRequest(
                    downloadManager.fileNameFor(detailData.getInfo().getId()),
                    detailData.getInfo().getDownloadUrl()).getId();

            // The per-id listener is registered with the id as it is at this moment; later changes
            // to the field do not affect that registration.
            int finalDownloadId = downloadId;
            // This listener calls the show methods directly rather than through runOnUiThread. It
            // maps only some states: the four in-progress states show progress, and COMPLETED
            // shows installed.
            downloadManager.addListenerForId(finalDownloadId, download -> {
                if (download == null) return;

                DownloadStatus state = downloadManager.mapStatus(download.getStatus());
                switch (state) {
                    case QUEUED:
                    case WAITING:
                    case DOWNLOADING:
                    case PAUSED:
                        showDownloading(download.getProgress());
                        break;
                    case COMPLETED:
                        showInstalled();
                        break;
                    // ERROR changes nothing here, so whichever buttons are already showing stay.
                    case ERROR:
                        break;
                }
            });
        }
    }

    /**
     * The spinner appears at once, before the manager answers. A returned id of -1 is treated as
     * already installed.
     */
    private void startDownload(EmojiDetailData detailData) {
        showDownloading(0);
        int newDownloadId = downloadManager.download(detailData.getInfo().getId(),
                detailData.getInfo().getDownloadUrl());
        Logger.d("downloadId: " + newDownloadId);
        if(newDownloadId == -1) {
            showInstalled();
        }
    }

    /**
     * Cancels the pending step and schedules a fresh one, so the next automatic page change comes
     * a full autoScrollDelay after this call.
     */
    private void restartAutoScroll() {
        stopAutoScroll();
        startAutoScroll();
    }

    /**
     * Each show method leaves exactly one of the three buttons visible.
     */
    private void showInstalled() {
        binding.installBtn.setVisibility(View.GONE);
        binding.installingBtn.setVisibility(View.GONE);
        binding.installedBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every SuccessState. Apart from the two visibility flags, it reads detailData and its
     * info without null checks, so it expects getDetail to return a filled detail.
     */
    private void bindData() {

        detailData = viewModel.getDetail();
        // Reward views appear only when appreciate_show is exactly "1"; null or any other value
        // hides them.
        boolean hasReward = detailData != null &&
                detailData.getInfo() != null &&
                "1".equals(detailData.getInfo().getAppreciate_show());

        binding.rewardLayout.setVisibility(hasReward ? View.VISIBLE : View.GONE);
        binding.rewardBtn.setVisibility(hasReward ? View.VISIBLE : View.GONE);

        // The share-to-use button needs is_share equal to "1" and no share yet in this activity.
        // ShareCallback also sets is_share to "0", so both conditions stay hidden after a share.
        boolean isShare = detailData != null &&
                detailData.getInfo() != null &&
                "1".equals(detailData.getInfo().getIs_share()) &&
                !shared;
        binding.shareUseBtn.setVisibility(isShare ? View.VISIBLE : View.GONE);

        // Contents are replaced in place because listAdapter holds this same list instance.
        detailItems.clear();
        detailItems.addAll(detailData.getList());
        listAdapter.notifyDataSetChanged();
        Logger.print(listAdapter.getItemCount());

        thumbList.clear();
        // The pager gets only the pack's single thumb.
        thumbList.add(detailData.getInfo().getThumb());
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this.thumbList);

        binding.viewPager.setAdapter(imagePagerAdapter);

        binding.pagerIndicatorText.setText(thumbList.size() + "/1");
        binding.title.setText(RtlTextWrapper.wrapForRtl(detailData.getInfo().getTitle()));

        // Tag chips flow left to right from the start edge and wrap onto new lines; an empty or
        // null tag list hides the row.
        if (detailData.getInfo().getTag_list() != null && detailData.getInfo().getTag_list().size() > 0) {
            binding.tagRecycler.setVisibility(View.VISIBLE);
            ItemAdapter tagAdapter = new ItemAdapter(activityContext, detailData.getInfo().getTag_list());
            tagAdapter.addDelegate(new TagDelegate());
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            layoutManager.setAlignItems(AlignItems.FLEX_START);
            binding.tagRecycler.setLayoutManager(layoutManager);
            binding.tagRecycler.setAdapter(tagAdapter);
        } else {
            binding.tagRecycler.setVisibility(View.GONE);
        }

        // While the user drags, auto scroll stops; when the pager settles, it restarts.
        // onPageSelected also restarts it, so an automatic advance never follows a page change by
        // less than autoScrollDelay.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {

                    stopAutoScroll();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    restartAutoScroll();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                binding.pagerIndicatorText.setText(thumbList.size() + "/" + (position + 1));
                restartAutoScroll();
            }
        });

        // Spaces are stripped from the size text, so "1.2 MB" shows as "1.2MB".
        binding.tvSize.setText(getString(R.string.detail_title_size) + " : " + detailData.getInfo().getSize_txt().replaceAll(" ", ""));
        binding.tvExpireDate.setText(getString(R.string.detail_title_count) + " : " + detailData.getInfo().getCount());
        binding.tvDownCount.setText(getString(R.string.detail_title_download) + " : " + detailData.getInfo().getDownloadCount());

        // The pay count is a string; the count row shows only when rewards are enabled and the
        // count is present and not "0".
        if (hasReward && detailData != null && detailData.getPay() != null && detailData.getPay().getCount() != null && !detailData.getPay().getCount().equals("0")) {
            binding.rewardCountLayout.setVisibility(View.VISIBLE);
            binding.rewardCount.setText("" + detailData.getPay().getCount());

        } else {
            binding.rewardCountLayout.setVisibility(View.GONE);
        }

        // One popup serves every cell: touch down shows the image anchored to the pressed cell,
        // and touch up dismisses it, giving a press-and-hold preview.
        EmojiPreviewPopup previewPopup = new EmojiPreviewPopup(this);

        binding.emojiRecycler.setLayoutManager(new GridLayoutManager(activityContext, 4));
        ItemAdapter emojiAdapter = new ItemAdapter(activityContext, detailData.getInfo().getThumb_list());
        EmojiChildDelegate delegate = new EmojiChildDelegate();
        delegate.setTouchListener(new EmojiChildDelegate.TouchListener() {
            @Override
            public void onTouchDown(View anchorView, int position, String imageUri) {

                previewPopup.showPreview(anchorView, imageUri);
            }

            @Override
            public void onTouchUp() {
                previewPopup.dismiss();
            }
        });
        emojiAdapter.addDelegate(delegate);
        binding.emojiRecycler.setAdapter(emojiAdapter);

        // Sets the install buttons for the freshly bound pack; onResume repeats this check on
        // later returns to the page.
        checkDownloadState();

        // A null or empty download URL shows a tip and starts nothing.
        binding.installBtn.setOnClickListener(v -> {
            if (detailData.getInfo().getDownloadUrl() == null || detailData.getInfo().getDownloadUrl().isEmpty()) {
                PopTip.show("url error");
                return;
            }
            startDownload(detailData);
        });
    }

    /**
     * Progress 0 shows the indeterminate loading view instead of text. Any positive value shows
     * the percentage, so 35 displays "35%" on both progress views.
     */
    private void showDownloading(int progress) {
        binding.installBtn.setVisibility(View.GONE);
        binding.installingBtn.setVisibility(View.VISIBLE);
        binding.installedBtn.setVisibility(View.GONE);
        binding.progressText.setText(progress + "%");
        binding.progressText.setProgress(progress);
        binding.progress.setProgress(progress, true);
        if (progress > 0) {
            binding.loading.setVisibility(View.GONE);
            binding.progressText.setVisibility(View.VISIBLE);
        } else {
            binding.loading.setVisibility(View.VISIBLE);
            binding.progressText.setVisibility(View.GONE);
        }
    }

    /**
     * Also zeroes the bar and its text, so the next download starts from an empty bar.
     */
    private void showInstallReady() {
        binding.installBtn.setVisibility(View.VISIBLE);
        binding.installingBtn.setVisibility(View.GONE);
        binding.installedBtn.setVisibility(View.GONE);
        binding.progress.setProgress(0);
        binding.progressText.setText("0%");
    }


    /**
     * Order matters here. The view model must exist before the retry listener, listAdapter before
     * any state is observed, and downloadManager before loadDetail, because a SuccessState runs
     * bindData, which calls checkDownloadState on the manager.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(this).get(EmojiViewModel.class);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.normal_page_pg)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();


        binding.back.setOnClickListener(v -> finish());

        StateViewHelper.setupStateView(binding.stateView);
        binding.stateView.showLoading();// 显示加载中
        // Retry reloads the same id; the observer then swaps the state view again.
        binding.stateView.setOnRetryClickListener(() -> viewModel.loadDetail(emojiId));
        binding.share.setOnClickListener(v -> {
            // If the privacy check fails, the share dialog is not shown.
            if (!PrivacyGuard.checkPrivacyThen(activityContext, null)) return;
            if (detailData == null || detailData.getInfo() == null) {
                PopTip.show("数据加载中");
                return;
            }
            ShareUtils.ShareData shareData = new ShareUtils.ShareData(
                    "emoji", detailData.getInfo().getTitle(),
                    detailData.getInfo().getShare_dialog_info_thumb(),
                    detailData.getInfo().getShare_dialog_app_thumb(),
                    detailData.getInfo().getShare_title(),
                    detailData.getInfo().getShare_description(),
                    detailData.getInfo().getShare_url(),
                    detailData.getInfo().getShare_thumb()
            );
            // ShareCallback receives this activity so it can hide shareUseBtn and update the
            // detail after a share.
            new ShareUtils(activityContext).showShareDialog(shareData, new ShareCallback(this));
        });
        // Reuses the toolbar share logic, including its privacy and loading checks.
        binding.shareUseBtn.setOnClickListener(v -> binding.share.callOnClick());

        Intent intent = getIntent();
        this.emojiId = intent.getStringExtra("id") + "";

        // 设置列表适配器
        listAdapter = new ItemAdapter(activityContext, detailItems);
        listAdapter.addDelegate(new EmojiDelegate());
        listAdapter.addDelegate(new EmojiSingleDelegate());
        binding.recyclerView.setAdapter(listAdapter);

        // 设置瀑布流布局
        StaggeredGridLayoutManager startLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Keeps up to 10 off-screen item views cached before they go back to the shared pool.
        binding.recyclerView.setItemViewCacheSize(10);
        binding.recyclerView.setLayoutManager(startLayoutManager);
        // 添加间距装饰
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12, this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, this));

        // 监听滚动事件
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The threshold is 90 dp converted by DimenUtils.dp2px on each event, so it follows
            // the screen density.
            int threshold = DimenUtils.dp2px(activityContext, 90.0F);
            // The flag works as a one-time switch each way: the tinted toolbar and plain icons
            // apply once on crossing down past the threshold, and the transparent toolbar and
            // round icons come back once on crossing up.
            if (scrollY >= threshold && !scrolledPastTop) {
                // 当滚动超过阈值且当前状态未超过阈值时，修改样式
                scrolledPastTop = true;
                binding.top.setBackgroundColor(ColorUtils.getColor(activityContext, R.color.main_tab_bg));
                binding.share.setImageResource(R.mipmap.ic_share);
                binding.back.setImageResource(R.mipmap.ic_back);
            } else if (scrollY < threshold && scrolledPastTop) {
                // 当滚动未超过阈值且当前状态已超过阈值时，恢复样式
                scrolledPastTop = false;
                binding.top.setBackgroundColor(Color.parseColor("#00ffffff"));
                binding.share.setImageResource(R.mipmap.ic_share_round);
                binding.back.setImageResource(R.mipmap.ic_back_round);
            }
        });

        downloadManager = EmojiDownloadManager.getInstance(activityContext);


        // Observed with the activity as owner, so updates stop when the activity is destroyed.
        viewModel.getStateLive().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }
            public void handleState(UiState state) {
                // A null state is ignored. An error shows the error view and a tip, and its retry
                // button reloads.
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {
                    binding.stateView.showLoading(); // 显示加载中
                } else if (state instanceof UiState.SuccessState) {

                    binding.stateView.showContent(); // 显示正常内容
                    bindData();

                } else if (state instanceof UiState.ErrorState) {
                    binding.stateView.showError(); // 显示错误页面
                    UiState.ErrorState errorState = (UiState.ErrorState) state;
                    PopTip.show("error: " + errorState.getMessage());
                }
            }
        });
        viewModel.loadDetail(emojiId);


        // Runs only for a logged-in user, and needs a non-empty price list before the reward
        // dialog opens.
        binding.rewardLayout.setOnClickListener(v -> LoginGate.runIfLoggedIn(activityContext, () -> {
            if (detailData == null || detailData.getPay() == null || detailData.getPay().getPrice_list() == null || detailData.getPay().getPrice_list().isEmpty()) {
                PopTip.show("暂无打赏选项");
                return;
            }
            RewardUtils rewardUtils = new RewardUtils(this);
            rewardUtils.setEmojiId(detailData.getInfo().getId());
            rewardUtils.setRewardType(RewardUtils.RewardType.EMOJI);
            // Nothing on this page changes after a reward is chosen.
            rewardUtils.showRewardDialog(detailData.getPay().getPrice_list(), reward -> {
            });
        }));
        // Routes the button through the layout's click, so both share the login and price-list
        // checks.
        binding.rewardBtn.setOnClickListener(v -> binding.rewardLayout.callOnClick());

    }

    /**
     * Each step advances one page and wraps with a modulo, then re-posts itself. With one thumb,
     * (0 + 1) % 1 = 0, so the pager stays on page 0 while the task keeps re-posting every
     * autoScrollDelay.
     */
    private void startAutoScroll() {
        stopAutoScroll(); // 避免重复 post
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                int currentItem = binding.viewPager.getCurrentItem();
                int nextItem = (currentItem + 1) % thumbList.size();
                binding.viewPager.setCurrentItem(nextItem, true);
                handler.postDelayed(this, autoScrollDelay);
            }
        };
        handler.postDelayed(autoScrollTask, autoScrollDelay);
    }


    /**
     * Only removes the pending post; autoScrollTask stays referenced until onDestroy clears it.
     */
    private void stopAutoScroll() {
        if (autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }


    /**
     * The switch runs through runOnUiThread, so the button changes happen on the main thread
     * whichever thread delivers the status.
     */
    private void applyDownloadStatus(DownloadStatus state, int progress, Download download) {
        Logger.d("status: " + state.name() + ", progress: " + progress);
        runOnUiThread(() -> {
            switch (state) {
                // States before any bytes arrive show progress 0, which shows the spinner rather
                // than a percentage.
                case QUEUED:
                case STARTED:
                case WAITING:
                    // 显示排队中或准备开始的状态
                    showDownloading(0);
                    break;
                case DOWNLOADING:
                    // 显示下载中的进度
                    showDownloading(progress);
                    break;
                // A paused download keeps its last progress on screen, as while downloading.
                case PAUSED:
                    // 显示下载被暂停的状态
                    showDownloading(progress);
                    break;
                case COMPLETED:
                    // 显示下载完成的状态
                    showInstalled();
                    break;
                // Cancel, error and any unlisted state all return to the install button so the
                // user can start again; only ERROR also shows a tip.
                case CANCELLED:
                    // 显示下载被取消的状态
                    showInstallReady();
                    break;
                case ERROR:
                    // 显示下载发生错误的状态
                    showInstallReady();
                    // 下载失败，显示提示
                    PopTip.show("failed，rty again");
                    break;
                default:
                    showInstallReady();
                    break;
            }
        });
    }

}
