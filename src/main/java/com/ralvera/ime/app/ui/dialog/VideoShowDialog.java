/*
 * Shows a video in a bottom sheet dialog using the Jzvd player, taking the video URL, cover and
 * title from the arguments. When no URL is given, it asks the backend for a help video URL and
 * plays that instead. If that request fails or returns no URL, it shows a toast and closes.
 * onStart stretches the sheet to nearly full screen height and expands it. Playback is released in
 * onStop and onDestroyView, and the done button runs the optional listener before dismissing.
 */
package com.ralvera.ime.app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.DimenUtils;
import app.media.ImageLoader;

import cn.jzvd.Jzvd;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogVideoShowBinding;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.help.VideoHelpData;
import com.ralvera.lib_common.net.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.jzvd.JZDataSource;

public class VideoShowDialog extends BottomSheetDialogFragment {
    private View.OnClickListener doneClickListener;
    private DialogVideoShowBinding binding;

    /**
     * With no arguments, onViewCreated uses autoPlay and looping as true and fetches the video URL
     * from the network.
     */
    public static VideoShowDialog newInstance() {
        return new VideoShowDialog();
    }

    /**
     * A null or empty videoUrl makes the dialog fetch its URL from the network, and then title and
     * coverUrl are ignored.
     */
    public static VideoShowDialog newInstanceWithArgs(@Nullable String videoUrl,
                                                      @Nullable String coverUrl,
                                                      @Nullable String title,
                                                      boolean autoPlay,
                                                      boolean looping) {
        VideoShowDialog dialog = new VideoShowDialog();
        Bundle args = new Bundle();
        args.putString("arg_video_url", videoUrl);
        args.putString("arg_video_title", title);
        args.putString("arg_video_cover", coverUrl);
        args.putBoolean("arg_auto_play", autoPlay);
        args.putBoolean("arg_looping", looping);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public BottomSheetDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // Back is handled only on key-up, so key-down always passes through; the result of
        // Jzvd.backPress() decides whether the dialog consumes the key or closes as usual.
        dialog.setOnKeyListener((dialogInterface, keyCode, event)->{
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                return Jzvd.backPress();
            }
            return false;
        });
        return dialog;
    }

    @Override
    public int getTheme() {
        return com.ralvera.lib_common.R.style.CustomMaterialBottomSheetTheme;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogVideoShowBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player before the binding that holds it is cleared.
        Jzvd.releaseAllVideos();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Example: with heightPixels 2000 and dp_50 resolving to 150 px, the sheet height
                // is 1850 px.
                int screeHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
                int height = screeHeight - DimenUtils.getDimenPx(requireContext(), com.ralvera.lib_common.R.dimen.dp_50, 50);

                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = height;
                bottomSheet.setLayoutParams(layoutParams);

                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // Setting the peek height to the full height, plus skipCollapsed, keeps the sheet
                // from resting half open, so a drag down hides it.
                bottomSheetBehavior.setPeekHeight(height);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the dialog leaves the started state, not only when its view is
        // destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved its
        // state.
        binding.dismiss.setOnClickListener((view1)->dismissAllowingStateLoss());
        binding.done.setOnClickListener((view1)->{
            if (doneClickListener != null) {
                doneClickListener.onClick(view1);
            }
            dismissAllowingStateLoss();
        });

        String videoUrl = null;
        String videoTitle = null;
        String videoCover = null;
        // These defaults apply when there are no arguments, and getBoolean also falls back to true
        // for a missing key.
        boolean autoPlay = true;
        boolean looping = true;
        Bundle args = getArguments();
        if (args != null) {
            videoUrl = args.getString("arg_video_url");
            videoTitle = args.getString("arg_video_title");
            videoCover = args.getString("arg_video_cover");
            autoPlay = args.getBoolean("arg_auto_play", true);
            looping = args.getBoolean("arg_looping", true);
        }

        // 启动播放
        if (TextUtils.isEmpty(videoUrl)) {
            // The title view is left unset on this path, because the network response only
            // supplies a URL.
            loadVideoUrl(autoPlay, looping);
        } else {
            binding.dialogTitle.setText(videoTitle);
            // The player gets an empty title because the dialog's own title view shows it.
            playVideo(videoUrl, videoCover, "", autoPlay, looping);
        }
    }

    /**
     * 加载网络视频
     */
    private void loadVideoUrl(boolean autoPlay, boolean looping) {
        Api.create().getPluginHelpVideo().enqueue(new Callback<HttpObjectData<VideoHelpData>>() {
            @Override
            public void onFailure(Call<HttpObjectData<VideoHelpData>> call, Throwable t) {
                // requireContext would throw once the fragment is detached, so late callbacks are
                // dropped.
                if (!isAdded()) {
                    return;
                }

                ToastUtils.showDefault(requireContext(), getString(R.string.global_network_error));
                dismissAllowingStateLoss();
            }

            @Override
            public void onResponse(Call<HttpObjectData<VideoHelpData>> call, Response<HttpObjectData<VideoHelpData>> response) {
                // The view can be destroyed while the fragment is still added, so binding is
                // checked as well.
                if (!isAdded() || binding == null) {
                    return;
                }

                // A null body or missing data gives a null URL, which takes the open-failure path
                // below.
                HttpObjectData<VideoHelpData> listData = response.body();
                VideoHelpData data = listData != null ? listData.getData() : null;
                String videoUrl = data != null ? data.getVideo_url() : null;

                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtils.showDefault(requireContext(), getString(R.string.app_widget_open_fail));
                    dismissAllowingStateLoss();
                    return;
                }

                // The network path has no cover image, so the poster is left as it is.
                playVideo(videoUrl, null, "", autoPlay, looping);
            }
        });
    }

    /**
     * 加载视频数据源
     */
    private void playVideo(String videoUrl, String imgeUrl, String title, boolean autoPlay, boolean looping) {
        // Also guards against a callback arriving after onDestroyView has cleared binding.
        if (binding == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }

        JZDataSource data = new JZDataSource(videoUrl, title);
        // Looping is set on the data source before setUp hands it to the player.
        data.looping = looping;
        // 加载视频源
        binding.jzvdPlayer.setUp(data, Jzvd.SCREEN_NORMAL);

        // 布局调整
        binding.jzvdPlayer.bottomProgressBar.setAlpha(0);
        binding.jzvdPlayer.bottomContainer.getLayoutParams().height = 0;
        binding.jzvdPlayer.registerWifiListener(requireContext());

        // 封面图加载
        if (!TextUtils.isEmpty(imgeUrl)) {
            ImageLoader.loadImageFromView(imgeUrl, binding.jzvdPlayer.posterImageView);
        }

        // When autoPlay is false the player is only set up and not started.
        if (autoPlay) {
            binding.jzvdPlayer.startVideo();
        }
    }
}
