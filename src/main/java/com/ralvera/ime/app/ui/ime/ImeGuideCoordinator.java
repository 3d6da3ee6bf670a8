/*
 * Decides when to put the IME startup guide dialog on screen, based on whether the whole process
 * is in the foreground and on the activity that registered itself. Entering the foreground arms a
 * show delayed by 700 ms. Activities attach with a listener, report resumes to re-arm the show,
 * and detach when they go away. Every request goes through scheduleGuide, which cancels any
 * pending show before posting a new one, so at most one is queued. The flags started, guideShown
 * and suppressed are checked when a show is scheduled and again when it runs, because they can
 * change during the delay.
 */
package com.ralvera.ime.app.ui.ime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.app.ui.activity.ImeStartupGuideActivity;

import java.lang.ref.WeakReference;

import unnamed.ImeSetupState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import com.ralvera.ime.app.ui.dialog.ImeStartupGuideDialog;

/**
 * Shows the IME startup guide dialog over the current activity while the app is in the foreground.
 */
public final class ImeGuideCoordinator {

    /**
     * Lazily created shared instance; getInstance is synchronized so that two concurrent first
     * calls build only one.
     */
    public static ImeGuideCoordinator instance;

    public static synchronized ImeGuideCoordinator getInstance(Context context) {
        if (instance == null) {
            instance = new ImeGuideCoordinator(context);
        }
        return instance;
    }

    /**
     * Bound to the main looper, so delayed shows run on the UI thread, where the fragment
     * transaction in showGuide is done.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the application context rather than the caller's context, and holds it weakly.
     */
    public final WeakReference<Context> appContextRef;
    /**
     * The activity passed to attachActivity; it starts as an empty reference so get() returns null
     * instead of failing.
     */
    public WeakReference<FragmentActivity> activityRef = new WeakReference<>(null);
    public ImeStartupGuideDialog.StartupGuideListener guideCallback;
    /**
     * The single queued show task, or null; it is kept so cancelPending can remove exactly this
     * task from the handler.
     */
    public Runnable pendingShow;

    public boolean started;
    /**
     * Set once a dialog is shown, found already present, or judged unnecessary; it is reset on
     * each foreground start so the guide can appear again in each session.
     */
    public boolean guideShown;
    /**
     * Blocks all scheduling until markDismissed clears it; onStop does not reset it, so it
     * survives trips to the background.
     */
    public boolean suppressed;

    public ImeGuideCoordinator(Context context) {
        appContextRef = new WeakReference<>(context.getApplicationContext());
        // Observing the process lifecycle makes started reflect whether any activity of the app is
        // visible, not whether one particular activity is.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                started = true;
                guideShown = false;
                scheduleGuide(false);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                started = false;
                guideShown = false;
                cancelPending();
            }
        });
    }

    /**
     * Calling this repeatedly does nothing extra: after removal the field is null, so later calls
     * skip the handler.
     */
    public final void cancelPending() {
        if (pendingShow != null) {
            mainHandler.removeCallbacks(pendingShow);
            pendingShow = null;
        }
    }

    /**
     * Unlike suppressGuide, this lifts suppression, but guideShown stays true, so only a forced
     * request or a new foreground start shows the guide again.
     */
    public void markDismissed() {
        suppressed = false;
        guideShown = true;
        cancelPending();
    }

    /**
     * After this call, neither forced nor deferred requests show anything until markDismissed
     * runs.
     */
    public void suppressGuide() {
        suppressed = true;
        guideShown = true;
        cancelPending();
    }

    public void onActivityResumed(FragmentActivity activity) {
        scheduleGuideForActivity(activity, false);
    }

    /**
     * Requests from any activity other than the attached one are dropped; the comparison is by
     * identity.
     */
    public void scheduleGuideForActivity(FragmentActivity activity, boolean force) {
        if (activityRef.get() != activity) {
            return;
        }
        scheduleGuide(force);
    }

    public void attachActivity(FragmentActivity activity, ImeStartupGuideDialog.StartupGuideListener callback) {
        activityRef = new WeakReference<>(activity);
        guideCallback = callback;
    }

    /**
     * ignoreShownFlag allows a re-show after the guide was already shown this session, but started
     * and suppressed still apply. Example: with the app in the foreground and guideShown true,
     * requestGuideNow posts a show for 700 ms later, while requestGuideDeferred posts nothing.
     */
    public final void scheduleGuide(boolean ignoreShownFlag) {
        cancelPending();
        if (!started || (!ignoreShownFlag && guideShown) || suppressed) {
            return;
        }
        pendingShow = () -> showGuide(ignoreShownFlag);
        mainHandler.postDelayed(pendingShow, 700L);
    }

    public void requestGuideNow() {
        scheduleGuide(true);
    }

    public void requestGuideDeferred() {
        scheduleGuide(false);
    }

    /**
     * Prefers the attached activity if it is resumed. Next it tries the application's current
     * activity if that is a FragmentActivity. Last it falls back to the attached activity even
     * when that one is not resumed, and showGuide then rejects it.
     */
    @Nullable
    public final FragmentActivity resolveActivity() {
        FragmentActivity candidate = activityRef.get();
        if (candidate != null && candidate.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return candidate;
        }
        Context appCtx = appContextRef.get();
        if (appCtx instanceof ImeApplication) {
            Activity current = ((ImeApplication) appCtx).getCurrentActivity();
            if (current instanceof FragmentActivity) {
                return (FragmentActivity) current;
            }
        }
        return candidate;
    }

    /**
     * Runs from the handler, so it clears pendingShow first and repeats the scheduling checks,
     * which may have changed during the delay.
     */
    public final void showGuide(boolean ignoreShownFlag) {
        pendingShow = null;
        if (!started || (!ignoreShownFlag && guideShown) || suppressed) {
            return;
        }

        FragmentActivity activity = resolveActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        // When the guide activity itself is in front, the guide counts as shown and no dialog is
        // added.
        if (activity instanceof ImeStartupGuideActivity) {
            guideShown = true;
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag("ime_startup_guide");
        // Showing after the state is saved would fail, and a dialog already under the tag would be
        // duplicated. Only the existing-dialog case marks the guide as shown.
        if (fm.isStateSaved() || existing != null) {
            if (existing != null) {
                guideShown = true;
            }
            return;
        }

        Context appContext = appContextRef.get();
        // When the context is gone or setup is already complete, no guide is needed, and later
        // deferred requests are skipped.
        if (appContext == null || ImeSetupState.isComplete(appContext)) {
            guideShown = true;
            return;
        }

        ImeStartupGuideDialog fragment = ImeStartupGuideDialog.newInstance();
        // The listener goes only to the activity that registered it; a dialog shown over a
        // different current activity gets no listener.
        fragment.setListener(activityRef.get() == activity ? guideCallback : null);
        // If show() throws IllegalStateException, guideShown stays false, so the next resume or
        // request can try again.
        try {
            fragment.show(fm, "ime_startup_guide");
            guideShown = true;
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Clears state only for the activity that is still attached, so a late detach from an older
     * activity leaves a newer attachment intact.
     */
    public void detachActivity(FragmentActivity activity) {
        if (activityRef.get() == activity) {
            activityRef = new WeakReference<>(null);
            guideCallback = null;
            cancelPending();
        }
    }
}
