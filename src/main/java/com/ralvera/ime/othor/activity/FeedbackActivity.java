/*
 * Hosts the feedback screen: it applies the same white status and navigation bar styling as the
 * phrase screen, sets its layout, and loads a new FeedbackFragment as the root of the container
 * view.
 */
package com.ralvera.ime.othor.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.othor.fragment.FeedbackFragment;

public class FeedbackActivity extends BaseActivity {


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
        setContentView(R.layout.activity_feedback);





        loadRootFragment(R.id.cotainer, new FeedbackFragment());
    }
}
