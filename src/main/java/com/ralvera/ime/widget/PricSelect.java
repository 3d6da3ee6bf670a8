/*
 * Opens the image gallery for picking one image once storage read and write permissions are
 * granted. show asks for both permissions through AndPermission, with the rationale supplied by
 * RuntimeRationale. A grant opens the picker. A denial the user made permanent sends them to the
 * app's permission settings.
 */
package com.ralvera.ime.widget;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.res.Resources;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.ralvera.ime.App.Permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PricSelect {
    public static void show(final Activity activity) {
        requestPermission(activity,WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE);
    }

    private static int sWid() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private static void requestPermission(final Activity context, String... permissions) {
        AndPermission.with(context)
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        prepareInitilize(context);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Opens settings only when the user chose never to be asked again; an
                        // ordinary denial does nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions))
                            AndPermission.permissionSetting(context).execute();
                    }
                })
                .start();
    }
    /**
     * Allows a single selection of images only, without a camera entry or preview and with
     * cropping turned off; the given activity receives the pick in onActivityResult under request
     * code CHOOSE_REQUEST.
     */
    private static void prepareInitilize(Activity activity) {
        //相册配置
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .isCamera(false)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .freeStyleCropEnabled(true)
                .previewEggs(true)
                .cropWH(256,256)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }
}
