/*
 * Runs a feedback screen that collects text, a phone number and up to three images, uploads the
 * images one at a time and then submits everything through the view model. submitFeedback encrypts
 * the fields, checks the content and sets the submitting flag. uploadImages then chains one upload
 * per callback, and each image that fails is dropped from the list while the chain moves on. After
 * the last image, the collected ids are joined and sent. The view model's state drives the
 * spinner, the toasts and closing the screen, and the submitting flag blocks picking, removing and
 * resubmitting until a success or error state clears it.
 */
package com.ralvera.ime.app.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.FeedbackViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityFeedbackBinding;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.feedback.UploadImageInfo;
import com.ralvera.lib_common.net.Api;

import app.media.AppVersionUtils;
import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding> {
    /**
     * Picked images in order; positions 0 to 2 map to preview slots 1 to 3, and pickImage caps the
     * list at three entries.
     */
    private final ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Set only in submitFeedback after validation passes, and cleared only when the view model
     * reports success or error.
     */
    private boolean submitting = false;
    private FeedbackViewModel viewModel;

    @Override
    protected ActivityFeedbackBinding createBinding() {
        return ActivityFeedbackBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to this activity.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);

        //修改状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont( !isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(v -> finish());
        binding.navConfirm.setOnClickListener(v -> submitFeedback());
        binding.confirmBtn.setOnClickListener(v -> submitFeedback());
        binding.addImage.setOnClickListener(v -> pickImage());
        binding.removeImage1.setOnClickListener(v -> removeImageAt(0));
        binding.removeImage2.setOnClickListener(v -> removeImageAt(1));
        binding.removeImage3.setOnClickListener(v -> removeImageAt(2));
        // The list is empty at this point, so all three slots are hidden and the add button is
        // shown.
        refreshImagePreviews();

        viewModel.getState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState uiState) {
                // 使用内部类观察者
                handleState(uiState);
            }

            public void handleState(UiState state) {
                if (state == null) {
                    return;
                }
                // The loading state only changes the UI; the submitting flag was already set in
                // submitFeedback.
                if (state instanceof UiState.LoadingState) {
                    setLoadingState(true);
                } else if (state instanceof UiState.SuccessState) {
                    submitting = false;
                    setLoadingState(false);
                    //拿到状态内容
                    UiState.SuccessState successState = (UiState.SuccessState) state;
                    ToastUtils.showSuccess(activityContext, successState.getData() + "");
                    // 延迟关闭Activity
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The 300 ms delay lets the success toast appear before the activity finishes.
                    handler.postDelayed(() -> {
                        // 关闭Activity
                        finish();
                    }, 300);
                } else if (state instanceof UiState.ErrorState) {
                    submitting = false;
                    setLoadingState(false);
                    //拿到状态内容
                    UiState.ErrorState errorState = (UiState.ErrorState) state;
                    // A null error message falls back to the generic network error string.
                    String errorMsg = errorState.getMessage() == null ? getString(R.string.global_network_error) : errorState.getMessage();
                    ToastUtils.showError(activityContext, errorMsg);
                }
            }
        });


        //监听键盘状态
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The bottom IME inset is 0 while the keyboard is hidden.
                int keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                Logger.d("软键盘高度：" + keyboardHeight);
                if(keyboardHeight == 0){
                    binding.navConfirm.setVisibility(View.GONE);
                    keyboardHeight = 0;
                }else {
                    // The padding is the keyboard height minus the bottom view's current height;
                    // for example, an 800 px keyboard and a 120 px bottom view give 680 px of
                    // bottom padding.
                    keyboardHeight=keyboardHeight - binding.bottom.getHeight();
                    binding.navConfirm.setVisibility(View.VISIBLE);
                }
                binding.contentLayout.setPadding(binding.contentLayout.getPaddingLeft(),binding.contentLayout.getPaddingTop(),binding.contentLayout.getPaddingRight(), keyboardHeight);

                // The insets are returned unchanged.
                return insets;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindImagePreview(int index, android.view.View item, ImageView imageView) {
        // A slot past the end of the list is hidden and its drawable cleared, so a removed image
        // leaves no stale preview behind.
        if (index < imageUris.size()) {
            item.setVisibility(android.view.View.VISIBLE);
            Glide.with(this)
                    .load(imageUris.get(index))
                    .centerCrop()
                    .into(imageView);
        } else {
            item.setVisibility(android.view.View.GONE);
            imageView.setImageDrawable(null);
        }
    }

    private MultipartBody.Part buildUploadPart(Uri uri) {
        // The MIME type comes from the content resolver and defaults to image/jpeg when none is
        // reported.
        String mimeType = getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
        }

        // 从 ContentResolver 获取原始文件名
        String fileName = queryDisplayName(uri);
        if (TextUtils.isEmpty(fileName)) {
            // 如果获取不到原始文件名，使用带时间戳的默认名称
            fileName = "feedback_" + System.currentTimeMillis() + ".jpg";
        }

        // The whole file is read into memory. Both streams are closed by try-with-resources, and a
        // null stream or an IOException returns null, which uploadImages treats as a failed image.
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            if (inputStream == null) {
                return null;
            }

            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            // The server receives the image under the form field "data_image".
            return MultipartBody.Part.createFormData(
                    "data_image",
                    fileName,
                    RequestBody.create(MediaType.parse(mimeType), byteArrayOutputStream.toByteArray())
            );
        } catch (IOException e) {
            return null;
        }
    }

    private String queryDisplayName(Uri uri) {
        Cursor cursor = null;
        try {
            // Only the display-name column is requested. Any exception is swallowed and yields
            // null, and the cursor is closed in finally on every path.
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    return cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            // 获取文件名失败时返回null，使用调用方的默认逻辑
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void pickImage() {
        if (submitting) {
            return;
        }
        // The cap is checked before the picker opens and checked again when the result arrives.
        if (imageUris.size() >= 3) {
            PopTip.show(getString(R.string.feedback_image_max));
            return;
        }
        launchResult((uri) -> {
            // A null URI from the picker adds nothing.
            if (uri != null) {
                if (imageUris.size() >= 3) {
                    PopTip.show(getString(R.string.feedback_image_max));
                    return;
                }
                imageUris.add(uri);
                refreshImagePreviews();
            }
        });
    }

    private void removeFailedImage(Uri uri) {
        // remove(Object) drops the first equal entry. During an upload this changes only
        // imageUris, not the copy that uploadImages walks, so the upload indices stay valid.
        imageUris.remove(uri);
        refreshImagePreviews();
        ToastUtils.showDefault(this, "有一张图片上传失败，已自动移除");
    }

    private void refreshImagePreviews() {
        if (binding == null) {
            return;
        }
        bindImagePreview(0, binding.imageItem1Container, binding.imagePreview1);
        bindImagePreview(1, binding.imageItem2Container, binding.imagePreview2);
        bindImagePreview(2, binding.imageItem3Container, binding.imagePreview3);
        // The add button disappears once three images are held.
        binding.addImage.setVisibility(imageUris.size() >= 3 ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    private void removeImageAt(int index) {
        // Removal is ignored during a submission or for an empty slot's index.
        if (submitting || index < 0 || index >= imageUris.size()) {
            return;
        }
        imageUris.remove(index);
        refreshImagePreviews();
    }

    /**
     * The spinner replaces the confirm text, and every button that could start a submission or
     * change the images is disabled.
     */
    private void setLoadingState(boolean loading) {
        if (binding == null) {
            return;
        }
        if (loading) {
            binding.loading.setVisibility(android.view.View.VISIBLE);
            binding.confirmText.setVisibility(android.view.View.GONE);
            binding.confirmBtn.setEnabled(false);
            binding.navConfirm.setEnabled(false);
            binding.addImage.setEnabled(false);
            binding.removeImage1.setEnabled(false);
            binding.removeImage2.setEnabled(false);
            binding.removeImage3.setEnabled(false);
            return;
        }

        binding.loading.setVisibility(android.view.View.GONE);
        binding.confirmText.setVisibility(android.view.View.VISIBLE);
        binding.confirmBtn.setEnabled(true);
        binding.navConfirm.setEnabled(true);
        binding.addImage.setEnabled(true);
        binding.removeImage1.setEnabled(true);
        binding.removeImage2.setEnabled(true);
        binding.removeImage3.setEnabled(true);
    }

    private void submitFeedback() {
        if (submitting) {
            return;
        }

        String content = binding.contentEdit.getText().toString().trim();
        String phone = binding.phoneEdit.getText().toString().trim();
        content = AesCipherUtils.encrypt(content);
        phone = AesCipherUtils.encrypt(phone);

        // The check re-reads the plain text, because content already holds the encrypted value; an
        // empty message returns before the flag is set.
        if (TextUtils.isEmpty(binding.contentEdit.getText().toString().trim())) {
            ToastUtils.showDefault(this, getString(R.string.feedback_content_toast));
            return;
        }

        // The version is captured once and reused for the final request.
        String appVersion = String.valueOf(AppVersionUtils.getVersion(this));
        submitting = true;

        // setLoadingState is not called on this path, so the busy UI here depends on the states
        // the view model emits.
        if (imageUris.isEmpty()) {
            //提交反馈信息
            sendFeedback(content, appVersion, "", phone);
            return;
        }

        setLoadingState(true);
        // A copy of the list is passed so that removals from imageUris during the upload cannot
        // shift the indices; the walk starts at index 0 with no ids.
        uploadImages(new ArrayList<>(imageUris), 0, new ArrayList<>(), content, appVersion, phone);
    }

    private void sendFeedback(String content, String appVersion, String imageIds, String phone) {
        // The image ids arrive as a comma-separated string, or an empty string when there are
        // none.
        viewModel.submitFeedback(content, appVersion, imageIds, phone);
    }

    private void uploadImages(List<Uri> uris, int index, List<String> uploadedIds, String content, String appVersion, String phone) {
        // Once every image has been handled, the ids are joined; for example, ids "a" and "b"
        // become "a,b". If every image failed, the feedback is still sent with an empty string.
        if (index >= uris.size()) {
            String imageIdsStr = TextUtils.join(",", uploadedIds);
            //提交反馈信息
            sendFeedback(content, appVersion, imageIdsStr, phone);
            return;
        }

        Uri uri = uris.get(index);
        MultipartBody.Part uploadPart = buildUploadPart(uri);
        // A part that could not be built counts as a failed upload and the walk moves to the next
        // image.
        if (uploadPart == null) {
            removeFailedImage(uri);
            uploadImages(uris, index + 1, uploadedIds, content, appVersion, phone);
            return;
        }

        // The next upload starts only from this callback, so uploads run strictly one after
        // another and the ids keep the order of the images.
        Api.create().uploadFeedbackImage(uploadPart).enqueue(new Callback<HttpObjectData<UploadImageInfo>>() {
            @Override
            public void onResponse(Call<HttpObjectData<UploadImageInfo>> call, Response<HttpObjectData<UploadImageInfo>> response) {
                HttpObjectData<UploadImageInfo> body = response.body();
                // An upload counts only when the body's state is "normal" and it carries a
                // non-empty md5_id; any other reply drops the image.
                if (body != null && "normal".equals(body.getState()) && body.getData() != null && !TextUtils.isEmpty(body.getData().getMd5_id())) {
                    uploadedIds.add(body.getData().getMd5_id());
                } else {
                    removeFailedImage(uri);
                }
                uploadImages(uris, index + 1, uploadedIds, content, appVersion, phone);
            }

            @Override
            public void onFailure(Call<HttpObjectData<UploadImageInfo>> call, Throwable t) {
                // A network failure is handled like a rejected upload: the image is removed and
                // the chain continues.
                removeFailedImage(uri);
                uploadImages(uris, index + 1, uploadedIds, content, appVersion, phone);
            }
        });
    }
}
