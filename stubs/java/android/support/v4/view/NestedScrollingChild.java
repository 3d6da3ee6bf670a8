// Stand-in for the support library's NestedScrollingChild (used by SmartRefreshLayout 2.1.0); the AndroidX interface under the old name.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
