// Stand-in for the support library's ContextCompat (used by SmartRefreshLayout 2.1.0); AndroidX's static members under the old name.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {

    protected ContextCompat() {
    }
}
