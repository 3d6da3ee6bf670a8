/*
 * Lets the user submit a video link, typed or taken from the clipboard, to a view model for
 * parsing, and opens the result screen on success. onResume posts checkClipboard, which turns the
 * overlay into a paste prompt when the clipboard holds a URL whose SHA-256 hash differs from the
 * one saved in preferences. The prompt's second button submits the saved clipboard text. Observed
 * UiState values drive the overlay: loading shows the parsing animation, success starts
 * VideoParseResultActivity and hides the overlay later, and an error hides it with a toast. The
 * FAQ button fetches a help video over Retrofit and shows it in a dialog.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.ui.dialog.VideoShowDialog;
import com.ralvera.ime.app.viewmodel.DouyinVideoViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityVideoDownBinding;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.help.VideoHelpData;
import com.ralvera.lib_common.data.video.DouyinVideoInfo;
import com.ralvera.lib_common.net.Api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.regex.Matcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

public class VideoDownActivity extends BaseActivity<ActivityVideoDownBinding> {

    /**
     * Assigned in setupViews. Its UiState stream drives the overlay, and its video info feeds the
     * result screen.
     */
    private DouyinVideoViewModel viewModel;
    /**
     * Holds the full trimmed clipboard text that the paste prompt offered, not the extracted URL.
     * btnDown2 submits this value. It starts empty.
     */
    private String clipboardUrl = "";

    @Override
    protected ActivityVideoDownBinding createBinding() {
        return ActivityVideoDownBinding.inflate(getLayoutInflater());
    }

    /**
     * Static bridge so HideLoadingTask can reach the private hideLoading.
     */
    static void hideLoadingAsync(VideoDownActivity activity) {
        activity.hideLoading();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(DouyinVideoViewModel.class);
        ImmersionBar.with(this)
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .transparentNavigationBar()
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        binding.back.setOnClickListener(v -> {
            finish();
        });
        // When LoginGate.runIfLoggedIn returns false the click stops there. Otherwise the keyboard
        // is hidden and the typed URL is sent.
        binding.btnDown.setOnClickListener(v -> {
            if (!LoginGate.runIfLoggedIn(activityContext, null)) {
                return;
            }
            hideKeyboard();
            submitInputUrl();
        });
        binding.btnPaste.setOnClickListener(v -> pasteFromClipboard());
        // Submits the remembered clipboard text. showParsing runs first, so the overlay switches
        // from prompt to animation before the view model reports loading.
        binding.btnDown2.setOnClickListener(v -> {
            if (!LoginGate.runIfLoggedIn(activityContext, null)) {
                return;
            }
            hideKeyboard();
            showParsing();
            submitUrl(clipboardUrl);
        });
        binding.faq.setOnClickListener(v->{
            showHelpVideo();
        });
        // Null states are ignored. Any state of another type leaves the overlay as it is.
        viewModel.getUiState().observe(this, state -> {
            if (state == null) return;
            if (state instanceof UiState.LoadingState) {
                showParsing();
            } else if (state instanceof UiState.SuccessState) {
                // On success the result screen starts immediately, and the overlay is hidden 500
                // ms later through HideLoadingTask on this thread's looper.
                new Handler().postDelayed(new HideLoadingTask(this), 500);
                openParseResult();
            } else if (state instanceof UiState.ErrorState) {
                hideLoading();
                UiState.ErrorState errorState = (UiState.ErrorState) state;
                ToastUtils.showError(activityContext, errorState.getMessage());
            }
        });
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        binding.loadingLayout.setOnClickListener(v -> {
        });
        // Closing cancels the view model's work and hides the overlay, whether it is in the prompt
        // state or the parsing state.
        binding.loadingClose.setOnClickListener(v -> {
            viewModel.cancel();
            hideLoading();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting queues checkClipboard on the main thread, so it runs after onResume has
        // returned, on every resume.
        binding.getRoot().post(this::checkClipboard);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Exceptions from cancel during teardown are swallowed.
        try {
            viewModel.cancel();
        } catch (Exception e) {
        }
    }

    /**
     * While a parse is running (overlay visible, second button hidden), the clipboard is left
     * alone. An open paste prompt can still be replaced by newer clipboard text.
     */
    private void checkClipboard() {
        if (binding.loadingLayout.getVisibility() == View.VISIBLE && binding.btnDown2.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence clipboard = ClipboardUtils.getClipboardText(activityContext);
        String clipboardText = clipboard == null ? "" : clipboard.toString().trim();
        // Each distinct clipboard text prompts once. Its hash is kept in SharedPreferences, so the
        // check also holds across restarts.
        if (TextUtils.isEmpty(clipboardText) || isClipboardShown(clipboardText)) {
            return;
        }
        // The extracted URL only decides whether to prompt. Text with no WEB_URL match is never
        // offered.
        String extractedUrl = extractUrl(clipboardText);
        if (TextUtils.isEmpty(extractedUrl)) {
            return;
        }
        // The hash is stored before the prompt shows, so resuming with the same clipboard text
        // does not prompt again.
        clipboardUrl = clipboardText;
        markClipboardShown(clipboardText);
        showLoading();
    }

    private String extractUrl(CharSequence text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            if (!matcher.find()) {
                return null;
            }
            String value = matcher.group();
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            value = trimTrailingPunctuation(value.trim());
            if (value.startsWith("http://") || value.startsWith("https://")) {
                return value;
            }
            return "https://" + value;
        } catch (Exception e) {
            Logger.d("Failed to extract clipboard url" + e);
            return null;
        }
    }

    /**
     * True only when the trimmed text hashes to the value stored under last_shown_clipboard_hash.
     * An empty hash counts as not shown.
     */
    private boolean isClipboardShown(String text) {
        String hash = hashText(text);
        if (TextUtils.isEmpty(hash)) {
            return false;
        }
        return TextUtils.equals(hash, getPrefs().getString("last_shown_clipboard_hash", ""));
    }

    /**
     * Writes the hash with apply(), so the write is asynchronous. An empty hash is not stored, and
     * the previous value stays.
     */
    private void markClipboardShown(String text) {
        String hash = hashText(text);
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        getPrefs().edit().putString("last_shown_clipboard_hash", hash).apply();
    }

    /**
     * Private preferences file that, in this class, holds only the last prompted clipboard hash.
     */
    private SharedPreferences getPrefs() {
        return getSharedPreferences("video_down", MODE_PRIVATE);
    }

    /**
     * Sets the paste-prompt state: overlay visible, animation stopped, prompt text shown and
     * btnDown2 visible. Exceptions while updating views are ignored.
     */
    private void showLoading() {
        try {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.lottieView.cancelAnimation();
            binding.statusText.setText(R.string.video_down_paste_alert_titile);
            binding.btnDown2.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the parsing state: wait text, btnDown2 made INVISIBLE so it keeps its space, overlay
     * shown if needed, and the animation played. checkClipboard treats this combination as busy.
     */
    private void showParsing() {
        try {
            binding.statusText.setText(R.string.parce_video_addr_wait);
            binding.btnDown2.setVisibility(View.INVISIBLE);
            if (binding.loadingLayout.getVisibility() != View.VISIBLE) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
            }
            binding.lottieView.playAnimation();
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing when the overlay is already not visible, so the delayed HideLoadingTask and
     * repeated calls have no further effect.
     */
    private void hideLoading() {
        try {
            if (binding.loadingLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            binding.lottieView.cancelAnimation();
            binding.btnDown2.setVisibility(View.INVISIBLE);
            binding.loadingLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    private void submitInputUrl() {
        submitUrl(binding.etVideoUrl.getText().toString().trim());
    }

    /**
     * Null or blank input shows the input placeholder string as an error toast instead of parsing.
     * Otherwise the trimmed value goes to viewModel.parseVideo.
     */
    private void submitUrl(String url) {
        String value = url == null ? "" : url.trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showError(activityContext, getString(R.string.video_down_input_placeholder));
            return;
        }
        viewModel.parseVideo(value);
    }

    /**
     * Copies the trimmed clipboard text into the URL field and moves the cursor to its end,
     * without submitting. An empty clipboard gives an error toast.
     */
    private void pasteFromClipboard() {
        CharSequence clipboard = ClipboardUtils.getClipboardText(activityContext);
        String clipboardText = clipboard == null ? "" : clipboard.toString().trim();
        if (TextUtils.isEmpty(clipboardText)) {
            ToastUtils.showError(activityContext, getString(R.string.video_down_paste_nodata));
            return;
        }
        binding.etVideoUrl.setText(clipboardText);
        binding.etVideoUrl.setSelection(binding.etVideoUrl.getText().length());
    }

    /**
     * Hashes the trimmed text as UTF-8 with SHA-256, giving 64 lowercase hex characters. If
     * SHA-256 is unavailable, it falls back to the hex form of String.hashCode. Null or blank text
     * yields an empty string.
     */
    private String hashText(String text) {
        String value = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(value)) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] result = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            return toHex(result);
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(value.hashCode());
        }
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. Masking with 0xF removes sign
     * extension: byte -1 gives (b >> 4) & 0xF = 15 and b & 0xF = 15, so "ff".
     */
    private String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16));
            builder.append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /**
     * Repeatedly drops a trailing , . ! ? ) ] } or ; until another character or the empty string
     * remains. For example, "abc))." becomes "abc".
     */
    private String trimTrailingPunctuation(String value) {
        String result = value;
        while (!TextUtils.isEmpty(result)) {
            char last = result.charAt(result.length() - 1);
            if (last == ',' || last == '.' || last == '!' || last == '?'
                    || last == ')' || last == ']' || last == '}' || last == ';') {
                result = result.substring(0, result.length() - 1);
                continue;
            }
            break;
        }
        return result;
    }

    /**
     * Uses the URL field's window token. Nothing happens if the input method service is
     * unavailable.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etVideoUrl.getWindowToken(), 0);
        }
    }

    /**
     * Only a DouyinVideoInfo result opens the result screen; null or any other type does nothing.
     * The extra keys must match those read in VideoParseResultActivity.setupViews.
     */
    private void openParseResult() {
        Object data = viewModel.getVideoInfo();
        if (data == null) {
            return;
        }
        if (!(data instanceof DouyinVideoInfo)) {
            return;
        }
        DouyinVideoInfo info = (DouyinVideoInfo) data;
        Intent intent = new Intent(this, VideoParseResultActivity.class);
        intent.putExtra("url", info.getVideo());
        intent.putExtra("coverImgUrl", info.getCover());
        intent.putExtra("text", info.getText());
        // "1" maps to 1, and any other value, including null, maps to 0. The result screen shows
        // its reward button only for 1.
        intent.putExtra("appreciate_show", "1".equals(info.getAppreciate_show()) ? 1 : 0);
        startActivity(intent);
    }
    /**
     * Shows a loading dialog and fetches the help video asynchronously. Both callbacks dismiss the
     * dialog before doing anything else.
     */
    private void showHelpVideo(){
        LoadingDialog.showLoading();
        Api.create().getDownVideoHelpVideo().enqueue(new Callback<HttpObjectData<VideoHelpData>>() {
            @Override
            public void onResponse(Call<HttpObjectData<VideoHelpData>> call, Response<HttpObjectData<VideoHelpData>> response) {
                LoadingDialog.dismissLoading();
                try {
                    // A null body or null data throws inside the try and is swallowed, so nothing
                    // is shown. A state other than "normal" shows the body's title as an error
                    // toast.
                    if("normal".equals(Objects.requireNonNull(response.body()).getState())){
                        VideoHelpData data = Objects.requireNonNull(response.body()).getData();
                        VideoShowDialog dialog = VideoShowDialog.newInstanceWithArgs(data.getVideo_url(),null,  getString(R.string.video_down_teach_title),true,true);
                        dialog.show(getSupportFragmentManager(), "down_video_show");
                    }else{
                        ToastUtils.showError(activityContext,Objects.requireNonNull(response.body()).getTitle());
                    }
                }catch (Exception ignore){

                }
            }

            @Override
            public void onFailure(Call<HttpObjectData<VideoHelpData>> call, Throwable t) {
                LoadingDialog.dismissLoading();
                // Transport failures show the generic network error text.
                ToastUtils.showError(activityContext,getString(R.string.global_network_error));
            }
        });
    }

}
