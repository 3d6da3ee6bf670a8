/*
 * Shows one keyboard skin's detail page. The id from the "id" intent extra is passed to
 * SkinViewModel, and each success state makes refreshSkinData fill the text, tags, related-skin
 * grid, thumbnail pager and the reward, share and buy controls from the view model's data.
 * Installing goes through SkinDownloadManager, and progress drives a trio of install, installing
 * and installed views. Progress arrives either from the per-id listener set in
 * refreshDownloadState or from downloadListener, which is registered in onResume, removed in
 * onPause and filtered on downloadId. Thumbnail auto-scroll runs on a main-looper Handler that is
 * cleared in onDestroy.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.SkinViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySkinDetailBinding;
import com.ralvera.ime.ime.keyboard.manager.SkinDownloadManager;
import com.ralvera.ime.util.PayUtils;
import com.ralvera.ime.util.RewardUtils;
import com.ralvera.ime.util.ShareUtils;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.lib_common.data.skin_detail.SkinDetailData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;
import com.tonyodev.fetch2.Download;

import app.helper.PrivacyGuard;
import app.helper.StateViewHelper;

import app.adapter.item.TagDelegate;
import app.adapter.item.ThemeDelegate;

import app.dialog.SkinManager;

import app.media.DimenUtils;
import app.media.NumberFormatUtil;
import app.media.RtlTextWrapper;

import downloader.DownloadCallback;
import downloader.DownloadStatus;

import pager.ImagePagerAdapter;

import adapter.ItemAdapter;
import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;

import compat.ColorUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The package-private members near the end let SkinPayCallback read skinId and reach viewModel.
 */
public class SkinDetailActivity extends BaseActivity<ActivitySkinDetailBinding> {

    /**
     * Package-private so SkinPayCallback can reload the detail after a successful payment.
     */
    SkinViewModel viewModel;
    /**
     * Records which toolbar look is applied, so the scroll listener swaps colours and icons only
     * when the 90dp threshold is crossed, not on every scroll event.
     */
    private boolean isToolbarSolid = false;
    /**
     * Backing list of the related-skin grid adapter; refreshSkinData replaces its contents in
     * place so the adapter keeps the same list reference.
     */
    private final List detailItems = new ArrayList<>();
    private ItemAdapter adapter;

    /**
     * Built as "" plus the extra, so a missing extra becomes the text "null" rather than a null
     * reference.
     */
    private String skinId;

    /**
     * Assigned only in refreshSkinData from the view model; null until the first successful load,
     * which the click handlers and onResume check for.
     */
    private SkinDetailData skinData;

    private SkinDownloadManager downloadManager;
    private DownloadCallback downloadListener;

    /**
     * Runs the pager auto-scroll on the main thread; onDestroy clears its queue and sets it to
     * null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollRunnable;
    private final long autoScrollDelay = 3000; // 自动滚动间隔（3秒）
    private final List<String> thumbUrls = new ArrayList<>();

    /**
     * Id of the download this page follows; -1 until a request is created or enqueued, and
     * downloadListener ignores events carrying any other id.
     */
    private int downloadId = -1;

    /**
     * Changed only through setShared; once true, the next refreshSkinData hides the share-to-use
     * button.
     */
    private boolean isShared = false;

    /**
     * Makes reportSkinUse send its request at most once per activity instance.
     */
    private boolean useReported = false;


    @Override
    protected ActivitySkinDetailBinding createBinding() {
        return ActivitySkinDetailBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(SkinViewModel.class);
        // Status-bar text and navigation icons turn dark only when the app is not in dark theme,
        // and statusBarView reserves the space under the transparent status bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.normal_page_pg)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(v -> finish());

        binding.share.setOnClickListener(v -> {
            // Sharing needs the privacy check to pass and loaded skin info; the ShareData fields
            // all come from the skin's info block.
            if (!PrivacyGuard.checkPrivacyThen(this, null)) {
                return;
            }
            if (skinData == null || skinData.getInfo() == null) {
                return;
            }
            ShareUtils.ShareData shareData = new ShareUtils.ShareData(
                    "skin",
                    skinData.getInfo().getTitle(),
                    skinData.getInfo().getShare_dialog_info_thumb(),
                    skinData.getInfo().getShare_dialog_app_thumb(),
                    skinData.getInfo().getShare_title(),
                    skinData.getInfo().getShare_description(),
                    skinData.getInfo().getShare_url(),
                    skinData.getInfo().getShare_thumb()
            );
            new ShareUtils(activityContext).showShareDialog(shareData, new com.ralvera.ime.app.ui.activity.ShareCallback(this));
        });

        binding.shareUseBtn.setOnClickListener(v -> {
           // Reuses the share button's handler, so the privacy check and null checks apply here as
           // well.
           binding.share.callOnClick();
        });

        StateViewHelper.setupStateView(binding.stateView);
        binding.stateView.showLoading();
        binding.stateView.setOnRetryClickListener(() -> {
            // Retry reloads with the same skinId captured in setupViews.
            viewModel.loadSkinDetail(skinId);
        });

        // The install button is shown before any data arrives; refreshDownloadState later confirms
        // or replaces this state.
        showInstallButton();

        skinId = ""+getIntent().getStringExtra("id");
        adapter = new ItemAdapter(activityContext, detailItems);
        adapter.addDelegate(new ThemeDelegate());
        binding.recyclerView.setAdapter(adapter);
        // Two-column vertical staggered grid, so items of different heights pack into the shorter
        // column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setItemViewCacheSize(10);
        binding.recyclerView.setLayoutManager(layoutManager);

        // ------- 添加装饰器 -------
        int spacing = 12; // 间距
        // Both decorations get the same spacing value of 12, for gaps between items and at the
        // grid's outer edges.
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(spacing, this));

        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // The threshold is 90dp converted to pixels on each scroll event; the toolbar goes
            // solid at or past it and transparent below it.
            int threshold = DimenUtils.dpToPx(activityContext, 90f); // 滚动超过 90dp 显示
            if (y >= threshold && !isToolbarSolid) {
                isToolbarSolid = true;
                binding.top.setBackgroundColor(ColorUtils.getColor(activityContext,R.color.main_tab_bg));
                binding.share.setImageResource(R.mipmap.ic_share);
                binding.back.setImageResource(R.mipmap.ic_back);
            } else if (y < threshold && isToolbarSolid) {
                isToolbarSolid = false;
                // Alpha 00 makes the toolbar background fully transparent while keeping a white
                // colour.
                binding.top.setBackgroundColor(Color.parseColor("#00ffffff")); // 恢复透明状态
                binding.share.setImageResource(R.mipmap.ic_share_round);
                binding.back.setImageResource(R.mipmap.ic_back_round);
            }
        });

        downloadManager = SkinDownloadManager.getInstance(activityContext);



        // 监听详情加载结果
        viewModel.getListState().observe(this,state -> {
                // Only the loading, success and error states change the view; a null state or any
                // other state is ignored.
                if (state == null) {
                    return;
                }

                if (state instanceof UiState.LoadingState) {
                    // 只有 loading 的时候显示骨架
                    binding.stateView.showLoading();

                } else if (state instanceof UiState.SuccessState) {

                    binding.stateView.showContent();
                    refreshSkinData();
                } else if (state instanceof UiState.ErrorState) {
                    binding.stateView.showError();
                }
            }
        );

        viewModel.loadSkinDetail(skinId);



        // Rewarding requires a logged-in user and a non-empty price list; the callback given to
        // the reward dialog does nothing.
        binding.rewardLayout.setOnClickListener(v -> LoginGate.runIfLoggedIn(activityContext, () -> {
            if (skinData == null || skinData.getPay() == null || skinData.getPay().getPrice_list() == null || skinData.getPay().getPrice_list().isEmpty()) {
                return;
            }
            RewardUtils rewardUtils = new RewardUtils(SkinDetailActivity.this);
            rewardUtils.setSkinId(skinData.getInfo().getId());
            rewardUtils.setRewardType(RewardUtils.RewardType.SKIN);
            rewardUtils.showRewardDialog(skinData.getPay().getPrice_list(), reward -> {
            });
        }));

        binding.rewardBtn.setOnClickListener(v -> {
           binding.rewardLayout.callOnClick();
        });

    }

    /**
     * Resets the view to the install button, then, when the skin file is not yet on disk, creates
     * a request for it and listens by id so a running download shows its progress again. An
     * already downloaded skin keeps the install button. Called from refreshSkinData and from
     * onResume once data exists.
     */
    private void refreshDownloadState() {
        showInstallButton();
        if(skinData == null){
            return;
        }
        if(downloadManager.isDownloaded(skinData.getInfo().getId())){
            return;
        }
        // Overwriting downloadId with the request id lets downloadListener's id filter accept
        // events for this skin.
        downloadId = downloadManager.createRequest(
                downloadManager.toSkinFileName(skinData.getInfo().getId()),skinData.getInfo().getDownloadUrl()
        ).getId();
        downloadManager.addListenerForId(downloadId, download -> {
            if (download == null) {
                return;
            }

            DownloadStatus downloadStatus =
                    downloadManager.mapStatus(download.getStatus());

            switch (downloadStatus) {
                case QUEUED:
                case WAITING:
                case DOWNLOADING:
                case PAUSED:
                    showInstallingProgress(download.getProgress());
                    break;

                // COMPLETED falls through to ERROR and CANCELLED, so this listener leaves the view
                // unchanged in those states and onDownloadStatusChanged handles them instead.
                case COMPLETED:

                case ERROR:
                case CANCELLED:
                    break;
            }
        });
    }

    /**
     * Shows the 0% spinner at once, then enqueues the download; any id other than -1 becomes
     * downloadId for event filtering. On -1 the page instead marks the skin installed, makes it
     * the current skin and opens the preview, clicking share 100 ms after the first callback.
     */
    private void startInstall(SkinDetailData data) {
        showInstallingProgress(0);
        int id = downloadManager.enqueueDownload(data.getInfo().getId(), data.getInfo().getDownloadUrl());
        Logger.d("downloadId: "+id);
        if (id != -1) downloadId = id;
        if(id == -1){
            showInstalledState();
            SkinManager.getInstance(activityContext).setCurrentSkin(skinData.getInfo().getId());
            startActivityWithCallbacks(new Intent(activityContext, SkinPreviewActivity.class),()->{
                try{
                    new android.os.Handler().postDelayed(() -> binding.share.callOnClick(),100);
                } catch (Exception ex) {
                }
            },()->{
            });

        }
    }

    /**
     * Called on every page selection and whenever a drag settles, so the 3-second countdown always
     * starts again from the latest page.
     */
    private void restartAutoScroll() {
        stopAutoScroll();
        startAutoScroll();
    }

    private void reportSkinUse() {
        // useReported is set before the request is sent, so a failed request is not retried;
        // errors and failures are only logged.
        if (useReported || skinData == null || skinData.getInfo() == null) {
            return;
        }
        String skinId = skinData.getInfo().getId();
        if (skinId == null || skinId.isEmpty()) {
            return;
        }
        useReported = true;
        Api.create().saveSkinUse(skinId).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String msg) {
                Logger.d("saveSkinUse error: " + msg);
            }

            @Override
            public void onFail(String msg) {
                Logger.d("saveSkinUse fail: " + msg);
            }

            @Override
            public void onSuccess(Response response) {
            }
        });
    }

    private void showInstalledState() {
        binding.installBtn.setVisibility(View.GONE);
        binding.installingBtn.setVisibility(View.GONE);
        binding.installedBtn.setVisibility(View.VISIBLE);
    }

    private void refreshSkinData(){
        // The reward views appear only when appreciate_show is "1"; the "1".equals form also
        // tolerates a null value.
        boolean showReward = false;
        skinData = viewModel.getSkinDetail2();
        if (skinData != null && skinData.getInfo() != null && "1".equals(skinData.getInfo().getAppreciate_show())) {
            showReward = true;
        }
        binding.rewardLayout.setVisibility(showReward ? View.VISIBLE : View.GONE);
        binding.rewardBtn.setVisibility(showReward ? View.VISIBLE : View.GONE);
        boolean showShare = false;
        // The share-to-use button needs is_share equal to "1" and no share already recorded
        // through setShared.
        if (skinData != null && skinData.getInfo() != null
                && "1".equals(skinData.getInfo().getIs_share()) && !isShared) {
            showShare = true;
        }
        binding.shareUseBtn.setVisibility(showShare ? View.VISIBLE : View.GONE);
        binding.skinName.setText(RtlTextWrapper.wrapForRtl(skinData.getInfo().getTitle()));
        binding.skinText.setText(RtlTextWrapper.wrapForRtl(skinData.getInfo().getContent()));
        // Only exactly empty content hides the body text; null content leaves it visible.
        if("".equals(skinData.getInfo().getContent())){
            binding.skinText.setVisibility(View.GONE);

        }else{
            binding.skinText.setVisibility(View.VISIBLE);

        }
        // 等 TextView 布局完成后再检查行数
        binding.skinText.post(new Runnable() {
            @Override
            public void run() {
                // 获取实际行数
                int lineCount = binding.skinText.getLineCount();

                // 如果文本超过10行，设置为限制10行，否则完整显示
                if (lineCount > 10) {
                    binding.skinText.setMaxLines(10);
                    binding.expandActivitiesButton.setVisibility(View.VISIBLE);
                } else {
                    binding.skinText.setMaxLines(Integer.MAX_VALUE); // 完整显示
                    binding.expandActivitiesButton.setVisibility(View.GONE);
                }
            }
        });

        // 设置展开按钮的点击事件（仅在需要展开时使用）
        binding.expandActivitiesButton.setOnClickListener(v -> {
            binding.skinText.setMaxLines(Integer.MAX_VALUE); // 完整显示
            binding.expandActivitiesButton.setVisibility(View.GONE);
        });
        // Spaces are stripped from the size text, so "2.5 MB" shows as "2.5MB".
        binding.tvSize.setText(getString(R.string.detail_title_size)+" : "+skinData.getInfo().getSize_txt().replaceAll(" ",""));
        binding.tvExpireDate.setText(getString(R.string.detail_title_time)+" : "+skinData.getInfo().getOvet_time());
        binding.tvDownCount.setText(getString(R.string.detail_title_download)+" : "+skinData.getInfo().getDownloadCount());
        // The reward count appears only when the reward views are visible and the count is neither
        // null nor "0".
        if (showReward && skinData != null && skinData.getPay() != null
                && skinData.getPay().getCount() != null && !skinData.getPay().getCount().equals("0")) {
            binding.rewardCountLayout.setVisibility(View.VISIBLE);
            binding.rewardCount.setText(""+skinData.getPay().getCount());
        } else {
            binding.rewardCountLayout.setVisibility(View.GONE);
        }
        if(skinData.getInfo().getTag_list()!=null&&skinData.getInfo().getTag_list().size()>0) {
            binding.tagRecycler.setVisibility(View.VISIBLE);
            // Each refresh builds a new tag adapter over the info's tag list.
            ItemAdapter tagAdapter = new ItemAdapter(activityContext, skinData.getInfo().getTag_list());
            tagAdapter.addDelegate(new TagDelegate());
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(SkinDetailActivity.this);
            // FlexboxLayoutManager values: direction 0 is ROW, wrap 1 is WRAP, and justify 0 and
            // align 0 are FLEX_START, so tags flow left to right and wrap onto new lines.
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(1);
            layoutManager.setJustifyContent(0);
            layoutManager.setAlignItems(0);
            binding.tagRecycler.setLayoutManager(layoutManager);
            binding.tagRecycler.setAdapter(tagAdapter);
        }else{
            binding.tagRecycler.setVisibility(View.GONE);
        }

        // Refilling the same list object keeps the grid adapter's reference valid before
        // notifyDataSetChanged.
        detailItems.clear();
        detailItems.addAll(skinData.getList());
        adapter.notifyDataSetChanged();
        // 初始化缩略图列表
        thumbUrls.clear();
        thumbUrls.addAll(skinData.getInfo().getThumb_list());


        // 绑定 viewPager2
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(thumbUrls);
        binding.viewPager.setAdapter(pagerAdapter);
        // The indicator text reads total/current; it starts at page 1, and onPageSelected updates
        // it, for example "4/3" for index 2 of four thumbnails.
        binding.pagerIndicatorText.setText(skinData.getInfo().getThumb_list().size()+"/"+1);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A user drag stops auto-scroll, and returning to idle starts the countdown again.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // 用户手动滑动，停止自动滚动
                    stopAutoScroll();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 滑动结束，重新开始自动滚动
                    restartAutoScroll();
                }
            }
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                binding.pagerIndicatorText.setText(thumbUrls.size()+"/"+(position+1));
                restartAutoScroll();
            }
        });
        refreshDownloadState();
        // A null or empty download URL shows a parse-failure toast instead of starting the
        // install.
        binding.installBtn.setOnClickListener(v->{

            if (skinData.getInfo().getDownloadUrl() == null || skinData.getInfo().getDownloadUrl().isEmpty()) {
                ToastUtils.showError(activityContext,getString(R.string.detail_bottom_parse_fail));
            }else{
                startInstall(skinData);
            }
        });

        // Paid skins show the buy button with the formatted price unless pay_status is "1"; free
        // skins always hide it.
        if(skinData.getInfo().getHas_fee().equals("1")){
            if("1".equals(skinData.getInfo().getPay_status())){
                binding.buyBtn.setVisibility(View.GONE);
            }else{
                binding.buyBtn.setVisibility(View.VISIBLE);
                binding.payTxt.setText(NumberFormatUtil.formatNumber(skinData.getInfo().getPrice()) + getString(R.string.detail_bottom_p_title));
                binding.buyBtn.setOnClickListener(v->{
                    // With a null action, runIfLoggedIn serves only as a login check whose false
                    // result stops the purchase.
                    if (!LoginGate.runIfLoggedIn(activityContext, null)) return;
                    PayUtils payUtils = new PayUtils(this);
                    // SkinPayCallback reloads the detail on success, which refreshes pay_status
                    // and the buy button.
                    payUtils.showPayDialog(skinData.getInfo().getId(),skinData.getInfo().getTitle(),skinData.getInfo().getPrice(),new com.ralvera.ime.app.ui.activity.SkinPayCallback(this));
                });
            }
        }else{
            binding.buyBtn.setVisibility(View.GONE);
        }
    }

    // 显示安装中进度
    private void showInstallingProgress(int percent) {
        binding.installBtn.setVisibility(View.GONE);
        binding.installingBtn.setVisibility(View.VISIBLE);
        binding.installedBtn.setVisibility(View.GONE);
        binding.progressText.setText(percent + "%");
        binding.progressText.setProgress(percent);
        binding.progress.setProgress(percent,true);
        // A percent of 0 shows the spinner instead of the number, for example 0 shows the spinner
        // and 37 shows "37%".
        if(percent>0){
            binding.loading.setVisibility(View.GONE);
            binding.progressText.setVisibility(View.VISIBLE);
        }else{
            binding.loading.setVisibility(View.VISIBLE);
            binding.progressText.setVisibility(View.GONE);
        }
    }

    // 显示安装按钮
    private void showInstallButton() {
        binding.installBtn.setVisibility(View.VISIBLE);
        binding.installingBtn.setVisibility(View.GONE);
        binding.installedBtn.setVisibility(View.GONE);
        // Resetting the bar and text to 0 keeps old progress from showing when a later install
        // starts.
        binding.progress.setProgress(0);
        binding.progressText.setText("0%");
    }


    // 自动滚动
    private void startAutoScroll() {
        // Cancelling the previous runnable first leaves only one self-reposting chain pending on
        // the handler.
        stopAutoScroll();
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Wraps to the first page after the last, for example with four thumbnails index 3
                // gives (3+1)%4 = 0; the runnable then schedules itself again.
                int nextItem =
                        (binding.viewPager.getCurrentItem() + 1)
                                % thumbUrls.size();
                binding.viewPager.setCurrentItem(nextItem, true);
                handler.postDelayed(this, autoScrollDelay);
            }
        };
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    private void stopAutoScroll() {
        // Removes only the pending runs of the current runnable; other messages on the handler
        // stay queued.
        if (autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    // 下载监听
    {
        // Instance initializer, so the listener exists before onResume registers it; it reacts
        // only to events whose id matches downloadId.
        downloadListener = download -> {
            Logger.d("fetchListener: " + download.getId() + ", " + download.getStatus()+ ", " + download.getProgress());
            Logger.d(downloadId+"&&&&&");
            if(download.getId() != downloadId){
                return;
            }
            Logger.d("fetch@@@@@@@@: " + download.getId() + ", " + download.getStatus()+ ", " + download.getProgress());

            onDownloadStatusChanged(
                    downloadManager.mapStatus(download.getStatus())
                    , download.getProgress(), download);
        };
    }

    private void onDownloadStatusChanged(DownloadStatus status, int progress, Download download) {
        Logger.d("status: " + status.name()+", progress: "+progress);
        // The UI changes go through runOnUiThread, so they run on the main thread whichever thread
        // delivers the event.
        runOnUiThread(() -> {
            switch (status) {

                case QUEUED:
                case STARTED:
                case WAITING:
                    showInstallingProgress(0);
                    break;

                case DOWNLOADING:
                    showInstallingProgress(progress);
                    break;

                case PAUSED:
                    showInstallingProgress(progress);
                    break;

                // Completion shows the installed state, reports the use once, opens the preview
                // and clicks share 100 ms after the preview's first callback.
                case COMPLETED:
                    showInstalledState();
                    reportSkinUse();
                    startActivityWithCallbacks(new Intent(activityContext, SkinPreviewActivity.class),()->{
                        try{
                            new android.os.Handler().postDelayed(() -> binding.share.callOnClick(),100);
                        } catch (Exception ex) {
                        }
                    },()->{
                    });
                    break;

                case ERROR:
                    // The install button returns so the user can try again, and a network error
                    // toast is shown.
                    showInstallButton();
                    ToastUtils.showError(activityContext, getString(R.string.global_network_error));
                    break;

                case CANCELLED:
                    showInstallButton();
                    break;

                default:
                    showInstallButton();
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAutoScroll();  // Handler 内部任务停止

        if (handler != null) {
            // Clears every pending callback and message, including any auto-scroll runs still
            // queued.
            handler.removeCallbacksAndMessages(null);
        }

        handler = null;
        autoScrollRunnable = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same "SKinDetail" key as onResume, so the global listener is registered only
        // while the page is in the foreground.
        downloadManager.removeListener("SKinDetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        downloadManager.addListener("SKinDetail", downloadListener);
        // When data has already loaded, the download state is rebuilt so the buttons reflect any
        // change that happened while the page was paused.
        if (skinData != null) {
            refreshDownloadState();
        }
    }

    SkinDetailData getSkinData() {
        return skinData;
    }

    void setShared(boolean shared) {
        isShared = shared;
    }

    String getSkinId() {
        return skinId;
    }

}
