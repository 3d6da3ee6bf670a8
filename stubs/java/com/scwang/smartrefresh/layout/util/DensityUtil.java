// Stand-in for SmartRefreshLayout 1.x's DensityUtil (com.scwang.smartrefresh.layout.util), a version
// the registry does not serve (2.x, which is in the build, has no such class): pixels to dp.
package com.scwang.smartrefresh.layout.util;

import android.content.Context;

public class DensityUtil {

    public static int px2dp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
