// Stand-in for the support library's NestedScrollingParent (SmartRefreshLayout 2.1.0 is built against com.android.support); the AndroidX interface under the old name.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
