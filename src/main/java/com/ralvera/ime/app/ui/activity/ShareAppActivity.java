/*
 * Shows an app-sharing screen whose content comes from a share-info request. It can share that
 * content to WeChat, copy its link, or hand it to the system share sheet. loadShareInfo shows the
 * loading state, and its callback builds the shareContent field and loads the download image,
 * ending in content or retry; retry re-runs the same request. Every share action and the image
 * viewer read shareContent at click time, and the two WeChat actions first pass through
 * PrivacyGuard.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityShareAppBinding;
import com.ralvera.ime.util.ImageViewerUtils;
import com.ralvera.ime.util.ShareUtils;
import com.ralvera.lib_common.data.about.ShareAboutData;
import com.ralvera.lib_common.data.about.ShareInfo;
import com.ralvera.lib_common.net.Api;

import app.helper.PrivacyGuard;
import app.helper.StateViewHelper;

import app.media.ImageLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareAppActivity extends BaseActivity<ActivityShareAppBinding> {

    private ShareUtils shareUtils;
    /**
     * Null until a response with info arrives; a failed load leaves it at its previous value.
     */
    private ShareUtils.ShareData shareContent;

    /**
     * Maps ShareInfo into ShareData with type "app". share_title and share_thumb are each passed
     * twice and down_thumb once; null info yields null.
     */
    private ShareUtils.ShareData buildShareContent(ShareInfo info) {
        if (info == null) {
            return null;
        }
        return new ShareUtils.ShareData(
                "app",
                info.getShare_title(),
                info.getShare_thumb(),
                info.getDown_thumb(),
                info.getShare_title(),
                info.getShare_description(),
                info.getShare_url(),
                info.getShare_thumb()
        );
    }

    private void loadShareInfo() {
        binding.stateView.showLoading();
        Api.create().getShareAbout().enqueue(new Callback<ShareAboutData>() {
            @Override
            public void onResponse(Call<ShareAboutData> call, Response<ShareAboutData> response) {
                try {
                    ShareAboutData body = response.body();
                    shareContent = buildShareContent(body != null ? body.getInfo() : null);
                    // With a null body or null info this call throws, and the catch shows retry,
                    // but shareContent has already been set to null by the line above.
                    ImageLoader.loadImageFromView(body.getInfo().getDown_thumb(), binding.shareImage);
                    binding.stateView.showContent();
                } catch (Exception e) {
                    binding.stateView.showRetry();
                }
            }

            @Override
            public void onFailure(Call<ShareAboutData> call, Throwable t) {
                binding.stateView.showRetry();
            }
        });
    }

    @Override
    protected ActivityShareAppBinding createBinding() {
        return ActivityShareAppBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        shareUtils = new ShareUtils(activityContext);

        binding.back.setOnClickListener(v -> finish());

        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        // Retry repeats the whole request, starting again from the loading state.
        binding.stateView.setOnRetryClickListener(this::loadShareInfo);

        loadShareInfo();

        // The share runs only when PrivacyGuard.checkPrivacyThen invokes the callback;
        // wechatLayout passes false and wechatCircleLayout passes true.
        binding.wechatLayout.setOnClickListener(v -> PrivacyGuard.checkPrivacyThen(this, () -> shareUtils.shareToWechatWith(shareContent, false)));

        binding.wechatCircleLayout.setOnClickListener(v -> PrivacyGuard.checkPrivacyThen(this, () -> shareUtils.shareToWechatWith(shareContent, true)));

        binding.linkLayout.setOnClickListener(v -> shareUtils.copyLinkWith(shareContent));
        binding.moreLayout.setOnClickListener(v -> shareUtils.shareViaSystemWith(shareContent));
        // Reads image2Url at click time, so it depends on shareContent having been set by a
        // successful load.
        binding.shareImage.setOnClickListener(v -> ImageViewerUtils.showImageUrl(this.activityContext, binding.shareImage, shareContent.image2Url));
    }

}
