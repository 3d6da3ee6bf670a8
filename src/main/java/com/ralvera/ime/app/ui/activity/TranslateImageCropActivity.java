/*
 * Shows the image file named by the intent in a crop view, lets the user rotate and crop it, and
 * sends the crop to the OCR endpoint as base64 JPEG once the login gate allows. The OCR button
 * decrypts the recognised text and opens the OCR result page along with a cached copy of the crop.
 * The translate button chains OCR into translateText, which decrypts the translation and keywords
 * and opens the translation result page. Both flows keep their in-flight calls in the two Call
 * fields so the overlay's close button and onDestroy can cancel them. Both flows share one loading
 * overlay whose show and hide are guarded by visibility.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityTranslateImageCropBinding;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.net.Api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

public class TranslateImageCropActivity extends BaseActivity<ActivityTranslateImageCropBinding> {

    /**
     * Path read from the "image_path" extra; a null value closes the screen in setupViews, and a
     * missing file closes it in loadImagePreview.
     */
    private String imagePath;
    private boolean showFullImage;
    /**
     * In-flight OCR request, used by both the OCR and the translate flow; it is cleared in its
     * callbacks or by cancelRequests, so a non-null value means a request may still be pending.
     */
    private Call ocrCall;
    /**
     * In-flight second-stage request started by translateText; it follows the same set-then-clear
     * rule as ocrCall.
     */
    private Call translateCall;

    @Override
    protected ActivityTranslateImageCropBinding createBinding() {
        return ActivityTranslateImageCropBinding.inflate(getLayoutInflater());
    }

    /**
     * Compresses to JPEG at quality 70 in memory and encodes with Base64.DEFAULT, which wraps
     * lines. A null bitmap returns only the "data:image/png;base64," prefix with an empty payload,
     * while a real bitmap returns bare base64 with no prefix.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (bitmap == null) {
            return "data:image/png;base64," + "";
        }
        // 70%质量，JPG格式
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending calls are canceled and the overlay hidden as the screen closes.
        cancelRequests();
        dismissLoading();
    }

    /**
     * Second stage of the translate flow. On a "normal" state it decrypts words_text and key_words
     * and hands them, with the from and to languages, to OcrTransResultActivity. Any other outcome
     * starts nothing and only hides the overlay. The showLoading call here does nothing when the
     * OCR stage already raised the overlay.
     */
    private void translateText(String mText){
        showLoading();
        translateCall = Api.create().getTranslateData(mText, "0");
        translateCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                translateCall = null;
                dismissLoading();
            }

            @Override
            public void onResponse(Call call, Response response) {
                translateCall = null;
                if (response.isSuccessful() && response.body() != null) {
                    TranslateData entity = (TranslateData) response.body();
                    if (entity.getState().equals("normal") && entity.getResult() != null) {
                        String transText = AesCipherUtils.decrypt(entity.getResult().getWords_text());
                        String keyText = AesCipherUtils.decrypt(entity.getResult().getKey_words());
                        Intent intent = new Intent(activityContext, OcrTransResultActivity.class);
                        intent.putExtra("keyText", keyText);
                        intent.putExtra("transText", transText);
                        intent.putExtra("fromLanguage", entity.getResult().getFrom());
                        intent.putExtra("toLanguage", entity.getResult().getTo());
                        startActivity(intent);
                    }
                }
                // The overlay is hidden 500 ms after every response, including when the result
                // screen was just started.
                new Handler().postDelayed(() -> {
                    dismissLoading();
                }, 500);
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .statusBarView(binding.statusBarView)
                .fullScreen(true)
                .init();

        // 获取传入的图片路径
        imagePath = getIntent().getStringExtra("image_path");
        // Defaults to false when the extra is absent, and is passed to setFitImageToView below.
        showFullImage = getIntent().getBooleanExtra("show_full_image", false);

        // Stops before any listener is wired or the image is loaded.
        if (imagePath == null) {
            Toast.makeText(this, "图片路径无效", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 设置是否让图片适应视图
        binding.cropImageView.setFitImageToView(showFullImage);

        // 加载并显示图片
        loadImagePreview();

        // 返回按钮
        binding.back.setOnClickListener(v -> finish());

        // 旋转按钮
        binding.rotateBtn.setOnClickListener(v -> {
            binding.cropImageView.rotateLeft();
        });

        // OCR按钮 - 识别文字
        binding.ocrButton.setOnClickListener(v -> {
            // A false return ends the click here, so no request is built.
            if (!LoginGate.runIfLoggedIn(activityContext, null)) {
                return;
            }
            ocrImage();
        });

        // 翻译按钮 - 识别并翻译
        binding.translateButton.setOnClickListener(v -> {
            if (!LoginGate.runIfLoggedIn(activityContext, null)) {
                return;
            }
            translateImage();
        });
        // An empty listener makes the overlay consume taps, so the crop view and buttons
        // underneath get no clicks while a request runs.
        binding.loadingLayout.setOnClickListener(v -> {});
        binding.loadingClose.setOnClickListener(v -> {
            // Cancel comes before hiding, so the overlay closes with no request left running
            // behind it.
            cancelRequests();
            dismissLoading();
        });
    }

    /**
     * 取消网络请求
     */
    private void cancelRequests() {
        // Each call is canceled only if it is not already canceled; its field is then nulled, so
        // repeated cancelRequests calls skip it.
        if (ocrCall != null && !ocrCall.isCanceled()) {
            ocrCall.cancel();
            ocrCall = null;
        }
        if (translateCall != null && !translateCall.isCanceled()) {
            translateCall.cancel();
            translateCall = null;
        }
    }

    /**
     * 加载图片预览
     */
    private void loadImagePreview() {
        try {
            File imageFile = new File(imagePath);
            // A missing file closes the screen before the crop view is asked to decode it; any
            // exception from decoding also ends in a toast and finish.
            if (!imageFile.exists()) {
                Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // 使用CropImageView加载图片
            binding.cropImageView.setBitmapFromFile(imagePath);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * OCR功能 - 只识别文字并跳转到OCR结果页面
     */
    private void ocrImage() {
        Bitmap croppedBitmap = binding.cropImageView.getCroppedBitmap();
        // A null crop shows a toast and sends nothing.
        if (croppedBitmap == null) {
            Toast.makeText(this, "请先裁剪图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // 保存裁剪后的图片到缓存目录
        File croppedFile = saveCroppedToCache(croppedBitmap);
        // The same bitmap is written twice: to cache at quality 90 for the result page, and here
        // at quality 70 for upload. The cached file is captured by the callback below.
        String base64 = encodeBitmapToBase64(croppedBitmap);
        showLoading();
        ocrCall = Api.create().ocrBase64(base64);
        ocrCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                ocrCall = null;
                dismissLoading();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The field is cleared first, so a later cancelRequests leaves this finished call
                // alone.
                ocrCall = null;
                if (response.isSuccessful() && response.body() != null) {
                    TranslateData entity = (TranslateData) response.body();
                    if (entity.getState().equals("normal") && entity.getResult() != null) {
                        // The OCR flow decrypts the text itself before showing it.
                        String text = AesCipherUtils.decrypt(entity.getResult().getWords_text());
                        Logger.debug("翻译结果：" + text);
                        // 跳转到OCR结果页面
                        Intent intent = new Intent(activityContext, OcrResultActivity.class);
                        intent.putExtra("result", text);
                        // Without a saved crop the result page shows the text alone.
                        intent.putExtra("image_path", croppedFile == null ? null : croppedFile.getAbsolutePath());
                        startActivity(intent);
                    } else {
                        // A non-"normal" state shows the server's title as an error and starts no
                        // activity.
                        ToastUtils.showError(activityContext, "" + entity.getTitle());
                    }
                }
                // 延迟500毫秒
                new Handler().postDelayed(() -> {
                    dismissLoading();
                }, 500);
            }
        });
    }

    /**
     * 翻译图片功能 - 识别并翻译
     */
    private void translateImage() {
        // Chains two requests under one overlay. showLoading runs here, and the overlay stays up
        // until translateText finishes, unless this stage fails first.
        Bitmap croppedBitmap = binding.cropImageView.getCroppedBitmap();
        if (croppedBitmap == null) {
            Toast.makeText(this, "请先裁剪图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String base64 = encodeBitmapToBase64(croppedBitmap);
        showLoading();
        ocrCall = Api.create().ocrBase64(base64);
        ocrCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                ocrCall = null;
                dismissLoading();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ocrCall = null;
                if (response.isSuccessful() && response.body() != null) {
                    TranslateData entity = (TranslateData) response.body();
                    if (entity.getState().equals("normal") && entity.getResult() != null) {
                        // words_text is passed on as received, without decrypting it;
                        // translateText decrypts only its own response fields.
                        String text = entity.getResult().getWords_text();
                        Logger.debug("翻译结果：" + text);
                        translateText(text);
                        return;
                    } else {
                        // Failures at this stage hide the overlay at once, without the 500 ms
                        // delay used after the other responses.
                        dismissLoading();
                        ToastUtils.showError(activityContext, "" + entity.getTitle());
                        return;
                    }
                } else {
                    dismissLoading();
                    return;
                }
            }
        });
    }

    /**
     * 保存裁剪后的图片到缓存目录
     */
    private File saveCroppedToCache(Bitmap bitmap) {
        try {
            // Uses a fixed name, so each crop overwrites the previous file. On IOException it
            // returns null, and ocrImage still sends the request with a null image path.
            File cacheDir = getCacheDir();
            File croppedFile = new File(cacheDir, "cropped_temp.jpg");

            FileOutputStream out = new FileOutputStream(croppedFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();

            return croppedFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        try {
            // Acts only when the overlay is GONE, so a second call, as in the translate chain,
            // does not restart the animation. Any exception is swallowed.
            if (binding.loadingLayout.getVisibility() == View.GONE) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.lottieView.playAnimation();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 隐藏加载状态
     */
    private void dismissLoading() {
        try {
            // Acts only when the overlay is visible, so the repeated calls from the callbacks, the
            // close button and onDestroy do nothing once it is hidden.
            if (binding.loadingLayout.getVisibility() == View.VISIBLE) {
                binding.lottieView.cancelAnimation();
                binding.loadingLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }
}
