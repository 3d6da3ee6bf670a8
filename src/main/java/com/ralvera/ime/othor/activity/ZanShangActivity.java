/*
 * Opens a screen that needs a serializable EmojiContentBean.Pay passed in the intent under the key
 * "info". Without one, the activity finishes immediately; otherwise it hands the object on under
 * the same key to a ZanShangFragment placed in R.id.cotainer.
 */
package com.ralvera.ime.othor.activity;

import android.os.Bundle;
import android.util.Log;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.Emoji.Model.EmojiContentBean;
import com.ralvera.ime.Emoji.ZanShangFragment;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;

public class ZanShangActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        setContentView(R.layout.activity_zan_shang);
        // The sender must use the same "info" key; a missing extra comes back as null.
        EmojiContentBean.Pay info = (EmojiContentBean.Pay) getIntent().getSerializableExtra("info");
        if (info == null) {
            finish();
            // The return keeps the fragment from being created for an activity that is already
            // finishing.
            return;
        }
        ZanShangFragment zanShangFragment = new ZanShangFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        zanShangFragment.setArguments(bundle);
        loadRootFragment(R.id.cotainer, zanShangFragment);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        Log.e("11111", "11111");
    }
}
