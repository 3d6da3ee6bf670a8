// Stand-in for the support library's FastOutSlowInInterpolator (used by SmartRefreshLayout 2.1.0); the AndroidX interpolator under the old name.
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
