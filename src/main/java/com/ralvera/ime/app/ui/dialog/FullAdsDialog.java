/*
 * Shows one ad image full screen with a close button. Tapping the image dismisses the dialog, then
 * either starts login or dispatches the ad's action link. newInstance keeps the ad in a field and
 * also copies its thumb, dark thumb and action value into the arguments. A non-empty field value
 * wins, and the arguments fill in when the field is gone after recreation. View setup runs once
 * from onViewCreated through bindViews, and the binding lives only between onCreateView and
 * onDestroyView.
 */
package com.ralvera.ime.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogFullAdsShowBinding;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.ime.util.LoginUtils;
import com.ralvera.lib_common.data.ads.AdsInfo;

import app.media.ImageLoader;
import app.settings2.ThemeManager;

public class FullAdsDialog extends DialogFragment {

    private DialogFullAdsShowBinding binding;
    private static final String ARG_THUMB = "arg_thumb";
    private static final String ARG_THUMB_DARK = "arg_thumb_dark";
    private static final String ARG_ACTION_VALUE = "arg_action_value";
    /**
     * Held only in memory, so it is null after the fragment is recreated; both resolve methods
     * then fall back to the arguments.
     */
    private AdsInfo adInfo;

    public FullAdsDialog() {
    }

    public void setAdInfo(AdsInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Each URL comes from adInfo and, when that is empty, from the arguments; dark mode prefers
     * the dark image only if it is non-empty. For example, in dark mode with thumb "a.png" and an
     * empty dark thumb, the result is "a.png". Returns null when neither source has a thumb.
     */
    private String resolveThumbUrl() {
        String thumb = null;
        String thumbDark = null;
        if (adInfo != null) {
            thumb = adInfo.getThumb();
            thumbDark = adInfo.getThumb_dark();
        }
        Bundle args = getArguments();
        if (args != null) {
            if (TextUtils.isEmpty(thumb)) {
                thumb = args.getString(ARG_THUMB);
            }
            if (TextUtils.isEmpty(thumbDark)) {
                thumbDark = args.getString(ARG_THUMB_DARK);
            }
        }
        boolean isDark = ThemeManager.getInstance(requireContext()).isDarkMode();
        if (isDark && !TextUtils.isEmpty(thumbDark)) {
            return thumbDark;
        }
        return thumb;
    }

    /**
     * An empty action value in adInfo counts as absent, so the argument copy is used instead; the
     * result may still be null or empty.
     */
    private String resolveActionValue() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getAction_value())) {
            return adInfo.getAction_value();
        }
        Bundle args = getArguments();
        if (args != null) {
            return args.getString(ARG_ACTION_VALUE);
        }
        return null;
    }

    private void bindViews() {
        // Returns early when no view has been inflated.
        if (binding == null) return;
        String thumbUrl = resolveThumbUrl();
        // With no URL the placeholder is set directly instead of starting a load.
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoader.loadWithPlaceholder(thumbUrl, binding.adImage, R.mipmap.icon_image_place_holder);
        } else {
            binding.adImage.setImageResource(R.mipmap.icon_image_place_holder);
        }
        binding.btnClose.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.adImage.setOnClickListener(v -> {
            // The context and action are read before dismissing, while the fragment is still
            // attached; a tap with an empty action only closes the dialog.
            Context context = requireContext();
            String actionValue = resolveActionValue();
            dismissAllowingStateLoss();
            if (TextUtils.isEmpty(actionValue)) {
                return;
            }
            if (isLoginUrl(actionValue)) {
                new LoginUtils(context).onLoginClick();
                return;
            }
            DeepLinkHandler.dispatchLink(context, actionValue);
        });
    }

    private boolean isLoginUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter("login") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * adsInfo must be non-null because its getters are called directly. The argument copies let
     * the image and action survive recreation, which the field alone would not.
     */
    public static FullAdsDialog newInstance(AdsInfo adsInfo) {
        FullAdsDialog dialog = new FullAdsDialog();
        dialog.setAdInfo(adsInfo);
        Bundle args = new Bundle();
        args.putString(ARG_THUMB, adsInfo.getThumb());
        args.putString(ARG_THUMB_DARK, adsInfo.getThumb_dark());
        args.putString(ARG_ACTION_VALUE, adsInfo.getAction_value());
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside touch both cancel the dialog, and neither runs the ad action.
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogFullAdsShowBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        // Set here, after super.onStart has shown the dialog, so the window fills the screen and
        // its transparent background lets the layout's own background show.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置沉浸式状态栏，让内容完全填充屏幕
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .init();
        bindViews();
    }
}
