// Stand-in for the support library's ViewCompat (used by SmartRefreshLayout 2.1.0); AndroidX's static members under the old name.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {

    protected ViewCompat() {
    }
}
