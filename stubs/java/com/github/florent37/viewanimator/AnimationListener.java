// Stand-in for ViewAnimator (com.github.florent37.viewanimator), not served by the registry:
// told when an animation ends.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}
