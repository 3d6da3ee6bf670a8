/*
 * Scans barcodes with the camera through ZXingScannerView, or decodes a QR code from an image the
 * user picks. The camera starts after the enter animation ends, starts again on each later resume,
 * and stops on pause. A result that is an HTTP URL opens WebActivity; any other text stops the
 * camera and opens ScanTextFragment for a result, and a RESULT_OK reply to request 0 restarts
 * scanning. Album images come back through onAlbomResult and go through scanningImage, and the
 * flash, autofocus, format and camera fields survive recreation in the saved-state bundle.
 */
package com.ralvera.ime.othor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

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
import com.ralvera.ime.app.ui.activity.WebActivity;
import com.ralvera.ime.R;
import com.ralvera.ime.othor.ScanTextFragment;
import com.ralvera.ime.widget.PricSelect;
import com.ralvera.ime.widget.RegUtils;
import com.ralvera.ime.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Scans codes with the camera or from an image picked from the album.
 */
public class ScanFragment extends SupportFragment implements ZXingScannerView.ResultHandler {

    private static final String TAG = "ScanQRCodeActivity:";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
    private static final String CAMERA_ID = "CAMERA_ID";
    private ZXingScannerView mScannerView;
    private boolean mFlash;
    private boolean mAutoFocus;
    /**
     * Indices into ZXingScannerView.ALL_FORMATS; null means no choice was made, and setupFormats
     * then selects them all.
     */
    private ArrayList<Integer> mSelectedIndices;
    private int mCameraId = -1;
    private View mainView;
    private Context mContext;
    private String LogName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_scan, container, false);

        // Saved values win; otherwise the defaults are flash off, autofocus on, no format
        // selection and camera id -1.
        if (savedInstanceState != null) {
            mFlash = savedInstanceState.getBoolean(FLASH_STATE, false);
            mAutoFocus = savedInstanceState.getBoolean(AUTO_FOCUS_STATE, true);
            mSelectedIndices = savedInstanceState.getIntegerArrayList(SELECTED_FORMATS);
            mCameraId = savedInstanceState.getInt(CAMERA_ID, -1);
        } else {
            mFlash = false;
            mAutoFocus = true;
            mSelectedIndices = null;
            mCameraId = -1;
        }

        super.onLazyInitView(savedInstanceState);
        mContext = this.getContext();
        LogName = this.getClass().getSimpleName();
        mScannerView = mainView.findViewById(R.id.zx_view);
        // Must run after mScannerView is found; setupFormats skips setFormats when the view is
        // null.
        setupFormats();
        mScannerView.setAspectTolerance(0.5f);

        mainView.findViewById(R.id.btn_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        mBtnFlash = mainView.findViewById(R.id.btn_action_flash);


        mainView.findViewById(R.id.btn_action_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag, applies it to the camera and swaps the icon to match.
                mFlash = !mFlash;
                mScannerView.setFlash(mFlash);
                if (mFlash) {
                    mBtnFlash.setImageResource(R.mipmap.ic_flash_ok);
                } else {
                    mBtnFlash.setImageResource(R.mipmap.ic_flash_no);
                }
            }
        });

        mainView.findViewById(R.id.btn_action_albome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PricSelect.show(_mActivity);
            }
        });
        return mainView;
    }


    private ImageButton mBtnFlash;


    Bitmap scanBitmap = null;


    /**
     * Set only in onEnterAnimationEnd, so onResume does not open the camera while the entry
     * animation is still running.
     */
    boolean isEnterAnimationEnd = false;

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        isEnterAnimationEnd = true;
        initScan();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("CCCCCCCCC    onResume");
        if (isEnterAnimationEnd) {
            initScan();
        }
    }

    /**
     * Registers this fragment for results, matches the flash icon to mFlash, then posts the camera
     * start to the view's message queue so it runs after the calls already queued on the UI
     * thread. Autofocus is set after startCamera, inside the same posted task.
     */
    public void initScan() {
        mScannerView.setResultHandler(this);
        if (mFlash) {
            mBtnFlash.setImageResource(R.mipmap.ic_flash_ok);
        } else {
            mBtnFlash.setImageResource(R.mipmap.ic_flash_no);
        }

        mScannerView.setFlash(mFlash);

        mScannerView.post(new Runnable() {
            @Override
            public void run() {
                mScannerView.startCamera(mCameraId);
                mScannerView.setAutoFocus(mAutoFocus);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("CCCCCCCCC    onPause");
        // Frees the camera each time the fragment pauses; initScan opens it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {

        String string = rawResult.getText();

        // A URL result leaves the camera alone here, and onPause stops it once the new activity
        // covers this one. Plain text stops the camera before pushing ScanTextFragment, and
        // onFragmentResult restarts it.
        if (RegUtils.isHttpUrl(string)) {
            Intent intent = new Intent(_mActivity, WebActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", string);
            startActivity(intent);

        } else {
            mScannerView.stopCamera();
            startForResult(ScanTextFragment.newInstace(string), 0);
        }


        System.out.println("CCCCCCCCC      getText=" + rawResult.getText());
        System.out.println("CCCCCCCCC      getBarcodeFormat=" + rawResult.getBarcodeFormat());
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        System.out.println("CCCCCC  onFragmentResult");
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 0 matches the startForResult call in handleResult.
        if (resultCode == RESULT_OK && requestCode == 0) {
            initScan();
        }
    }


    /**
     * Expects at least one path and uses only the first; if no QR code is found, a toast is shown.
     */
    public void onAlbomResult(List<String> path) {
        final Result result = scanningImage(path.get(0));
        if (result != null) {
            handleResult(result);
        } else {
            ToastUtils.getInstance().showToast(ScanFragment.this.getString(R.string.scan_toast));
        }

    }

    /**
     * Returns null for an empty path, a file BitmapFactory cannot decode, or an image with no
     * readable QR code. The first decode only reads the size; the second loads a reduced bitmap
     * whose pixels go through RGBLuminanceSource and HybridBinarizer into QRCodeReader.
     */
    public Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小

        // Aims for a height of about 200 pixels: a 1000-pixel-tall image gives 5, while a
        // 150-pixel image gives 0, which is raised to 1 on the next line.
        int sampleSize = (int) (options.outHeight / (float) 200);

        if (sampleSize <= 0) sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        if (scanBitmap == null) {
            return null;
        }
        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        int[] pixels = new int[width * height];
        scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);


        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap bitmap2 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap2, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FLASH_STATE, mFlash);
        outState.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        outState.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices);
        outState.putInt(CAMERA_ID, mCameraId);
    }

    /**
     * With no saved selection, every index of ALL_FORMATS is chosen. QR_CODE is then added after
     * the selected formats in every case.
     */
    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (mSelectedIndices == null || mSelectedIndices.isEmpty()) {
            mSelectedIndices = new ArrayList<>();
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                mSelectedIndices.add(i);
            }
        }

        for (int index : mSelectedIndices) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }

        formats.add(BarcodeFormat.QR_CODE);
        if (mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }

}
