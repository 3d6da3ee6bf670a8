// Stand-in for the support library's RecyclerView, a type SmartRefreshLayout 2.1.0 tests views against; the AndroidX list under the old name.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }
}
