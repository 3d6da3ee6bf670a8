// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), not served by the
// registry: a Fragment that knows its activity (_mActivity), starts and pops fragments in its
// container, hands results back to the fragment that started it for a result, and reports when it
// first becomes visible (onLazyInitView) and each time it is shown (onSupportVisible).
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportFragment extends Fragment {

    public static final int RESULT_OK = Activity.RESULT_OK;

    protected FragmentActivity _mActivity;

    int containerId;
    private boolean lazyInitDone;
    private Bundle savedState;
    private SupportFragment resultTarget;
    private int resultRequestCode;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any FragmentActivity is taken here; Fragmentation throws unless the activity implements
        // its ISupportActivity.
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only this fragment's own hidden state counts; unlike Fragmentation, a parent being
        // hidden or shown is not passed on to child fragments.
        if (!isHidden()) {
            becomeVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onSupportInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onSupportInvisible();
        } else if (isResumed()) {
            becomeVisible();
        }
    }

    private void becomeVisible() {
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedState);
            // Called at once on first show, without waiting for an enter animation as
            // Fragmentation does.
            onEnterAnimationEnd(savedState);
        }
        onSupportVisible();
    }

    @Override
    public void onDestroy() {
        if (resultTarget != null) {
            resultTarget.onFragmentResult(resultRequestCode, resultCode, resultData);
            resultTarget = null;
        }
        super.onDestroy();
    }

    /** Called once, the first time the fragment is visible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** Returns true when the fragment handled the back key itself. */
    public boolean onBackPressedSupport() {
        return false;
    }

    boolean dispatchBackPressed() {
        SupportFragment child = SupportHelper.top(getChildFragmentManager());
        if (child != null && child.dispatchBackPressed()) {
            return true;
        }
        return onBackPressedSupport();
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    private FragmentManager manager() {
        return getParentFragmentManager();
    }

    public void start(SupportFragment fragment) {
        SupportHelper.start(manager(), this, fragment);
    }

    public void startForResult(SupportFragment fragment, int requestCode) {
        fragment.resultTarget = this;
        fragment.resultRequestCode = requestCode;
        start(fragment);
    }

    public void pop() {
        manager().popBackStack();
    }

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, fragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        SupportHelper.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    public void showHideFragment(SupportFragment showFragment) {
        SupportHelper.showHide(getChildFragmentManager(), showFragment);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.find(getChildFragmentManager(), fragmentClass);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.find(manager(), fragmentClass);
    }
}
