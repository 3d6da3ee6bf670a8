/*
 * Base fragment that keeps a typed reference to its host BaseActivity and, on every resume,
 * reapplies the stored locale and refreshes both Constant classes.
 */
package com.ralvera.ime.base;

import android.content.Intent;
import android.os.Bundle;

import cn.ralvera.ime.app.App;

import com.ralvera.ime.App.Constant;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.lnag.LocalManageUtil;
import com.ralvera.ime.lnag.LocalSPUtil;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends me.yokeyword.fragmentation.SupportFragment {
    private BaseActivity mBaseActivity;
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        try {
            // If the host isn't a BaseActivity, the cast throws, the error is printed and
            // mBaseActivity stays null.
            mBaseActivity = (BaseActivity) _mActivity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void startLoginActivity() {
        startActivity(new Intent().setClass(_mActivity, LoginActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike BaseActivity, which does this only in onCreate, it runs on each resume; any
        // failure is printed and ignored.
        try {
            LocalManageUtil.setLocal(_mActivity);
            App.selectLanguage = LocalSPUtil.getInstance(_mActivity).getSelectLanguage();
            Constant.refresh();
            com.ralvera.ime.Emoji.Constant.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
