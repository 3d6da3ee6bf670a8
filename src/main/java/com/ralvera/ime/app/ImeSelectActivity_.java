/*
 * Extends SelectImeActivity so that, when its openStartActivity step runs, the bars are styled,
 * Main2Activity is started and this screen closes itself.
 */
package com.ralvera.ime.App;

import android.content.Intent;
import android.view.KeyEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.SelectImeActivity;

public class ImeSelectActivity_ extends SelectImeActivity {

    @Override
    public void openStartActivity() {
        super.openStartActivity();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        startActivity(new Intent(this, Main2Activity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks back as handled, so the superclass never receives a back press from
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
