/*
 * Supplies ViewPager2 with the three main-screen fragments, creating a new one for a position
 * whenever the pager asks for it.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.HomeFragment;
import app.home.TranslateFragment;
import app.home.UserCenterFragment;

/**
 * Pages of the main screen, in bottom tab order: home, translate, user center.
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    public MainPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new TranslateFragment();
            case 2:
                return new UserCenterFragment();
            // Position 0, and any position outside 0 to 2, gives the home page.
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of pages that createFragment distinguishes.
        return 3;
    }
}
