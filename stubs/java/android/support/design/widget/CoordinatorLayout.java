// Stand-in for the support library's CoordinatorLayout, a type SmartRefreshLayout 2.1.0 tests views against; the AndroidX layout under the old name.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
