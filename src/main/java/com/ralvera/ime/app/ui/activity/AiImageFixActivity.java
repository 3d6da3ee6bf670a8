/*
 * Drives an AI image repair screen from a server status object. fetchAiImagesInfo loads an
 * AiImagesInfo, and its type string decides what handleTaskState shows: a bottom action button, a
 * running indicator, a result view or a failure view. Picking an image uploads it as multipart
 * form data, and the returned md5 id starts generation. startProgressFlow then animates a
 * time-based percentage while pollRunnable re-fetches the status until the type stops being
 * task_running. The shared flags generating, pendingPoll and transitioning decide whether a
 * fetched status counts as a generation update or as a new screen state.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.ui.view.BeforeAfterImageView;
import com.ralvera.ime.databinding.ActivityAiImageFixBinding;
import com.ralvera.ime.util.AiImagePayUtils;
import com.ralvera.ime.util.ImageViewerUtils;
import com.ralvera.ime.util.LoginUtils;
import com.ralvera.ime.util.MediaSaver;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.ime.util.WechatShareHelper;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.ai_image.AiImageUploadResult;
import com.ralvera.lib_common.data.ai_image.AiImagesInfo;
import com.ralvera.lib_common.net.Api;
import com.tonyodev.fetch2.Download;

import app.settings.AppPreferences;
import downloader.BaseDownloader;
import downloader.DownloadCallback;
import downloader.DownloadStatus;
import imagecache.ImageLoader;
import event.LoginStateEvent;
import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AI 图像修复页：根据接口返回的 type 驱动不同 UI。
 * <ul>
 *   <li>add_uploads：选择本地图片上传，拿到 md5 后发起生成；</li>
 *   <li>no_login：按钮调用登录；</li>
 *   <li>buy_none：进入购买流程；</li>
 *   <li>task_running：展示等待状态并延迟轮询；</li>
 *   <li>task_done：展示结果，可切换前后对比；</li>
 *   <li>task_fail：展示生成失败；</li>
 *   <li>share_timeline：按钮引导分享到朋友圈。</li>
 * </ul>
 */
public class AiImageFixActivity extends BaseActivity<ActivityAiImageFixBinding> {
    /**
     * Created in setupViews. onBottomButtonClick still checks it for null before starting login.
     */
    private LoginUtils loginUtils;
    /**
     * Created lazily by getImageProcessor. stopResultPreview reads this field directly, so it
     * cancels loads only when a loader already exists.
     */
    private ImageLoader imageProcessor;
    /**
     * Created lazily by getOrCreateDownloadTask and reused for later saves. onDestroy releases it
     * and clears it.
     */
    private BaseDownloader downloadTask;
    /**
     * The last status whose state was "normal". The button handler, text getters, share, pay and
     * save paths all read their data from it.
     */
    private AiImagesInfo imagesInfo;
    private Uri selectedUri;
    /**
     * Local file of the generated image, set by showResultImage. resetResultView and
     * stopResultPreview clear it, so save then falls back to downloading and preview shows a
     * "downloading" toast.
     */
    private File resultFile;
    /**
     * When true, only the generated image is shown. When false, the before/after split comparison
     * is shown.
     */
    private boolean afterOnlyMode = false;

    /**
     * Each request kind keeps its own Call. Starting a new request of that kind cancels the
     * previous one, and every callback returns early when its call was canceled, so only the
     * latest response is applied.
     */
    private Call aiImagesCall;
    private Call uploadCall;
    private Call generateCall;
    private Call doneCall;
    private Call timelineCall;

    private boolean resultReady = false;
    /**
     * Blocks a second save while one is in progress. It is reset on the main thread after
     * MediaSaver finishes, or when the download reports an error.
     */
    private boolean saving = false;
    /**
     * Merges refresh requests that arrive close together into one posted fetch. Login success and
     * the login event can both arrive.
     */
    private boolean pendingRefresh = false;

    private final Random random = new Random();
    private ValueAnimator progressAnimator;
    /**
     * The last displayed percentage, clamped to 0..100. animateProgressTo always starts from it
     * and never moves below it.
     */
    private int progress = 0;
    /**
     * True from startProgressFlow until a status other than task_running arrives. While true,
     * fetched statuses go to handleTaskInfo instead of handleTaskState.
     */
    private boolean generating = false;
    /**
     * Set when a task_running status arrives outside a generation flow. While it is set, fetch
     * failures keep retrying every 5 seconds instead of giving up.
     */
    private boolean pendingPoll = false;
    /**
     * Makes sure the 100% finishing animation in finishGenerating runs only once at a time.
     */
    private boolean transitioning = false;
    private AnimatorListenerAdapter handTapListener;

    /**
     * The displayed progress is time-based, not reported by the server. startProgressFlow posts
     * these four steps at 0, 1000, 2000 and 3000 ms, and each animates for 520 ms toward a random
     * target in a rising range. So after about 3.5 s the display sits somewhere between 85% and
     * 95%.
     */
    private final Runnable stepRunnable1 = () -> animateProgressToEnd(randomInRange(8, 15), 520);
    private final Runnable stepRunnable2 = () -> animateProgressToEnd(randomInRange(25, 35), 520);
    private final Runnable stepRunnable3 = () -> animateProgressToEnd(randomInRange(60, 75), 520);
    private final Runnable stepRunnable4 = () -> animateProgressToEnd(randomInRange(85, 95), 520);
    /**
     * Runs after a delay, so it checks that the activity is still alive before fetching.
     */
    private final Runnable pollRunnable = () -> {
        if (!isFinishing() && !isDestroyed()) {
            fetchAiImagesInfo();
        }
    };

    /**
     * Same as animateProgressTo, but with no end callback.
     */
    private void animateProgressToEnd(int value, long duration) {
        animateProgressTo(value, duration, null);
    }

    /**
     * Share values read from the query parameters of a share config URL. The timeline flag picks
     * shareWebpageToTimeline over shareWebpageToChat.
     */
    private static class ShareInfo2 {
        private final String title;
        private final String description;
        private final String thumbUrl;
        private final String shareUrl;
        private final boolean timeline;

        private ShareInfo2(String title, String description, String thumbUrl, String shareUrl, boolean timeline) {
            this.title = title;
            this.description = description;
            this.thumbUrl = thumbUrl;
            this.shareUrl = shareUrl;
            this.timeline = timeline;
        }
    }

    /**
     * Runs MediaSaver on a new thread so the file copy happens off the UI thread. saveResultImage
     * posts the outcome back to the main thread.
     */
    private void saveImageInBackground(String path) {
        new Thread(() -> saveResultImage(path)).start();
    }

    private void saveResultImage(String path) {
        // The file name includes the current time in milliseconds, so repeated saves of the same
        // result get distinct names.
        boolean ok = MediaSaver.saveImage(this, path, "ai_image_result_" + System.currentTimeMillis() + ".jpg");
        // Posting to the root view moves the saving reset and the toast onto the main thread. The
        // lifecycle check skips the toast once the activity is finishing.
        binding.getRoot().post(() -> {
            saving = false;
            if (!isFinishing() && !isDestroyed()) {
                if (ok) {
                    ToastUtils.showSuccess(this, getString(R.string.album_save_photo_success));
                } else {
                    ToastUtils.showError(this, "保存失败");
                }
            }
        });
    }

    /**
     * Wires every button once during setup. The failed view's done button gets its default
     * behavior here, and sendGenerateRequest may replace it later. The long-click handler on the
     * page title just consumes the event by returning true.
     */
    private void bindClickListeners() {
        binding.btnAction.setOnClickListener(v -> onBottomButtonClick());
        binding.faq.setOnClickListener(v->{
        });
        binding.generatingInclude.btnHideToBackground.setOnClickListener(v -> finish());
        bindDoneButton();
        binding.generateResultInclude.back.setOnClickListener(v -> finish());
        binding.generateResultInclude.share.setOnClickListener(v -> shareImage());
        binding.generateResultInclude.splitSwitch.setOnClickListener(v -> toggleSplit());
        binding.generateResultInclude.btnDown.setOnClickListener(v -> saveResultImageClick());
        binding.generateResultInclude.btnNext.setOnClickListener(v -> sendAiImageDone2());
        binding.generateResultInclude.beforeAfterImageView.setOnClickListener(v -> previewResultImage());
        binding.generateResultInclude.pageTitle.setOnLongClickListener(v -> true);
    }

    /**
     * Each view is posted so its layout params exist before they are changed. The placeholder
     * views are then sized to the status bar and navigation bar heights reported by ImmersionBar.
     */
    private void adjustBarHeights() {
        binding.generateResultInclude.statusBarView.post(() -> {
            ViewGroup.LayoutParams lp = binding.generateResultInclude.statusBarView.getLayoutParams();
            lp.height = ImmersionBar.getStatusBarHeight(activityContext);
            binding.generateResultInclude.statusBarView.setLayoutParams(lp);
        });
        binding.generateResultInclude.navigationBarHeightView.post(() -> {
            ViewGroup.LayoutParams lp = binding.generateResultInclude.navigationBarHeightView.getLayoutParams();
            lp.height = ImmersionBar.getNavigationBarHeight(activityContext);
            binding.generateResultInclude.navigationBarHeightView.setLayoutParams(lp);
        });
    }

    /**
     * Both ends are inclusive. For example, randomInRange(8, 15) returns 8 + nextInt(8), which
     * gives 8..15. max must be at least min, because nextInt throws for a bound of zero or less.
     */
    private int randomInRange(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The target is clamped to at most 100 and at least the current progress, so the display never
     * goes backward. For example, with progress at 90 and a target of 60, end is 90, and onEnd
     * runs at once with no animation.
     */
    private void animateProgressTo(int target, long duration, Runnable onEnd) {
        int start = progress;
        int end = Math.max(start, Math.min(100, target));
        if (start == end) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        // Cancels any running animation first so two animators never write the text at the same
        // time. The canceled animator's own onEnd is suppressed by its cancelled flag.
        cancelProgressAnimator();
        progressAnimator = ValueAnimator.ofInt(start, end);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            if (value instanceof Integer) {
                setProgressText((Integer) value);
            }
        });
        // A one-element array lets the listener change the flag. ValueAnimator calls
        // onAnimationEnd after onAnimationCancel too, and the flag keeps onEnd from running after
        // a cancel.
        final boolean[] cancelled = {false};
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled[0] = true;
                progressAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressAnimator = null;
                if (!cancelled[0] && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        progressAnimator.start();
    }

    private void cancelProgressAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Stores the clamped value as the current progress and shows it as, for example, "42%".
     */
    private void setProgressText(int value) {
        progress = Math.max(0, Math.min(100, value));
        binding.generatingInclude.progressText.setText(progress + "%");
    }

    /**
     * Removes only the four progress steps. The delayed status poll is removed separately by
     * removeDelayedPoll.
     */
    private void removePollCallbacks() {
        binding.getRoot().removeCallbacks(stepRunnable1);
        binding.getRoot().removeCallbacks(stepRunnable2);
        binding.getRoot().removeCallbacks(stepRunnable3);
        binding.getRoot().removeCallbacks(stepRunnable4);
    }

    private void removeDelayedPoll() {
        binding.getRoot().removeCallbacks(pollRunnable);
    }

    /**
     * Ends any generation flow: clears both flags, drops all scheduled steps and polls, and stops
     * the progress animation. pendingPoll is left as it is.
     */
    private void resetTaskFlags() {
        generating = false;
        transitioning = false;
        removePollCallbacks();
        removeDelayedPoll();
        cancelProgressAnimator();
    }

    /**
     * Cancels any status request still in flight, then starts a new one. A "normal" response is
     * stored and sent to handleTaskInfo during generation, or to handleTaskState otherwise. Any
     * other response goes to onImagesUnavailable.
     */
    private void fetchAiImagesInfo() {
        if (aiImagesCall != null) {
            aiImagesCall.cancel();
        }
        aiImagesCall = Api.create().getAiImagesInfo();
        aiImagesCall.enqueue(new Callback<AiImagesInfo>() {
            @Override
            public void onResponse(@NonNull Call<AiImagesInfo> call, @NonNull Response<AiImagesInfo> response) {
                // A canceled call means a newer fetch replaced this one, so its response is
                // dropped.
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                AiImagesInfo info = response.body();
                if (info != null && "normal".equals(info.getState())) {
                    imagesInfo = info;
                    if (generating) {
                        handleTaskInfo(info);
                    } else {
                        handleTaskState(info.getType());
                    }
                } else {
                    onImagesUnavailable();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AiImagesInfo> call, Throwable t) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                // While generating or waiting on a running task, a network failure is retried
                // after 5 seconds rather than leaving the screen.
                if (generating || pendingPoll) {
                    scheduleDelayedPoll(5000);
                } else {
                    onImagesUnavailable();
                }
            }
        });
    }

    private void onImagesUnavailable() {
    }

    /**
     * Removes the old runnable first, so at most one pollRunnable is ever pending.
     */
    private void scheduleDelayedPoll(long delay) {
        removeDelayedPoll();
        binding.getRoot().postDelayed(pollRunnable, delay);
    }

    private void showAddUploadsAction(AiImagesInfo info) {
        showSelectAction(info);
    }

    private void showLoginAction(AiImagesInfo info) {
        showBottomAction(info, R.mipmap.ic_ai_image_login);
    }

    /**
     * The type is trimmed, and null becomes an empty string. Types without an action here, such as
     * task_running or task_done, do nothing when the button is clicked.
     */
    private void onBottomButtonClick() {
        AiImagesInfo info = imagesInfo;
        if (info == null) {
            return;
        }
        String rawType = info.getType();
        String type = rawType == null ? "" : rawType.trim();
        if ("no_login".equals(type)) {
            if (loginUtils != null) {
                loginUtils.onLoginClick();
            }
        } else if ("add_uploads".equals(type)) {
            pickImageFromGallery();
        } else if ("buy_none".equals(type)) {
            openPayFlow();
        } else if ("share_timeline".equals(type)) {
            shareTimeline();
        }
    }

    /**
     * A successful payment re-fetches the status so the screen reflects the purchase. Cancel and
     * error only show a toast.
     */
    private void openPayFlow() {
        if (imagesInfo == null) {
            ToastUtils.showError(this, getString(R.string.global_network_error));
            return;
        }
        AiImagePayUtils payUtils = new AiImagePayUtils(this);
        payUtils.show(imagesInfo, new AiImagePayUtils.PayCallback() {
            @Override
            public void onSuccess() {
                fetchAiImagesInfo();
            }

            @Override
            public void onCancel() {
                ToastUtils.showDefault(activityContext, getString(R.string.pay_status_cancel));
            }

            @Override
            public void onError(String message) {
                ToastUtils.showError(activityContext, getString(R.string.pay_status_fail) + message);
            }
        });
    }

    /**
     * Passes timelineAction as true, so shareResult reports the timeline share to the server after
     * handing off to the share helper.
     */
    private void shareTimeline() {
        if (imagesInfo == null) {
            ToastUtils.showError(this, getString(R.string.global_network_error));
            return;
        }
        shareResult(imagesInfo.getShare_timeline_url(), true);
    }

    /**
     * Shows the loading button and schedules a poll, unless a generation flow is already polling.
     */
    private void showTaskRunning(AiImagesInfo info) {
        showRunningState(info);
        schedulePollIfIdle();
    }

    private void showTaskDoneState(AiImagesInfo info) {
        hideBottomLayout();
        showGenerateResult(info);
    }

    private void showTaskFailState(AiImagesInfo info) {
        hideBottomLayout();
        showGenerateFailed(getFailText());
    }

    private void showSelectAction(AiImagesInfo info) {
        showBottomAction(info, R.mipmap.ic_ai_image_select);
    }

    /**
     * Shows the bottom button with text and an icon, and stops the dot loading animation that the
     * running state uses.
     */
    private void showBottomAction(AiImagesInfo info, int iconRes) {
        Logger.d("showBottomAction----"+info.getType());
        showBottomLayout();
        binding.btnText.setText(getButtonText(info));
        binding.dotLoading.cancelAnimation();
        binding.dotLoading.setVisibility(View.GONE);

        binding.btnIcon.setVisibility(View.VISIBLE);
        binding.btnIcon.setImageResource(iconRes);
    }

    /**
     * Fades in from alpha 0 over 220 ms only when the layout is hidden. If it is already visible,
     * alpha is forced to 1 so a canceled fade cannot leave it half transparent.
     */
    private void showBottomLayout() {
        binding.bottomActionLayout.animate().cancel();
        if (binding.bottomActionLayout.getVisibility() != View.VISIBLE) {
            binding.bottomActionLayout.setAlpha(0f);
            binding.bottomActionLayout.setVisibility(View.VISIBLE);

            binding.bottomActionLayout.animate()
                    .alpha(1f)
                    .setDuration(220)
                    .setInterpolator(new DecelerateInterpolator())
                    .withLayer()
                    .start();
        } else {
            binding.bottomActionLayout.setAlpha(1f);
        }
    }

    /**
     * Hides at once and resets alpha to 1, so the next showBottomLayout starts from a known state.
     */
    private void hideBottomLayout() {
        binding.bottomActionLayout.animate().cancel();
        binding.dotLoading.cancelAnimation();
        binding.dotLoading.setVisibility(View.GONE);
        binding.bottomActionLayout.setAlpha(1f);
        binding.bottomActionLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the icon with the dot loading animation. Calling cancel before play restarts the
     * animation from the start.
     */
    private void showRunningState(AiImagesInfo info) {
        showBottomLayout();
        binding.btnText.setText(getButtonText(info));
        binding.dotLoading.setVisibility(View.VISIBLE);
        binding.dotLoading.cancelAnimation();
        binding.dotLoading.playAnimation();
        binding.btnIcon.setImageDrawable(null);
        binding.btnIcon.setVisibility(View.GONE);
    }

    /**
     * Falls back to the default select text when the server text is null or blank.
     */
    private String getButtonText(AiImagesInfo info) {
        String text = info == null ? null : info.getButton_text();
        if (text == null || text.trim().isEmpty()) {
            return getString(R.string.ai_image_select_btn_text);
        }
        return text;
    }

    /**
     * Uses the server's fail text when it is non-empty, otherwise the generic network error
     * string.
     */
    private String getFailText() {
        if (imagesInfo != null && !TextUtils.isEmpty(imagesInfo.getFail_text())) {
            return imagesInfo.getFail_text();
        }

        return getString(R.string.global_network_error);
    }

    /**
     * Uses the server's wait text when it is non-empty, otherwise the default generating tip.
     */
    private String getWaitText() {
        if (imagesInfo != null && !TextUtils.isEmpty(imagesInfo.getWait_text())) {
            return imagesInfo.getWait_text();
        }

        return getString(R.string.ai_image_generating_tip);
    }

    /**
     * Maps a status type to a screen state. Every branch except task_running clears pendingPoll.
     * task_running keeps polling through showTaskRunning. A null type is passed on as "" to
     * handleUnknownState.
     */
    private void handleTaskState(String type) {
        if (type != null) {
            switch (type) {
                case "add_uploads":
                    clearPendingPoll();
                    showAddUploadsAction(imagesInfo);
                    break;
                case "no_login":
                    clearPendingPoll();
                    showLoginAction(imagesInfo);
                    break;
                case "buy_none":
                    clearPendingPoll();
                    showSelectAction(imagesInfo);
                    break;
                case "task_done":
                    clearPendingPoll();
                    showTaskDoneState(imagesInfo);
                    break;
                case "task_fail":
                    clearPendingPoll();
                    showTaskFailState(imagesInfo);
                    break;
                case "task_running":
                    showTaskRunning(imagesInfo);
                    break;
                case "share_timeline":
                    clearPendingPoll();
                    showShareTimelineAction(imagesInfo);
                    break;
                default:
                    clearPendingPoll();
                    handleUnknownState(type, imagesInfo);
                    break;
            }
        } else {
            clearPendingPoll();
            handleUnknownState("", imagesInfo);
        }
    }

    private void showShareTimelineAction(AiImagesInfo info) {
        showBottomAction(info, R.mipmap.ic_ai_image_share);
    }

    private void handleUnknownState(String type, AiImagesInfo info) {
    }

    /**
     * Used only while generating. task_running updates the button and polls again in 5 s. Any
     * other type leaves generation mode and hands that type to finishGenerating, which later calls
     * handleTaskState with it once the animations end.
     */
    private void handleTaskInfo(AiImagesInfo info) {
        String type = info == null ? null : info.getType();
        if ("task_running".equals(type)) {
            showRunningState(info);
            scheduleDelayedPoll(5000);
        } else {
            generating = false;
            removeDelayedPoll();
            finishGenerating(type);
        }
    }

    /**
     * While generating, polling is already driven by handleTaskInfo, so this returns early to
     * avoid a second poll schedule.
     */
    private void schedulePollIfIdle() {
        if (generating) {
            return;
        }
        pendingPoll = true;
        scheduleDelayedPoll(5000);
    }

    /**
     * Removes the delayed poll only when not generating, so a clear from handleTaskState cannot
     * stop a generation flow's own poll.
     */
    private void clearPendingPoll() {
        if (pendingPoll) {
            pendingPoll = false;
            if (!generating) {
                removeDelayedPoll();
            }
        }
    }

    /**
     * Removes the remaining progress steps and animates to 100% over 420 ms. Then it fades out the
     * generating view and shows the state for the type. For example, from 90% it animates 90 to
     * 100. If progress is already 100, the callback runs at once.
     */
    private void finishGenerating(String type) {
        if (transitioning) {
            return;
        }
        transitioning = true;
        removePollCallbacks();

        animateProgressTo(100, 420, () -> {
            transitioning = false;
            hideGeneratingThen(type);
        });
    }

    /**
     * Clears any listener left on the view first. If the generating view is visible, it fades to
     * alpha 0 over 220 ms, becomes GONE with alpha reset to 1 for its next showing, and then the
     * state is dispatched. Otherwise the state is dispatched at once.
     */
    private void hideGeneratingThen(String type) {
        final View generatingView = binding.generatingInclude.getRoot();
        generatingView.animate().cancel();
        generatingView.animate().setListener(null);
        Runnable next = () -> handleTaskState(type);
        if (generatingView.getVisibility() == View.VISIBLE) {
            generatingView.animate()
                    .alpha(0f)
                    .setDuration(220)
                    .setInterpolator(new DecelerateInterpolator())
                    .withLayer()
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            generatingView.setVisibility(View.GONE);
                            generatingView.setAlpha(1f);
                            generatingView.animate().setListener(null);
                            next.run();
                        }
                    })
                    .start();
        } else {
            next.run();
        }
    }

    /**
     * Stops any result loading and brings up the blur. Then it hides the generating, failed and
     * result overlays and restarts the upload animation.
     */
    private void showUploadingState() {
        stopResultPreview();
        fadeInBlurBackground();

        binding.generatingInclude.getRoot().setVisibility(View.GONE);
        binding.generateFailedInclude.getRoot().setVisibility(View.GONE);
        binding.generateResultInclude.getRoot().setVisibility(View.GONE);
        stopLottieAnimations();

        binding.uploadingInclude.getRoot().setVisibility(View.VISIBLE);
        binding.uploadingInclude.lottieView.cancelAnimation();
        binding.uploadingInclude.lottieView.playAnimation();
    }

    /**
     * When the blur is not visible, the callback runs at once. Otherwise the blur fades out over
     * 220 ms, becomes GONE with alpha reset to 1, and only then runs end. The listener is cleared
     * afterward so a later animation cannot run it again.
     */
    private void fadeOutBlurBackground(Runnable end) {
        final View blur = binding.blurBgLayout;
        blur.animate().cancel();
        blur.animate().setListener(null);
        if (blur.getVisibility() != View.VISIBLE) {
            blur.setAlpha(0f);
            if (end != null) {
                end.run();
            }
            return;
        }

        blur.animate()
                .alpha(0f)
                .setDuration(220)
                .setInterpolator(new DecelerateInterpolator())
                .withLayer()
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        blur.setVisibility(View.GONE);
                        blur.setAlpha(1f);
                        if (end != null) {
                            end.run();
                        }
                        blur.animate().setListener(null);
                    }
                })
                .start();
    }

    /**
     * The uploading view is hidden only after the blur has finished fading out.
     */
    private void hideUploadingView() {
        final View uploading = binding.uploadingInclude.getRoot();
        binding.uploadingInclude.lottieView.cancelAnimation();
        fadeOutBlurBackground(() -> uploading.setVisibility(View.GONE));
    }

    /**
     * Does nothing when the blur is already fully shown. A hidden blur starts from alpha 0. A blur
     * that is visible but partly faded animates from its current alpha to 1 over 320 ms.
     */
    private void fadeInBlurBackground() {
        final View blur = binding.blurBgLayout;
        blur.animate().cancel();
        // 取消上一次可能绑定的动画结束监听，避免隐藏逻辑被复用导致透明/隐藏
        blur.animate().setListener(null);

        if (blur.getVisibility() == View.VISIBLE && blur.getAlpha() == 1f) {
            return;
        }

        if (blur.getVisibility() != View.VISIBLE) {
            blur.setAlpha(0f);
            blur.setVisibility(View.VISIBLE);
        }

        blur.animate()
                .alpha(1f)
                .setDuration(320)
                .setInterpolator(new DecelerateInterpolator())
                .withLayer()
                .start();
    }

    /**
     * Resets all generation state and the display to 0%. The first status poll is set for 3520 ms,
     * which is step 4's 3000 ms delay plus its 520 ms animation.
     */
    private void startProgressFlow() {
        generating = true;
        transitioning = false;
        removePollCallbacks();
        removeDelayedPoll();
        cancelProgressAnimator();
        setProgressText(0);

        binding.getRoot().post(stepRunnable1);
        binding.getRoot().postDelayed(stepRunnable2, 1000);
        binding.getRoot().postDelayed(stepRunnable3, 2000);
        binding.getRoot().postDelayed(stepRunnable4, 3000);
        binding.getRoot().postDelayed(pollRunnable, 3520);
    }

    /**
     * Hides the other overlays, shows the wait text at 0%, and restarts the two generating
     * animations.
     */
    private void showGeneratingState() {
        stopResultPreview();
        fadeInBlurBackground();
        binding.uploadingInclude.getRoot().setVisibility(View.GONE);
        binding.uploadingInclude.lottieView.cancelAnimation();
        binding.generateFailedInclude.getRoot().setVisibility(View.GONE);
        binding.generateResultInclude.getRoot().setVisibility(View.GONE);
        binding.generatingInclude.generateTipText.setText(getWaitText());
        setProgressText(0);
        binding.generatingInclude.getRoot().setVisibility(View.VISIBLE);
        stopLottieAnimations();
        binding.generatingInclude.lottieViewDot.playAnimation();
        binding.generatingInclude.lottieViewStar.playAnimation();
    }

    private void stopLottieAnimations() {
        binding.generatingInclude.lottieViewDot.cancelAnimation();
        binding.generatingInclude.lottieViewStar.cancelAnimation();
    }

    /**
     * Ends any generation flow and restores the default done-button behavior, which returns to a
     * status fetch. The text shown comes from getFailText().
     */
    private void showGenerateFailed(String errorMessage) {
        stopResultPreview();
        resetTaskFlags();
        bindDoneButton();
        fadeInBlurBackground();
        binding.uploadingInclude.getRoot().setVisibility(View.GONE);
        binding.uploadingInclude.lottieView.cancelAnimation();
        binding.generatingInclude.getRoot().setVisibility(View.GONE);
        binding.generateResultInclude.getRoot().setVisibility(View.GONE);
        stopLottieAnimations();
        binding.generateFailedInclude.failText.setText(getFailText());
        binding.generateFailedInclude.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * The done button first fades out the failed view and blur, and then re-fetches the status.
     */
    private void bindDoneButton() {
        binding.generateFailedInclude.btnDone.setOnClickListener(v -> {
            hideFailedThen(() -> fetchAiImagesInfo());
        });
    }

    /**
     * Shows a loading dialog and replaces any earlier done request. On a "normal" reply, the
     * failed view is faded out if it is showing, otherwise the result view is closed. Both paths
     * end in a status fetch. Other replies show the server title as an error.
     */
    private void sendAiImageDone2() {
        if (doneCall != null) {
            doneCall.cancel();
        }
        LoadingDialog.showLoading();
        doneCall = Api.create().sendAiImageDone();
        doneCall.enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@NonNull Call<HttpData> call, @NonNull Response<HttpData> response) {
                // The dialog is not dismissed on this early return. onDestroy dismisses it when
                // doneCall is still set.
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                LoadingDialog.dismissLoading();
                HttpData data = response.body();
                if (data != null && "normal".equals(data.getState())) {
                    if (binding.generateFailedInclude.getRoot().getVisibility() == View.VISIBLE) {
                        hideFailedThen(() -> fetchAiImagesInfo());
                    } else {
                        closeResultView();
                    }
                } else {
                    ToastUtils.showError(AiImageFixActivity.this, getErrorTitle(data));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpData> call, Throwable t) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                LoadingDialog.dismissLoading();
                ToastUtils.showError(AiImageFixActivity.this, getString(R.string.global_network_error));
            }
        });
    }

    /**
     * Returns getFailText() whatever body is passed.
     */
    private String getFailureMessage(HttpData body) {
        return getFailText();
    }

    /**
     * The failed view is hidden only after the blur fade ends, and then next runs.
     */
    private void hideFailedThen(Runnable next) {
        fadeOutBlurBackground(() -> {
            binding.generateFailedInclude.getRoot().setVisibility(View.GONE);
            if (next != null) {
                next.run();
            }
        });
    }

    /**
     * Clears generation state, hides the other overlays, puts the result view into its loading
     * state, and then starts loading both images.
     */
    private void showGenerateResult(AiImagesInfo info) {
        resetTaskFlags();
        fadeInBlurBackground();
        binding.uploadingInclude.getRoot().setVisibility(View.GONE);
        binding.uploadingInclude.lottieView.cancelAnimation();
        binding.generatingInclude.getRoot().setVisibility(View.GONE);
        binding.generateFailedInclude.getRoot().setVisibility(View.GONE);
        stopLottieAnimations();

        binding.generateResultInclude.nextText.setText(getButtonText(info));
        resetResultView();
        binding.generateResultInclude.getRoot().setVisibility(View.VISIBLE);
        processImages(info);
    }

    /**
     * Loads the original and generated images. The drawable callback fills the "before" side, the
     * file callback shows the finished result, and a failure shows a toast. Every callback ignores
     * results that arrive after the activity is finishing.
     */
    private void processImages(AiImagesInfo info) {
        final String orgUrl = info == null ? null : info.getImage_org_url();
        final String newUrl = info == null ? null : info.getImage_new_url();
        getImageProcessor().load(orgUrl, newUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onDrawableReady(Drawable drawable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                setBeforeImage(drawable);
            }

            @Override
            public void onFileReady(Drawable drawable, ImageLoader.ImageInfo imageInfo, File file) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showResultImage(drawable, imageInfo, file);
            }

            @Override
            public void onFailure() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showDownloadFailed();
            }
        });
    }

    /**
     * Puts the result view back into loading. The comparison view is INVISIBLE, so it keeps its
     * layout space, the split switch is hidden, the loading animation plays, and resultReady is
     * false.
     */
    private void resetResultView() {
        afterOnlyMode = true;
        resultFile = null;
        binding.generateResultInclude.beforeAfterImageView.setBeforeDrawable(null);
        binding.generateResultInclude.beforeAfterImageView.setAfterDrawable(null);
        binding.generateResultInclude.beforeAfterImageView.setAfterOnlyMode(true);
        binding.generateResultInclude.beforeAfterImageView.setSplitProgress(0.5f);
        binding.generateResultInclude.beforeAfterImageView.setVisibility(View.INVISIBLE);
        binding.generateResultInclude.splitSwitch.setVisibility(View.GONE);
        binding.generateResultInclude.resultImageInfo.setText(" ");
        binding.generateResultInclude.resultImageInfo.setVisibility(View.INVISIBLE);
        binding.generateResultInclude.lottieLoading.setVisibility(View.VISIBLE);
        binding.generateResultInclude.lottieLoading.cancelAnimation();
        binding.generateResultInclude.lottieLoading.playAnimation();
        binding.generateResultInclude.resultPreviewSourceImage.setImageDrawable(null);
        resultReady = false;
        hideGuideAnimation();
        updateSplitView();
    }

    /**
     * The split switch appears only once an original image exists.
     */
    private void setBeforeImage(Drawable drawable) {
        binding.generateResultInclude.beforeAfterImageView.setBeforeDrawable(drawable);
        binding.generateResultInclude.splitSwitch.setVisibility(View.VISIBLE);
        updateSplitView();
    }

    /**
     * Shows only the generated image and keeps its file for saving and preview. The preview source
     * gets an independent copy of the drawable, or null when the drawable has no constant state.
     */
    private void showResultImage(Drawable drawable, ImageLoader.ImageInfo imageInfo, File file) {
        afterOnlyMode = true;
        resultFile = file;
        binding.generateResultInclude.beforeAfterImageView.setBeforeDrawable(null);
        binding.generateResultInclude.beforeAfterImageView.setAfterDrawable(drawable);
        binding.generateResultInclude.beforeAfterImageView.setAfterOnlyMode(true);
        binding.generateResultInclude.beforeAfterImageView.setSplitProgress(0.5f);
        binding.generateResultInclude.beforeAfterImageView.setVisibility(View.VISIBLE);
        binding.generateResultInclude.resultPreviewSourceImage.setImageDrawable(copyDrawable(drawable));
        binding.generateResultInclude.splitSwitch.setVisibility(View.GONE);
        if (imageInfo == null) {
            binding.generateResultInclude.resultImageInfo.setText(" ");
            binding.generateResultInclude.resultImageInfo.setVisibility(View.INVISIBLE);
        } else {
            binding.generateResultInclude.resultImageInfo.setText(imageInfo.describe());
            binding.generateResultInclude.resultImageInfo.setVisibility(View.VISIBLE);
        }
        binding.generateResultInclude.lottieLoading.cancelAnimation();
        binding.generateResultInclude.lottieLoading.setVisibility(View.GONE);
        resultReady = true;
        updateSplitView();
        // The first-time guide plays only if it has not been shown before.
        showGuideAnimation();
    }

    /**
     * Keeps the comparison view's mode and the switch icon in sync with afterOnlyMode.
     */
    private void updateSplitView() {
        binding.generateResultInclude.beforeAfterImageView.setAfterOnlyMode(afterOnlyMode);
        setSplitIcon(afterOnlyMode);
    }

    /**
     * Entering split mode puts the divider at 0 and animates it to 0.5, so the original slides in.
     * Leaving split mode changes the icon at once and animates the divider back to 0.
     * afterOnlyMode turns true only after that animation ends.
     */
    private void toggleSplit() {
        final BeforeAfterImageView view = binding.generateResultInclude.beforeAfterImageView;
        if (afterOnlyMode) {
            afterOnlyMode = false;
            view.setAfterOnlyMode(false);
            view.setSplitProgress(0.0f);
            updateSplitView();
            view.animateSplitTo(0.5f);
        } else {
            setSplitIcon(true);
            view.animateSplitToThen(0.0f, () -> {
                afterOnlyMode = true;
                updateSplitView();
            });
        }
    }

    /**
     * The open icon is shown when only the generated image is visible.
     */
    private void setSplitIcon(boolean showLeftView) {
        binding.generateResultInclude.splitSwitchImage.setImageResource(
                showLeftView ? R.mipmap.ic_ai_image_result_split_open : R.mipmap.ic_ai_image_result_split_close);
    }

    /**
     * Built once. A completed download is saved to the gallery on a background thread. An ERROR
     * status resets saving and shows a download failure toast. Other statuses are ignored.
     */
    private BaseDownloader getOrCreateDownloadTask() {
        if (downloadTask != null) {
            return downloadTask;
        }
        downloadTask = new BaseDownloader(this, "ai_image_result") {
            @Override
            protected String getNamespace() {
                return "AI_IMAGE_RESULT";
            }

            @Override
            protected void onDownloadCompleted(Download d) {
                saveImageInBackground(d.getFile());
            }
        };
        downloadTask.addListener("ai_image_result_download", new DownloadCallback() {
            @Override
            public void onDownloadUpdate(Download d) {
                if (downloadTask != null) {
                    DownloadStatus status = downloadTask.mapStatus(d.getStatus());
                    if (status == DownloadStatus.ERROR) {
                        saving = false;
                        ToastUtils.showError(AiImageFixActivity.this, "下载失败，请检查网络连接");
                    }
                }
            }
        });
        return downloadTask;
    }

    /**
     * Stops the loading animation so the result view does not spin forever after a failed load.
     */
    private void showDownloadFailed() {
        binding.generateResultInclude.lottieLoading.cancelAnimation();
        binding.generateResultInclude.lottieLoading.setVisibility(View.GONE);
        ToastUtils.showError(this, getString(R.string.image_download_failed));
    }

    /**
     * Uses the server title when it is non-empty, otherwise the generic network error string.
     */
    private String getErrorTitle(HttpData data) {
        String title=data==null?null:data.getTitle();
        return TextUtils.isEmpty(title) ? getString(R.string.global_network_error) : title;
    }

    /**
     * Needs a non-empty new image URL and no save already running. If the loaded result file still
     * exists, it is saved directly. Otherwise the URL is downloaded first, and onDownloadCompleted
     * saves the downloaded file.
     */
    private void saveResultImageClick() {
        String url = imagesInfo == null ? null : imagesInfo.getImage_new_url();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showError(this, "无法获取图片链接");
            return;
        }
        if (saving) {
            ToastUtils.showDefault(this, "正在保存图片...");
            return;
        }
        saving = true;

        File cached = resultFile;
        if (cached != null && cached.exists() && cached.isFile()) {
            ToastUtils.showDefault(this, "正在保存图片...");
            saveImageInBackground(cached.getAbsolutePath());
            return;
        }

        ToastUtils.showDefault(this, getString(R.string.image_downloading));
        getOrCreateDownloadTask().enqueue("ai_image_result_" + System.currentTimeMillis() + ".jpg", url);
    }

    /**
     * Preview needs the local result file. Until it exists, a "downloading" toast is shown
     * instead.
     */
    private void previewResultImage() {
        File f = resultFile;
        if (f == null || !f.exists()) {
            ToastUtils.showDefault(this, getString(R.string.image_downloading));
            return;
        }
        ImageViewerUtils.showImage(this, binding.generateResultInclude.resultPreviewSourceImage, resultFile);
    }

    /**
     * Cancels pending image loads, drops the cached file, and stops the loading and guide
     * animations. It is called before any overlay change and in onDestroy.
     */
    private void stopResultPreview() {
        ImageLoader processor = imageProcessor;
        if (processor != null) {
            processor.cancelAll();
        }
        resultFile = null;
        binding.generateResultInclude.lottieLoading.cancelAnimation();
        hideGuideAnimation();
    }

    /**
     * The guide is marked shown before it plays, so it appears only once per stored preferences.
     * Old animator listeners are removed first, so earlier runs cannot hide the new guide. It
     * plays once from the start and hides itself when it ends.
     */
    private void showGuideAnimation() {
        if (AppPreferences.getInstance(this).isAiImageResultFirstGuideShown()) {
            hideGuideAnimation();
            return;
        }
        AppPreferences.getInstance(this).markAiImageResultFirstGuideShown();
        binding.generateResultInclude.firstGuideLayout.animate().cancel();
        binding.generateResultInclude.firstGuideLayout.setAlpha(1f);
        binding.generateResultInclude.firstGuideLayout.setVisibility(View.VISIBLE);
        binding.generateResultInclude.lottieHandTapAnim.removeAllAnimatorListeners();
        handTapListener = null;
        handTapListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideGuideAnimation();
            }
        };
        binding.generateResultInclude.lottieHandTapAnim.addAnimatorListener(handTapListener);
        binding.generateResultInclude.lottieHandTapAnim.setRepeatCount(0);
        binding.generateResultInclude.lottieHandTapAnim.setProgress(0f);
        binding.generateResultInclude.lottieHandTapAnim.playAnimation();
    }

    /**
     * Detaches the end listener before cancelling, so the cancel does not call back into this
     * method. Then it hides the guide with alpha reset to 1.
     */
    private void hideGuideAnimation() {
        binding.generateResultInclude.firstGuideLayout.animate().cancel();
        if (handTapListener != null) {
            binding.generateResultInclude.lottieHandTapAnim.removeAnimatorListener(handTapListener);
            handTapListener = null;
        }
        binding.generateResultInclude.lottieHandTapAnim.cancelAnimation();
        binding.generateResultInclude.firstGuideLayout.setAlpha(1f);
        binding.generateResultInclude.firstGuideLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null when the drawable has no constant state. mutate gives the copy its own state,
     * so changes to one drawable do not affect the other.
     */
    private Drawable copyDrawable(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return null;
        }
        return state.newDrawable(getResources()).mutate();
    }

    /**
     * Creates the loader on first use and reuses it after that.
     */
    private ImageLoader getImageProcessor() {
        if (imageProcessor == null) {
            imageProcessor = new ImageLoader(this);
        }
        return imageProcessor;
    }

    /**
     * A null URI means no image was picked, so nothing happens. Otherwise the uploading overlay is
     * shown and the upload starts.
     */
    private void pickImageFromGallery() {
        launchResult(imageUri -> {
            if (imageUri != null) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                selectedUri = imageUri;
                showUploadingState();
                uploadImage(imageUri);
            }
        });
    }

    /**
     * A null part means the image could not be read, and the upload error path runs with no
     * request. Success requires a "normal" state and a non-empty md5 id, which then starts
     * generation.
     */
    private void uploadImage(Uri uri) {
        MultipartBody.Part part = buildUploadPart(uri);
        if (part == null) {
            showUploadError(getString(R.string.global_network_error));
            return;
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
        uploadCall = Api.create().uploadAiImage(part);
        uploadCall.enqueue(new Callback<AiImageUploadResult>() {
            @Override
            public void onResponse(@NonNull Call<AiImageUploadResult> call, @NonNull Response<AiImageUploadResult> response) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                AiImageUploadResult result = response.body();
                String md5Id = result == null ? null : result.getMd5_id();
                if (result != null && "normal".equals(result.getState()) && !TextUtils.isEmpty(md5Id)) {
                    sendGenerateRequest(md5Id);
                    Logger.d("uploadAiImage success, md5Id: " + md5Id);
                } else {
                    String errorMessage = result != null && !TextUtils.isEmpty(result.getTitle())
                            ? result.getTitle()
                            : getString(R.string.global_network_error);
                    showUploadError(errorMessage);
                    Logger.d("uploadAiImage failed, errorMessage: " + errorMessage);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AiImageUploadResult> call, @NonNull Throwable t) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                // Shows the exception message when there is one, otherwise the generic network
                // error string.
                String errorMessage = t == null || TextUtils.isEmpty(t.getMessage())
                        ? getString(R.string.global_network_error)
                        : t.getMessage();
                showUploadError(errorMessage);
            }
        });
    }

    /**
     * Clears the picked image, fades out the uploading overlay and shows the message.
     */
    private void showUploadError(String msg) {
        selectedUri = null;
        hideUploadingView();
        ToastUtils.showError(this, msg);
    }

    /**
     * The MIME type defaults to image/jpeg, and the name defaults to a timestamped .jpg. The whole
     * image is read into memory in 8 KB chunks and sent as form field "data_image". A null stream
     * or an IOException gives null.
     */
    private MultipartBody.Part buildUploadPart(Uri uri) {
        String mime = getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mime)) {
            mime = "image/jpeg";
        }
        String name = queryDisplayName(uri);
        if (TextUtils.isEmpty(name)) {
            name = "ai_image_" + System.currentTimeMillis() + ".jpg";
        }
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            if (inputStream == null) {
                return null;
            }
            byte[] temp = new byte[8192];
            int len;
            while ((len = inputStream.read(temp)) != -1) {
                buffer.write(temp, 0, len);
            }
            return MultipartBody.Part.createFormData("data_image", name, RequestBody.create(MediaType.parse(mime), buffer.toByteArray()));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns null on any exception, on an empty result, or when the column is missing. The cursor
     * is closed in finally on every path.
     */
    private String queryDisplayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Shares through the share image config URL. Unlike the timeline button, no server report
     * follows.
     */
    private void shareImage() {
        if (imagesInfo == null) {
            ToastUtils.showError(this, getString(R.string.global_network_error));
            return;
        }
        shareResult(imagesInfo.getShare_image_url(), false);
    }

    /**
     * Needs a non-empty share_url and an installed WeChat. The timeline query flag, not
     * timelineAction, decides timeline or chat. fetchTimeline runs right after handing off to the
     * helper and only for the timeline button.
     */
    private void shareResult(String configUrl, boolean timelineAction) {
        ShareInfo2 shareInfo = parseShareInfo(configUrl);
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.shareUrl)) {
            ToastUtils.showError(this, "暂无可分享的链接");
            return;
        }

        WechatShareHelper helper = WechatShareHelper.getInstance(activityContext);
        if (!helper.isWeChatInstalled()) {
            ToastUtils.showDefault(this, getString(R.string.ocr_share_wx_install));
            return;
        }

        if (shareInfo.timeline) {
            helper.shareWebpageToTimeline(
                    shareInfo.title,
                    shareInfo.description,
                    shareInfo.shareUrl,
                    shareInfo.thumbUrl
            );
        } else {
            helper.shareWebpageToChat(
                    shareInfo.title,
                    shareInfo.description,
                    shareInfo.shareUrl,
                    shareInfo.thumbUrl
            );
        }
        if (timelineAction) {
            fetchTimeline();
        }
    }

    /**
     * Reads share_title, share_description, share_thumb, share_url and timeline from the config
     * URL's query. Only timeline equal to "1" gives true, so "0", "true" or a missing value all
     * give false. A missing title or description becomes the app name. Any parse exception gives
     * null.
     */
    private ShareInfo2 parseShareInfo(String configUrl) {
        if (TextUtils.isEmpty(configUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(configUrl);
            String title = uri.getQueryParameter("share_title");
            String description = uri.getQueryParameter("share_description");
            String thumbUrl = uri.getQueryParameter("share_thumb");
            String shareUrl = uri.getQueryParameter("share_url");
            String timeline = uri.getQueryParameter("timeline");
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }
            if (TextUtils.isEmpty(description)) {
                description = getString(R.string.app_name);
            }
            return new ShareInfo2(title, description, thumbUrl, shareUrl, "1".equals(timeline));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A "normal" reply re-fetches the status so the screen moves past the share step. Otherwise
     * the server title or a network error is shown.
     */
    private void fetchTimeline() {
        if (timelineCall != null) {
            timelineCall.cancel();
        }
        timelineCall = Api.create().sendAiImageTimeline();
        timelineCall.enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@NonNull Call<HttpData> call, @NonNull Response<HttpData> response) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                HttpData data = response.body();
                if (data != null && "normal".equals(data.getState())) {
                    fetchAiImagesInfo();
                } else {
                    ToastUtils.showError(AiImageFixActivity.this, getErrorTitle(data));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpData> call, Throwable t) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                ToastUtils.showError(AiImageFixActivity.this, getString(R.string.global_network_error));
            }
        });
    }

    /**
     * If the result view is hidden, the status is fetched at once. Otherwise it fades out over 220
     * ms, and then the blur is hidden without a fade before the fetch.
     */
    private void closeResultView() {
        stopResultPreview();
        final View resultView = binding.generateResultInclude.getRoot();
        resultView.animate().cancel();
        resultView.animate().setListener(null);

        if (resultView.getVisibility() != View.VISIBLE) {
            fetchAiImagesInfo();
            return;
        }

        resultView.animate()
                .alpha(0f)
                .setDuration(220)
                .setInterpolator(new DecelerateInterpolator())
                .withLayer()
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resultView.setVisibility(View.GONE);
                        resultView.setAlpha(1f);
                        resultView.animate().setListener(null);
                        binding.blurBgLayout.animate().cancel();
                        binding.blurBgLayout.setVisibility(View.GONE);
                        binding.blurBgLayout.setAlpha(1f);
                        fetchAiImagesInfo();
                    }
                })
                .start();
    }


    /**
     * Needs source_type from the last status. When it is empty, the failure view is shown and no
     * request is sent. On a non-normal reply, the failure view's done button is rebound to
     * sendAiImageDone2 instead of a plain re-fetch. A network failure overwrites the fail text
     * with the network error string.
     */
    private void sendGenerateRequest(String md5) {
        String sourceType = imagesInfo==null?"":imagesInfo.getSource_type();
        if (TextUtils.isEmpty(sourceType)) {
            showGenerateFailed(getFailureMessage(null));
            return;
        }
        showGeneratingState();
        if (generateCall != null) {
            generateCall.cancel();
        }
        generateCall = Api.create().sendAiImageGenerate(md5, sourceType);
        generateCall.enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(@NonNull Call<HttpData> call, @NonNull Response<HttpData> response) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                HttpData body = response.body();
                if (body == null || !"normal".equals(body.getState())) {
                    showGenerateFailed(getFailureMessage(body));
                    binding.generateFailedInclude.btnDone.setOnClickListener(v->{
                        sendAiImageDone2();
                    });
                    return;
                }
                // The server accepted the task, so the time-based progress and the first poll
                // start here.
                startProgressFlow();
            }

            @Override
            public void onFailure(@NonNull Call<HttpData> call, Throwable t) {
                if (call.isCanceled() || isFinishing() || isDestroyed()) {
                    return;
                }
                showGenerateFailed(getFailureMessage(null));
                binding.generateFailedInclude.failText.setText(R.string.global_network_error);
            }
        });
    }

    /**
     * Posts one fetch and ignores further calls until it runs. This merges the login callback and
     * the login event into a single request.
     */
    private void pollAiImagesInfo() {
        if (isFinishing() || isDestroyed() || binding == null) {
            return;
        }

        if (pendingRefresh) {
            return;
        }

        pendingRefresh = true;
        binding.getRoot().post(() -> {
            pendingRefresh = false;
            if (isFinishing() || isDestroyed() || binding == null) {
                return;
            }
            fetchAiImagesInfo();
        });
    }

    @Override
    protected ActivityAiImageFixBinding createBinding() {
        return ActivityAiImageFixBinding.inflate(getLayoutInflater());
    }

    /**
     * Cancels every request so no callback touches the views afterward. It also dismisses a
     * pending loading dialog, releases the downloader, and removes all posted runnables before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (aiImagesCall != null) {
            aiImagesCall.cancel();
            aiImagesCall = null;
        }
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
        if (generateCall != null) {
            generateCall.cancel();
            generateCall = null;
        }
        if (doneCall != null) {
            LoadingDialog.dismissLoading();
            doneCall.cancel();
            doneCall = null;
        }
        if (timelineCall != null) {
            timelineCall.cancel();
            timelineCall = null;
        }
        if (downloadTask != null) {
            downloadTask.release();
            downloadTask = null;
        }
        stopResultPreview();
        clearPendingPoll();
        resetTaskFlags();
        super.onDestroy();
    }

    /**
     * Status and navigation bar icons are dark on a light theme. Both the login success callback
     * and the LoginStateEvent trigger a merged refresh. The first status fetch comes last, after
     * all listeners are bound.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .transparentNavigationBar()
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(v -> finish());

        binding.beforeAfterImageView.setSplitProgress(0.5f);

        loginUtils = new LoginUtils(this).setOnSuccess(() -> {
            pollAiImagesInfo();
        });
        subscribeEvent(LoginStateEvent.class, event -> {
            if (event.loggedIn) {
                pollAiImagesInfo();
            }
        });
        adjustBarHeights();
        bindClickListeners();
        fetchAiImagesInfo();

    }
}
