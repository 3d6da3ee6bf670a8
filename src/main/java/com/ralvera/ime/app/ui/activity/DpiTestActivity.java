/*
 * Reads the full display metrics, system bars included, and shows the pixel size, the size in dp,
 * the density and the dpi on screen. The width in dp also goes into a separate text view.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityDpiTestBinding;

import java.util.Locale;

public class DpiTestActivity extends BaseActivity<ActivityDpiTestBinding> {

    private DisplayMetrics getRealScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the status and navigation bars, unlike the metrics of the app
        // window.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    @Override
    protected ActivityDpiTestBinding createBinding() {
        return ActivityDpiTestBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        showScreenInfo();
    }

    private void showScreenInfo() {
        DisplayMetrics dm = getRealScreenMetrics();

        int widthPx = dm.widthPixels;
        int heightPx = dm.heightPixels;
        float density = dm.density;               // 目前尺寸 dp 与 px 的比例
        int densityDpi = dm.densityDpi;           // 设备当前 dpi

        // dp equals px divided by density, rounded to the nearest whole number: 1080 px at density
        // 2.75 gives 392.7, shown as 393 dp.
        int widthDp = Math.round(widthPx / density);
        int heightDp = Math.round(heightPx / density);

        String info = String.format(
                Locale.getDefault(),
                "物理分辨率（含系统栏）：%d × %d px\n" +
                        "物理 dp 尺寸：%d × %d dp" +
                        "   density：%.2f" +
                        "   densityDpi：%d",
                widthPx, heightPx,
                widthDp, heightDp,
                density,
                densityDpi
        );
        binding.tvScreenInfo.setText(info);
        binding.tvWidthDp.setText(widthDp + " dp");

    }
}
