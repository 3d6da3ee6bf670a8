// Stand-in for the support library's ViewPager, a type SmartRefreshLayout 2.1.0 tests views against; the AndroidX pager under the old name.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }
}
