/*
 * Shows full-screen guide screens, each one image with a caption, chosen by the "type", "text" and
 * "img" intent extras. Each tap on the image, or the back key, stores guide flags through
 * SpGuidInfo and then shows the next image and caption or closes the screen. The "skin" type walks
 * through four screens and "tar" through three, while "font" closes on the first tap. On screens
 * that are not tall the layout trims its bottom space, and every close fades out.
 */
package com.ralvera.ime.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.R;

import java.math.BigDecimal;

public class GuidAc extends AppCompatActivity implements View.OnClickListener {
    private TextView guideTop,textView;
    private ImageView imageView;
    /**
     * Counts the taps handled so far for the current type and picks the next screen.
     */
    private int spIndex = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .init();

        setContentView(R.layout.guide_dialog);

        imageView = findViewById(R.id.guidImg);
        guideTop = findViewById(R.id.guideTextTop);
        textView = findViewById(R.id.guideText);

        // Height over width, rounded to one decimal: 2340 by 1080 gives 2.2 and counts as tall,
        // while 1920 by 1080 gives 1.8, which is not above 1.8.
        double aspectRatio = div(metrics().heightPixels,metrics().widthPixels);

        if (aspectRatio > 1.8) {
            getIntent().getStringExtra("type").equals("font");
        }else {
            // The "type" extra must be present here because equals is called on it; on shorter
            // screens every type except "font" gets a 10 dp bottom view.
            if (!getIntent().getStringExtra("type").equals("font"))
                findViewById(R.id.btmView).getLayoutParams().height = DensityUtil.dp2px(this, 10F);
        }

        // Skin captions go in the top text and all others in the lower text; the unused one is
        // cleared.
        if (getIntent().getStringExtra("type").equals("skin")){
            guideTop.setText(getIntent().getStringExtra("text"));
            textView.setText("");
        }else {
            textView.setText(getIntent().getStringExtra("text"));
            guideTop.setText("");
        }

        // A missing "img" extra gives resource id 0.
        imageView.setImageResource(getIntent().getIntExtra("img",0));

        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a type a tap just closes the screen; a type outside the three cases only clears
        // the top text.
        if (getIntent().getStringExtra("type") == null){
            finish();
        }else {
            guideTop.setText("");
            switch (getIntent().getStringExtra("type")){
                // Each tap marks "skin" again, then the flag for the screen it moves to: tap 1
                // shows guid2 and marks "emoji", and tap 4 closes.
                case "skin":
                    SpGuidInfo.saveGuidInfo("skin",true);
                    spIndex ++;
                    if (spIndex == 1){
                        SpGuidInfo.saveGuidInfo("emoji",true);
                        imageView.setImageResource(R.mipmap.guid2);
                        textView.setText(getResources().getString(R.string.guide2));
                    }else if (spIndex == 2){
                        SpGuidInfo.saveGuidInfo("tar",true);
                        imageView.setImageResource(R.mipmap.guid3);
                        textView.setText(getResources().getString(R.string.guide3));
                    }else if (spIndex == 3){
                        SpGuidInfo.saveGuidInfo("app",true);
                        imageView.setImageResource(R.mipmap.guid4);
                        textView.setText(getResources().getString(R.string.guide4));
                    } else {
                        finish();
                    }

                    break;
                // Same pattern: tap 1 shows guid7 and marks "pic", tap 2 shows guid8 and marks
                // "audio", and tap 3 closes.
                case "tar":
                    SpGuidInfo.saveGuidInfo("text",true);
                    spIndex ++;
                    if (spIndex == 1){
                        SpGuidInfo.saveGuidInfo("pic",true);
                        imageView.setImageResource(R.mipmap.guid7);
                        textView.setText(getResources().getString(R.string.guide7));
                    }else if (spIndex == 2){
                        SpGuidInfo.saveGuidInfo("audio",true);
                        imageView.setImageResource(R.mipmap.guid8);
                        textView.setText(getResources().getString(R.string.guide8));
                    } else {
                        finish();
                    }
                    break;
                case "font":
                    SpGuidInfo.saveGuidInfo("font",true);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back acts as a tap, so it steps through the guide instead of leaving at once; other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            imageView.callOnClick();
            return true;
        }else {

            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Rounds half up to one decimal through BigDecimals built from the string form of each double.
     */
    private double div(double dividend, double divisor) {
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        // 1 代表小数点后保留几位 | 4 代表四舍五入
        return b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Reads the default display's size in pixels; onCreate calls it twice.
     */
    public DisplayMetrics metrics(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
