// Stand-in for ViewAnimator (com.github.florent37.viewanimator), not served by the registry:
// animates a view's translation and alpha towards the last value given, with the platform's
// ViewPropertyAnimator, and tells the Stop listener when it ends.
package com.github.florent37.viewanimator;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewAnimator {

    private AnimationListener.Stop stopListener;

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(view);
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public static class AnimationBuilder {

        private final View view;
        private long duration = 3000;
        private Float translationX;
        private Float alpha;

        AnimationBuilder(View view) {
            this.view = view;
        }

        public AnimationBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Only the first value (set at once, and only when more than one is given) and the last
         * are used, unlike the library, which animates through every given value as keyframes.
         */
        public AnimationBuilder translationX(float... x) {
            if (x.length > 1) {
                view.setTranslationX(x[0]);
            }
            translationX = x[x.length - 1];
            return this;
        }

        /**
         * Same as translationX: values between the first and the last are ignored.
         */
        public AnimationBuilder alpha(float... alpha) {
            if (alpha.length > 1) {
                view.setAlpha(alpha[0]);
            }
            this.alpha = alpha[alpha.length - 1];
            return this;
        }

        public ViewAnimator start() {
            ViewAnimator animator = new ViewAnimator();
            ViewPropertyAnimator property = view.animate().setDuration(duration);
            if (translationX != null) {
                property.translationX(translationX);
            }
            if (alpha != null) {
                property.alpha(alpha);
            }
            property.withEndAction(() -> {
                if (animator.stopListener != null) {
                    animator.stopListener.onStop();
                }
            }).start();
            return animator;
        }
    }
}
