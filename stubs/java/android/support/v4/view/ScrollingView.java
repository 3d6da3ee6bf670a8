// Stand-in for the support library's ScrollingView (checked by SmartRefreshLayout 2.1.0); the AndroidX interface under the old name.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
