/*
 * Runs a camera barcode scanner screen with back, flash and gallery buttons, and can also decode a
 * QR code from an image file. Flash, auto-focus, chosen format indices and camera id are kept in
 * fields. onCreate restores them from saved state, onSaveInstanceState writes them back, and
 * onResume pushes them into the scanner view each time the camera restarts. setupFormats turns the
 * saved indices into the format list given to the scanner. A camera result only shows a toast,
 * while scanningImage decodes a file path on its own and returns null when nothing is found.
 */
package com.ralvera.ime.Emoji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvera.ime.R;
import com.ralvera.ime.widget.PricSelect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.yokeyword.fragmentation.SupportActivity;

public class ScanQRCodeActivity extends SupportActivity implements ZXingScannerView.ResultHandler {
    private static final String TAG = "ScanQRCodeActivity:";
    private ZXingScannerView mScannerView;
    private ScanQRCodeActivity mContext;
    private String LogName;
    private boolean mFlash;
    private ImageButton mBtnFlash;
    private boolean mAutoFocus;
    private ArrayList<Integer> mSelectedIndices;
    /**
     * -1 is the value used when no camera id was saved, and it is passed to startCamera as is.
     */
    private int mCameraId = -1;

    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
    private static final String CAMERA_ID = "CAMERA_ID";



    @Override
    public void onCreate(Bundle state) {
        // State is read before super.onCreate and before setupFormats, which needs
        // mSelectedIndices. Without saved state, flash is off, auto-focus is on and all formats
        // are used.
        if (state != null) {
            mFlash = state.getBoolean(FLASH_STATE, false);
            mAutoFocus = state.getBoolean(AUTO_FOCUS_STATE, true);
            mSelectedIndices = state.getIntegerArrayList(SELECTED_FORMATS);
            mCameraId = state.getInt(CAMERA_ID, -1);
        } else {
            mFlash = false;
            mAutoFocus = true;
            mSelectedIndices = null;
            mCameraId = -1;
        }
        super.onCreate(state);
        setContentView(R.layout.activity_scan_qrcode);
        mContext = this;
        LogName = this.getClass().getSimpleName();
        mScannerView = (ZXingScannerView) findViewById(R.id.zx_view);
        // setupFormats skips the scanner when mScannerView is null, so it must run after the view
        // lookup above for the formats to apply.
        setupFormats();
        mScannerView.setAspectTolerance(0.5f);
        //返回
        findViewById(R.id.btn_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });

        //闪光灯
        mBtnFlash = (ImageButton) findViewById(R.id.btn_action_flash);
        findViewById(R.id.btn_action_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives in a field so onResume and onSaveInstanceState keep the same
                // state, and the icon follows it.
                mFlash = !mFlash;
                mScannerView.setFlash(mFlash);
                if (mFlash) {
                    mBtnFlash.setImageResource(R.mipmap.ic_flash_ok);
                } else {
                    mBtnFlash.setImageResource(R.mipmap.ic_flash_no);
                }
            }
        });
        //图库
        findViewById(R.id.btn_action_albome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PricSelect.show(ScanQRCodeActivity.this);
            }
        });

    }

    /**
     * Back press goes through myFinish so it plays the same exit animation as the back button.
     */
    @Override
    public void onBackPressedSupport() {
        myFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is started on every resume and stopped in onPause, so the handler, flash and
        // focus settings are reapplied here after each restart.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(mCameraId);
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
        if (mFlash) {
            mBtnFlash.setImageResource(R.mipmap.ic_flash_ok);
        } else {
            mBtnFlash.setImageResource(R.mipmap.ic_flash_no);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Toast.makeText(mContext, "ok", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * overridePendingTransition runs after finish, with no enter animation and down_out for the
     * leaving screen.
     */
    public void myFinish() {
        this.finish();
        this.overridePendingTransition(0, R.anim.down_out);
    }

    /**
     * Holds the last bitmap decoded by scanningImage.
     */
    Bitmap scanBitmap = null;

    /**
     * Returns null for an empty path, an unreadable file or an image with no QR code; checksum and
     * format errors are also caught and give null.
     */
    public Result scanningImage(String path) {
        if(TextUtils.isEmpty(path)){
            return null;
        }
        Hashtable<DecodeHintType, String> hintMap = new Hashtable<>();
        hintMap.put(DecodeHintType.CHARACTER_SET, "UTF8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size into options, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Scales the image to about 200 pixels tall. A 1000-pixel image gives 5, which the decoder
        // rounds down to the power of two 4, so 250 rows are decoded. Images under 200 pixels high
        // give 0, which is raised to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0){
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        if (scanBitmap == null) {
            return null;
        }

        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        // Every pixel is copied into an ARGB int array, the form RGBLuminanceSource takes.
        int[] pixels = new int[width * height];
        scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        //生成ARGB颜色,支持透明,使用LuminanceSource类的子类RGBLuminanceSource .
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hintMap);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // These four keys are the ones read back in onCreate.
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        state.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices);
        state.putInt(CAMERA_ID, mCameraId);
    }

    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        // A null or empty selection is replaced with every index of ALL_FORMATS and stored, so
        // later saves keep it.
        if (mSelectedIndices == null || mSelectedIndices.isEmpty()) {
            mSelectedIndices = new ArrayList<>();
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                mSelectedIndices.add(i);
            }
        }
        for (int index : mSelectedIndices) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        // QR_CODE is appended after the selected formats even when they already contain it.
        formats.add(BarcodeFormat.QR_CODE); // 默认加上二维码的扫描格式
        if (mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }
}
