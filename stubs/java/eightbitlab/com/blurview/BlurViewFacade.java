// Stand-in for BlurView's BlurViewFacade (eightbitlab.com.blurview, Dimezis/BlurView): the settings
// returned by BlurView.setupWith.
package eightbitlab.com.blurview;

public interface BlurViewFacade {

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurEnabled(boolean enabled);
}
