// Stand-in for barcodescanner's ZXingScannerView (me.dm7.barcodescanner.zxing), not served by the
// registry: there is no camera here, so "the camera" is the picture file named by the system
// property stub.camera.image; startCamera decodes it with ZXing and hands the result to the
// ResultHandler (nothing is handed over when no picture is set or it holds no code).
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<>(Arrays.asList(BarcodeFormat.values()));

    private static final String CAMERA_IMAGE = "stub.camera.image";

    private final ImageView preview;
    private ResultHandler resultHandler;
    private Collection<BarcodeFormat> formats = ALL_FORMATS;
    private boolean running;

    public ZXingScannerView(Context context) {
        this(context, null);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFormats(Collection<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setAspectTolerance(float aspectTolerance) {
    }

    /** There is no flash to switch. */
    public void setFlash(boolean flag) {
    }

    public void setAutoFocus(boolean state) {
    }

    public void startCamera(int cameraId) {
        running = true;
        String path = System.getProperty(CAMERA_IMAGE);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        preview.setImageBitmap(bitmap);
        if (bitmap == null) {
            return;
        }
        Result result = decode(bitmap);
        if (result != null && resultHandler != null) {
            post(() -> {
                if (running && resultHandler != null) {
                    resultHandler.handleResult(result);
                }
            });
        }
    }

    public void stopCamera() {
        running = false;
        preview.setImageBitmap(null);
    }

    private Result decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
