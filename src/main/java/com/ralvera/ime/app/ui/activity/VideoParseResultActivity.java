/*
 * Plays a parsed video, passed in intent extras, in a looping Jzvd player, and on request
 * downloads it through a BaseDownloader whose updates carry Fetch Download objects, then saves it
 * with MediaSaver. startDownload sets the downloading flag, shows an indeterminate spinner and
 * enqueues the URL. The registered listener maps each update to progress, completion or error UI,
 * while the onDownloadCompleted override hands the finished file path to saveFile. The flag blocks
 * new downloads until completion or error clears it. Playback is released on pause, and the
 * downloader on destroy.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import cn.jzvd.Jzvd;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityVideoParseResultBinding;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.MediaSaver;
import com.ralvera.ime.util.ToastUtils;
import com.tonyodev.fetch2.Download;

import downloader.BaseDownloader;
import downloader.DownloadCallback;
import downloader.DownloadStatus;

import app.media.ImageLoader;

import cn.jzvd.JZDataSource;

import compat.ColorUtils;

public class VideoParseResultActivity extends BaseActivity<ActivityVideoParseResultBinding> {

    private String videoUrl;
    private String coverUrl;
    private String videoText;
    /**
     * A value of 1 shows the reward button; anything else hides it. It defaults to 0 when the
     * extra is missing.
     */
    private int appreciateShow;
    private BaseDownloader downloader;
    /**
     * True from enqueue until a COMPLETED or ERROR update arrives. While it is set, download
     * clicks are ignored.
     */
    private boolean downloading = false;


    @Override
    protected ActivityVideoParseResultBinding createBinding() {
        return ActivityVideoParseResultBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.normal_page_pg)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        binding.back.setOnClickListener(v -> {
            finish();
        });
        setupBackHandler();
        // These extra keys match those written by VideoDownActivity.openParseResult.
        videoUrl = getIntent().getStringExtra("url");
        coverUrl = getIntent().getStringExtra("coverImgUrl");
        videoText = getIntent().getStringExtra("text");
        appreciateShow = getIntent().getIntExtra("appreciate_show", 0);
        // The text also serves as the player title, limited below to one ellipsized line. Looping
        // replays the video.
        JZDataSource videoSource = new JZDataSource(videoUrl, videoText);
        videoSource.looping = true;
        binding.jzvdPlayer.setUp(videoSource, 0);
        binding.jzvdPlayer.titleTextView.setMaxLines(1);
        binding.jzvdPlayer.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        binding.jzvdPlayer.titleTextView.setTextSize(16);
        // Alpha 0 makes the bottom progress bar invisible while it stays in the layout.
        binding.jzvdPlayer.bottomProgressBar.setAlpha(0);
        binding.jzvdPlayer.registerWifiListener(activityContext);
        // Playback starts at once, and the cover image is loaded into the poster view.
        binding.jzvdPlayer.startVideo();
        ImageLoader.loadImageFromView(coverUrl, binding.jzvdPlayer.posterImageView);
        if (appreciateShow == 1) {
            binding.rewardBtn.setVisibility(View.VISIBLE);
        } else {
            binding.rewardBtn.setVisibility(View.GONE);
        }
        binding.downloadBtn.setOnClickListener(v -> startDownload());
        binding.link.setOnClickListener(v -> ClipboardUtils.copyText(this, videoUrl));
        binding.share.setOnClickListener(v -> shareText(videoText, videoUrl));
        setupDownloader();
    }

    /**
     * There are two completion paths. The subclass hook saves the downloaded file, and the
     * listener under key video_download drives the buttons and progress from mapped statuses.
     */
    private void setupDownloader() {
        downloader = new BaseDownloader(this, "douyin_videos") {
            @Override
            protected void onDownloadCompleted(Download download) {
                VideoParseResultActivity.onFileReady(VideoParseResultActivity.this, download.getFile());
            }

            @Override
            protected String getNamespace() {
                return "DOUYIN_VIDEOS";
            }
        };
        downloader.addListener("video_download", new DownloadCallback() {
            @Override
            public void onDownloadUpdate(Download download) {
                // Fetch statuses are mapped to DownloadStatus. Statuses other than DOWNLOADING,
                // COMPLETED and ERROR leave the UI unchanged.
                DownloadStatus status = VideoParseResultActivity.getDownloader(VideoParseResultActivity.this)
                        .mapStatus(download.getStatus());
                switch (status) {
                    case DOWNLOADING:
                        VideoParseResultActivity.onDownloadUpdate(VideoParseResultActivity.this, download);
                        break;
                    case COMPLETED:
                        onDownloadComplete(VideoParseResultActivity.this);
                        break;
                    case ERROR:
                        onDownloadFailed(VideoParseResultActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Static accessor that lets the anonymous listener reach this activity's private downloader.
     */
    static BaseDownloader getDownloader(VideoParseResultActivity activity) {
        return activity.downloader;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases all Jzvd players whenever the activity is paused.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the downloader was never created.
        if (downloader != null) {
            downloader.release();
        }
    }

    /**
     * Ignores clicks during a download or when no URL was passed. The file name embeds the current
     * epoch milliseconds, so successive downloads get different names.
     */
    private void startDownload() {
        if (downloading || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        downloading = true;
        showDownloadingUi();
        String fileName = "douyin_video_" + System.currentTimeMillis() + ".mp4";
        downloader.enqueue(fileName, videoUrl);
    }

    private void saveFile(String path) {
        // Saves under a new time-stamped name, which can differ from the downloaded file's name.
        // runOnUiThread puts the toast on the main thread, whichever thread calls this.
        boolean ok = MediaSaver.saveVideo(this, path, "douyin_video_" + System.currentTimeMillis() + ".mp4");
        runOnUiThread(() -> {
            if (ok) {
                ToastUtils.showSuccess(this, ColorUtils.getString(this, R.string.video_down_success));
            } else {
                ToastUtils.showError(this, ColorUtils.getString(this, R.string.video_down_error));
            }
        });
    }
    private void setupBackHandler() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // When Jzvd.backPress() returns true, the back press is consumed without finishing the
                // activity.
                if (Jzvd.backPress()) {
                    return;
                }
                VideoParseResultActivity.this.finish();
            }
        });
    }

    static void onDownloadUpdate(VideoParseResultActivity activity, Download download) {
        activity.updateProgress(download);
    }

    static void onDownloadComplete(VideoParseResultActivity activity) {
        activity.resetDownloadButtons();
    }

    static void onDownloadFailed(VideoParseResultActivity activity) {
        activity.showDownloadError();
    }

    static void onFileReady(VideoParseResultActivity activity, String path) {
        activity.saveFile(path);
    }

    /**
     * Clears the flag and restores the download button. The progress views keep their last values
     * until showDownloadingUi resets their visibility.
     */
    private void resetDownloadButtons() {
        downloading = false;
        binding.downloadingBtn.setVisibility(View.GONE);
        binding.downloadBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same reset as resetDownloadButtons and adds an error toast.
     */
    private void showDownloadError() {
        downloading = false;
        binding.downloadingBtn.setVisibility(View.GONE);
        binding.downloadBtn.setVisibility(View.VISIBLE);
        ToastUtils.showError(this, ColorUtils.getString(this, R.string.video_down_error));
    }

    /**
     * Shows the indeterminate spinner and hides the determinate bar and text until the first
     * progress update.
     */
    private void showDownloadingUi() {
        binding.downloadBtn.setVisibility(View.GONE);
        binding.downloadingBtn.setVisibility(View.VISIBLE);
        binding.downloadingProgress.setVisibility(View.VISIBLE);
        binding.progress.setVisibility(View.GONE);
        binding.progressText.setVisibility(View.GONE);
    }

    /**
     * On each update, swaps the spinner for the bar and text. Progress 42 sets both views to 42
     * and the label to "42%".
     */
    private void updateProgress(Download download) {
        int value = download.getProgress();
        binding.downloadingProgress.setVisibility(View.GONE);
        binding.progress.setVisibility(View.VISIBLE);
        binding.progressText.setVisibility(View.VISIBLE);
        binding.progress.setProgress(value);
        binding.progressText.setProgress(value);
        binding.progressText.setText(value + "%");
    }
}
