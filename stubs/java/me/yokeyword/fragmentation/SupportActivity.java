// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation), not served by the
// registry: an AppCompatActivity that loads root fragments, starts fragments on a back stack and
// gives the back key to the top fragment first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, fragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        SupportHelper.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    public void showHideFragment(SupportFragment showFragment) {
        SupportHelper.showHide(getSupportFragmentManager(), showFragment);
    }

    public void start(SupportFragment fragment) {
        SupportFragment top = SupportHelper.top(getSupportFragmentManager());
        if (top != null) {
            SupportHelper.start(getSupportFragmentManager(), top, fragment);
        }
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = SupportHelper.top(getSupportFragmentManager());
        if (top != null && top.dispatchBackPressed()) {
            return;
        }
        onBackPressedSupport();
    }

    /** With fragments on the back stack the top one is popped; otherwise the activity ends. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
