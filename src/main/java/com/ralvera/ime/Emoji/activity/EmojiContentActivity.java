/*
 * Hosts the emoji content screen. It styles the status and navigation bars white with dark icons,
 * sets the layout, and places an EmojiContenFragment built from the id and title intent extras
 * into the container view.
 */
package com.ralvera.ime.Emoji.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.Emoji.EmojiContenFragment;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;

public class EmojiContentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
               .init();
        // The layout must provide R.id.container, the view the fragment is loaded into next.
        setContentView(R.layout.activity_emoji_content);
        // 添加Fragment
        loadRootFragment(R.id.container, EmojiContenFragment.newInstance(getIntent().getStringExtra("id"),getIntent().getStringExtra("title")));

    }
}
