/*
 * Runs a full-screen back-camera viewfinder that takes a photo or imports one from the gallery and
 * passes the file path to TranslateImageCropActivity. setupViews styles the bars and calls
 * bindListeners, which wires the buttons and tap-to-focus. The camera then starts at once if
 * permission is already granted; otherwise a permission request starts it on grant. startCamera
 * binds a Preview and an ImageCapture to this activity's lifecycle once the camera provider is
 * ready, and until then camera and imageCapture are null, so focus, torch and shutter do nothing.
 * Flash state lives in flashEnabled and is mirrored to the button tint, the torch and the capture
 * flash mode.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityCameraBinding;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import logging.Logger;
import permission.PermissionMapper;
import permission.PermissionInterceptor;
import com.hjq.permissions.permission.PermissionLists;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraActivity extends BaseActivity<ActivityCameraBinding> {

    /**
     * Created in startCamera and shut down in onDestroy when it exists.
     */
    private ExecutorService cameraExecutor;

    /**
     * Set on the main thread once bindToLifecycle returns; null before that, which focusAt and
     * setFlashEnabled check.
     */
    private Camera camera;
    private ImageCapture imageCapture;
    /**
     * The single flash flag: setFlashEnabled derives the button tint, the torch and the capture
     * flash mode from it.
     */
    private boolean flashEnabled = false;

    @Override
    protected ActivityCameraBinding createBinding() {
        return ActivityCameraBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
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

        binding.back.setOnClickListener(view -> {
            finish();
        });

        bindListeners();
        startCameraOrRequestPermission();
    }

    private void startCameraOrRequestPermission() {
        if (hasCameraPermission()) {
            startCamera();
        } else {
            requestCameraPermission();
        }
    }

    private boolean hasCameraPermission() {
        return XXPermissions.isGrantedPermission(activityContext, PermissionLists.getCameraPermission());
    }

    private void requestCameraPermission() {
        XXPermissions.with(activityContext)
                .permission(PermissionLists.getCameraPermission())
                .interceptor(new PermissionInterceptor())
                .description(new PermissionMapper())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List granted, List denied) {
                        // The camera starts only when no requested permission was denied;
                        // otherwise a toast is shown and the preview stays empty until closing the
                        // tip asks again.
                        if (denied.isEmpty()) {
                            startCamera();
                        } else {
                            Toast.makeText(CameraActivity.this, "需要相机权限才能使用此功能", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void bindListeners() {
        binding.back.setOnClickListener(view -> finish());
        binding.shutterButton.setOnClickListener(view -> takePhoto());
        binding.flash.setOnClickListener(view -> toggleFlash());
        binding.gallery.setOnClickListener(view -> pickFromGallery());
        // Only ACTION_DOWN is consumed, and it focuses at the touch point; every other event
        // returns false.
        binding.cameraPreview.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                focusAt(event.getX(), event.getY());
                return true;
            }
            return false;
        });

        // The tip is shown on every launch, and its empty click listener makes it clickable, so it
        // takes the taps meant for the views under it.
        binding.firstTipLayout.setVisibility(View.VISIBLE);
        binding.firstTipLayout.setOnClickListener(view -> {
        });
        // Closing the tip asks for permission again only if it is still not granted.
        binding.tipClose.setOnClickListener(view -> {
            binding.firstTipLayout.setVisibility(View.GONE);
            if (!hasCameraPermission()) {
                requestCameraPermission();
            }
        });
    }

    private void toggleFlash() {
        setFlashEnabled(!flashEnabled);
    }

    /**
     * When enabled, the button gets a white background with a dark icon; when disabled, a
     * translucent black background with a white icon. Before startCamera finishes, only the field
     * and the tint change, because camera and imageCapture are still null.
     */
    private void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
        if (enabled) {
            binding.flash.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            binding.flash.setImageTintList(ColorStateList.valueOf(Color.parseColor("#0F1113")));
        } else {
            binding.flash.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#66000000")));
            binding.flash.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
        }
        if (camera != null) {
            camera.getCameraControl().enableTorch(enabled);
        }
        if (imageCapture != null) {
            // Enabled maps to mode 1 and disabled to mode 2; takePhoto applies the same mapping
            // again just before each capture.
            imageCapture.setFlashMode(enabled ? 1 : 2);
        }
    }

    private void disableFlash() {
        // Acts only when the flash is on, so a shot taken with it off leaves the button alone.
        if (flashEnabled) {
            setFlashEnabled(false);
        }
    }

    /**
     * x and y are in the preview view's own pixels, as the touch listener delivers them; the
     * preview's metering point factory turns them into a camera metering point.
     */
    private void focusAt(float x, float y) {
        if (camera == null) {
            return;
        }
        binding.focusOverlay.startFocusAnimation(x, y);
        MeteringPoint point = binding.cameraPreview.getMeteringPointFactory().createPoint(x, y);
        FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
        camera.getCameraControl().startFocusAndMetering(action);
    }

    private void pickFromGallery() {
        // launchResult is inherited from BaseActivity; its URI goes to handleGalleryResult, where
        // null shows a toast and stops.
        launchResult(this::handleGalleryResult);
    }

    private void handleGalleryResult(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The picked content is copied to a local file because openCropActivity passes a file
        // path, not a URI.
        String imagePath = copyGalleryImage(uri);
        if (imagePath != null) {
            // Gallery images open with show_full_image true, and camera shots with false.
            openCropActivity(imagePath, true);
        } else {
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
        }
    }

    private String copyGalleryImage(Uri uri) {
        // Both streams are closed by try-with-resources; a null stream from the resolver, or a
        // cache directory that can't be created, returns null.
        try (java.io.InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return null;
            }
            File dir = getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The name holds the time to the second, so two imports within the same second share a
            // name and the later copy replaces the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File targetFile = new File(dir, "IMG_GALLERY_" + timeStamp + ".jpg");
            try (java.io.FileOutputStream output = new java.io.FileOutputStream(targetFile)) {
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream, writing
                // only the bytes actually read each time.
                while ((length = input.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }
            }
            return targetFile.getAbsolutePath();
        } catch (IOException e) {
            Log.e("CameraActivity", "Failed to copy gallery image", e);
            return null;
        }
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor, so fields and view bindings are set on the UI
        // thread.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider =
                        cameraProviderFuture.get();

                DisplayMetrics metrics = new DisplayMetrics();
                // The real display size, which includes the system bar areas, is the target
                // resolution for both preview and capture.
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;
                Logger.debug("真正屏幕分辨率：" + screenWidth + "x" + screenHeight);

                Preview preview =
                        new Preview.Builder()
                                .setTargetResolution(new Size(screenWidth, screenHeight))
                                .build();

                preview.setSurfaceProvider(binding.cameraPreview.getSurfaceProvider());

                // Uses capture mode 1 and the same target size as the preview.
                imageCapture = new ImageCapture.Builder()
                        .setCaptureMode(1)
                        .setTargetResolution(new Size(screenWidth, screenHeight))
                        .build();

                CameraSelector cameraSelector =
                        CameraSelector.DEFAULT_BACK_CAMERA;

                // Earlier bindings are removed first, so calling startCamera again does not stack
                // use cases.
                cameraProvider.unbindAll();

                // Bound to this activity's lifecycle, so CameraX opens and closes the camera along
                // with it.
                camera = cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        imageCapture
                );

            } catch (ExecutionException | InterruptedException e) {
                // If the provider can't be obtained, camera and imageCapture stay null and the
                // shutter button does nothing.
                Log.e("CameraActivity", "Error starting camera", e);
            }
        }, ContextCompat.getMainExecutor(this));

        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    private void takePhoto() {
        // Does nothing until startCamera has bound the capture use case.
        if (imageCapture == null) {
            return;
        }

        File dir = getCacheDir();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Shots go to the cache directory as IMG_ plus a timestamp down to the second.
        File file = new File(dir, "IMG_" + timeStamp + ".jpg");

        ImageCapture.OutputFileOptions outputOptions =
                new ImageCapture.OutputFileOptions.Builder(file).build();

        // The flash mode is set again from flashEnabled right before each capture.
        if (flashEnabled) {
            imageCapture.setFlashMode(1);
        } else {
            imageCapture.setFlashMode(2);
        }

        imageCapture.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults output) {
                        String savedMessage = "照片保存成功: " + file.getAbsolutePath();
                        Toast.makeText(CameraActivity.this, savedMessage, Toast.LENGTH_SHORT).show();
                        Log.d("CameraActivity", savedMessage);
                        disableFlash();
                        openPreview(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        // The flash is turned off on failure too, so every capture ends with the
                        // flash off, whatever the outcome.
                        Log.e("CameraActivity", "拍照失败", exception);
                        Toast.makeText(CameraActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
                        disableFlash();
                    }
                }
        );
    }

    private void openPreview(String imagePath) {
        // Camera shots open with show_full_image false.
        openCropActivity(imagePath, false);
    }

    private void openCropActivity(String imagePath, boolean showFullImage) {
        // The crop screen receives the image_path and show_full_image extras.
        Intent intent = new Intent(this, TranslateImageCropActivity.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("show_full_image", showFullImage);
        startActivity(intent);
    }

}
