/*
 * Runs a draggable floating bubble in an overlay window. Dropping the bubble after a drag asks
 * FloatingTranslateAccessibilityService to capture the text under the drop point. That text
 * returns through deliverCapturedText, is encrypted and sent to the translate API, and the
 * decrypted result is shown in a TranslateDialog. The bubble cycles through states: startLoading
 * when a capture is accepted, then finishTranslation when the result or an error arrives, which
 * slides the bubble to the nearest side edge. After three seconds scheduleHide swaps to the circle
 * background and docks the bubble partly off screen, and any touch or new load undoes this.
 * Messages appear both as a system Toast and as an overlay text view removed after 1.2 s.
 */
package com.ralvera.ime.feature.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.FontCache;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;

import app.floating.FloatingServiceHelper;
import app.floating.PermissionGuideDialog;
import app.floating.TranslateDialog;
import app.media.DimenUtils;

import retrofit2.Response;

import logging.Logger;

public class FloatingTranslateOverlayService extends Service {
    /**
     * Set true in onCreate and false in onDestroy, so other code can tell whether the bubble
     * service is alive.
     */
    public static boolean running;
    private static final int ANIMATION_DURATION = 220;
    /**
     * Gives the static deliverCapturedText and showToast access to the live service. While it is
     * null, captured text is dropped and showToast falls back to a plain Toast.
     */
    private static FloatingTranslateOverlayService instance;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private View bubbleView;
    private FrameLayout rootLayout;
    private ImageView icon;
    private LottieAnimationView loadingView;
    private GradientDrawable circleBackground;

    private int screenWidth;
    private int screenHeight;
    private int bubbleSize;
    /**
     * True while the bubble shows the circle background and is docked. resetBackground checks it,
     * so restoring the full background and sliding back happen only once per dock.
     */
    private boolean backgroundShown;
    /**
     * True between startLoading and stopLoading; a tap during this time does not schedule a hide.
     */
    private boolean loading;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable hideTask;
    private Runnable toastRemoveTask;
    private ValueAnimator moveAnimator;
    private ValueAnimator dockAnimator;
    /**
     * Holds the captured source text so the success callback can show it beside the translation.
     * finishTranslation clears it.
     */
    private String lastText;
    private TranslateDialog resultDialog;
    private PermissionGuideDialog permissionDialog;
    private View toastView;
    private WindowManager.LayoutParams toastParams;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        running = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // From Android O the overlay must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the bubble reach the
        // app below. LAYOUT_NO_LIMITS lets x go past the screen edge, which docking relies on.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        bubbleSize = DimenUtils.getDimensionPixelSize(this, com.ralvera.lib_common.R.dimen.dp_60, 60);
        layoutParams.width = bubbleSize;
        layoutParams.height = bubbleSize;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The bubble starts flush with the right edge at mid-height. For example, a 1080 px wide
        // screen and a 165 px bubble give x = 915.
        layoutParams.x = screenWidth - bubbleSize;
        layoutParams.y = screenHeight / 2;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showBubble();
        // Every start calls showBubble, which adds the view only once, so repeated or sticky
        // restarts do not stack bubbles.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields are cleared first so deliverCapturedText and showToast stop reaching
        // this instance. The window views, dialogs, animators and pending callbacks are then torn
        // down, and errors from removal are ignored.
        running = false;
        instance = null;
        if (windowManager != null && bubbleView != null) {
            try {
                windowManager.removeView(bubbleView);
            } catch (Exception ignored) {
            }
        }
        bubbleView = null;
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = null;
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        if (dockAnimator != null) {
            dockAnimator.cancel();
            dockAnimator = null;
        }
        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
        if (toastRemoveTask != null) {
            mainHandler.removeCallbacks(toastRemoveTask);
            toastRemoveTask = null;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            try {
                permissionDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        permissionDialog = null;

        if (windowManager != null && toastView != null) {
            try {
                if (toastView.getParent() != null) {
                    windowManager.removeView(toastView);
                }
            } catch (Exception ignored) {
            }
        }
        toastView = null;
    }

    private void showBubble() {
        // Without overlay permission the window cannot be added, so the service stops itself.
        if (!FloatingServiceHelper.hasOverlayPermission(this)) {
            stopSelf();
            return;
        }
        if (bubbleView != null) {
            return;
        }
        bubbleView = createBubbleView();
        try {
            windowManager.addView(bubbleView, layoutParams);
        } catch (Exception e) {
            // If the window manager rejects the view, the service stops instead of running without
            // a bubble.
            stopSelf();
        }
    }

    private View createBubbleView() {
        FrameLayout root = new FrameLayout(this);
        // This full image is the normal background. scheduleHide swaps it for circleBackground,
        // and resetBackground swaps it back.
        root.setBackgroundResource(R.mipmap.ic_floating_trans_bg);
        rootLayout = root;

        circleBackground = new GradientDrawable();
        circleBackground.setShape(GradientDrawable.OVAL);
        circleBackground.setColor(0x33000000);

        icon = new ImageView(this);
        icon.setImageResource(R.mipmap.ic_floating_trans_circle);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                DimenUtils.getDimensionPixelSize(this, com.ralvera.lib_common.R.dimen.dp_28, 28), 
                DimenUtils.getDimensionPixelSize(this, com.ralvera.lib_common.R.dimen.dp_28, 28)
        );
        iconParams.gravity = Gravity.CENTER;
        root.addView(icon, iconParams);

        // The loading animation sits over the icon area and stays hidden until startLoading.
        loadingView = new LottieAnimationView(this);
        loadingView.setAnimation(R.raw.floating_circle_loading);
        loadingView.setRepeatCount(ValueAnimator.INFINITE);
        loadingView.setRepeatMode(ValueAnimator.RESTART);
        loadingView.setVisibility(View.GONE);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                DimenUtils.getDimensionPixelSize(this, com.ralvera.lib_common.R.dimen.dp_60, 60), 
                DimenUtils.getDimensionPixelSize(this, com.ralvera.lib_common.R.dimen.dp_60, 60)
        );
        loadingParams.gravity = Gravity.CENTER;
        root.addView(loadingView, loadingParams);

        root.setOnTouchListener(new BubbleTouchListener());
        return root;
    }

    public static void deliverCapturedText(String text) {
        FloatingTranslateOverlayService service = instance;
        if (service == null) {
            return;
        }
        // The call is posted so that onTextCaptured touches views on the main thread whatever
        // thread the caller uses.
        service.mainHandler.post(() -> service.onTextCaptured(text));
    }

    private void onTextCaptured(String text) {
        // Null or empty text ends the attempt: a message is shown and the bubble returns to the
        // edge.
        if (TextUtils.isEmpty(text)) {
            showMessage("No text found");
            finishTranslation(false);
            return;
        }
        lastText = text;
        requestTranslation(text);
    }

    private void requestTranslation(String text) {
        // An empty encryption result is treated as failure before any network request is made.
        String encrypted = AesCipherUtils.encrypt(text);
        if (TextUtils.isEmpty(encrypted)) {
            showError("Translate failed");
            return;
        }
        // Every callback path ends in finishTranslation, either directly on success or through
        // showError, so loading always stops once a reply or failure arrives.
        Api.create().getTranslateData(encrypted, "4").enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                TranslateData data = (TranslateData) response.body();
                if (data == null) {
                    showError("Translate error");
                    return;
                }
                // Only the state "normal" counts as success. Any other state shows the server's
                // title, or a generic text when that title is empty.
                if ("normal".equals(data.getState())) {
                    // A missing result or an empty decryption still opens the dialog, showing
                    // "Translate failed" as the translation.
                    String result = data.getResult() == null ? null : AesCipherUtils.decrypt(data.getResult().getWords_text());
                    if (TextUtils.isEmpty(result)) {
                        result = "Translate failed";
                    }
                    String to = data.getResult() == null ? "" : data.getResult().getTo();
                    String from = data.getResult() == null ? "" : data.getResult().getFrom();
                    showResultDialog(lastText == null ? "" : lastText, result, from, to);
                    finishTranslation(true);
                    return;
                }
                String title = TextUtils.isEmpty(data.getTitle()) ? "Translate failed" : data.getTitle();
                showError(title);
            }

            @Override
            public void onError(int state, String msg) {
                showError("Translate error");
            }

            @Override
            public void onFail(String msg) {
                showError("Network error");
            }
        });
    }

    private void showError(String message) {
        showMessage(message);
        finishTranslation(false);
    }

    private void startLoading() {
        // Pending docking is cancelled and the full background restored before the spinner shows,
        // so loading never runs on a docked, half-hidden bubble.
        cancelScheduledHide();
        resetBackground();
        if (resultDialog != null) {
            resultDialog.releaseTranslator();
        }
        loading = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
        if (icon != null) {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    private void stopLoading() {
        loading = false;
        if (loadingView != null) {
            loadingView.cancelAnimation();
            loadingView.setVisibility(View.GONE);
        }
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    private void finishTranslation(boolean success) {
        stopLoading();
        // The hide timer is armed only after the slide to the edge ends or is cancelled.
        moveToEdge(() -> scheduleHide());
        lastText = null;
    }

    private void resetBackground() {
        // This does nothing unless the bubble is docked, so a touch on an undocked bubble does not
        // move it.
        if (rootLayout == null || !backgroundShown) {
            return;
        }
        rootLayout.setBackgroundResource(R.mipmap.ic_floating_trans_bg);
        backgroundShown = false;
        // After undocking, the bubble slides back flush with its edge; for example, from x = -55
        // to 0.
        moveToEdge(null);
    }

    // After a delay the bubble switches to the small circle background and tucks into the edge.
    private void scheduleHide() {
        cancelScheduledHide();
        hideTask = () -> {
            if (rootLayout == null) {
                return;
            }
            rootLayout.setBackground(circleBackground);
            backgroundShown = true;
            snapHorizontally();
        };
        // The bubble stays fully shown for 3000 ms before docking.
        mainHandler.postDelayed(hideTask, 3000L);
    }

    private void cancelScheduledHide() {
        if (hideTask != null) {
            // A running dock animation is also stopped, leaving the bubble where it halted until
            // the next moveToEdge.
            mainHandler.removeCallbacks(hideTask);
        }
        if (dockAnimator != null) {
            dockAnimator.cancel();
            dockAnimator = null;
        }
    }

    /**
     * onFinished runs immediately when there is no view or the bubble is already in place.
     * Otherwise it runs from the animator listener, which also fires when the slide is cancelled
     * by a drag or a newer move.
     */
    private void moveToEdge(Runnable onFinished) {
        if (bubbleView == null || windowManager == null) {
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }
        int startX = layoutParams.x;
        int startY = layoutParams.y;
        // The nearer side is chosen by comparing x with half the screen width. On a 1080 px
        // screen, x = 600 goes to the right edge and x = 540 goes to 0, because 540 is not greater
        // than 540.
        int endX = startX > screenWidth / 2 ? screenWidth - bubbleSize : 0;
        int endY = startY;
        // y is clamped into [0, screenHeight - bubbleSize], so a bubble dragged off the top or
        // bottom comes back fully on screen.
        if (startY < 0) {
            endY = 0;
        } else if (startY > screenHeight - bubbleSize) {
            endY = screenHeight - bubbleSize;
        }
        if (startX == endX && startY == endY) {
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveAnimator.setDuration(ANIMATION_DURATION);
        // The lambda needs an effectively final copy, because endY is reassigned above.
        int targetY = endY;
        moveAnimator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            // This is linear interpolation: start 300, end 0 and progress 0.5 give x = 150.
            layoutParams.x = startX + Math.round((endX - startX) * progress);
            layoutParams.y = startY + Math.round((targetY - startY) * progress);
            try {
                windowManager.updateViewLayout(bubbleView, layoutParams);
            } catch (Exception ignored) {
            }
        });
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onFinished != null) {
                    onFinished.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        });
        moveAnimator.start();
    }

    // Moves the bubble partly off screen, leaving two thirds visible.
    private void snapHorizontally() {
        if (bubbleView == null || windowManager == null) {
            return;
        }
        int startX = layoutParams.x;
        int endX;
        // With a 165 px bubble the offset is 55. The right dock then sits at screenWidth - 110 and
        // the left dock at -55.
        int offset = bubbleSize / 3;
        if (startX > screenWidth / 2) {
            endX = screenWidth - bubbleSize + offset;
        } else {
            endX = -offset;
        }
        // A bubble that is already docked is left as it is.
        if (startX == endX) {
            return;
        }
        if (dockAnimator != null) {
            dockAnimator.cancel();
        }
        dockAnimator = ValueAnimator.ofFloat(0f, 1f);
        dockAnimator.setDuration(ANIMATION_DURATION);
        dockAnimator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            layoutParams.x = startX + Math.round((endX - startX) * progress);
            try {
                windowManager.updateViewLayout(bubbleView, layoutParams);
            } catch (Exception ignored) {
            }
        });
        dockAnimator.start();
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            // The dialog is created once on the application context, because a service has no
            // activity, and is reused afterwards.
            permissionDialog = new PermissionGuideDialog(getApplicationContext());
            permissionDialog.setOpenAction(() -> FloatingServiceHelper.openAccessibilitySettings(getApplicationContext()));
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void showResultDialog(String original, String result, String from, String to) {
        if (resultDialog == null) {
            resultDialog = new TranslateDialog(getApplicationContext());
            resultDialog.setOnDismissListener(dialog -> { });
        }
        // The reused dialog is refilled in place and shown only if it is not already visible.
        resultDialog.releaseTranslator();
        resultDialog.showTranslation(original, result, from, to);
        if (!resultDialog.isShowing()) {
            resultDialog.show();
        }
    }

    /**
     * If no service is running, this falls back to a system Toast on the application context.
     */
    public static void showToast(Context context, String message) {
        FloatingTranslateOverlayService service = instance;
        if (service != null) {
            service.showMessage(message);
            return;
        }
        if (context != null) {
            try {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    private void showMessage(String message) {
        Logger.d("Toast: " + message);
        // The message is posted to the main thread so that network callbacks can call this method,
        // and it is shown both as a Toast and as overlay text.
        mainHandler.post(() -> {
            try {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
            showFloatingText(message);
        });
    }

    private void showFloatingText(String message) {
        if (windowManager == null) {
            return;
        }
        // The text view and its window params are built once and reused for later messages.
        if (toastView == null) {
            ShapeTextView textView = new ShapeTextView(getApplicationContext());
            textView.setTypeface(FontCache.getKeyTypeface(getApplicationContext()));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14f);
            int padding = dpToPx(12);
            int verticalPadding = dpToPx(8);
            textView.setGravity(android.view.Gravity.CENTER);
            textView.setLineHeight(dpToPx(24));
            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
            textView.getShapeDrawableBuilder()
                    .setSolidColor(0xCC1B1D21)
                    .setRadius(dpToPx(10))
                    .intoBackground();
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            toastView = textView;

            toastParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                toastParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                toastParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            toastParams.format = PixelFormat.RGBA_8888;
            // NOT_TOUCHABLE lets touches pass straight through the message to whatever lies
            // beneath.
            toastParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            toastParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            toastParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            toastParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            toastParams.y = dpToPx(80);
        }
        if (toastView instanceof TextView) {
            ((TextView) toastView).setText(message);
        }
        try {
            // The view is added when it is not attached; otherwise only its layout is updated with
            // the new text.
            if (toastView.getParent() == null) {
                windowManager.addView(toastView, toastParams);
            } else {
                windowManager.updateViewLayout(toastView, toastParams);
            }
        } catch (Exception ignored) {
        }
        if (toastRemoveTask != null) {
            // Each new message restarts the 1.2 s removal, so the latest text stays up for the
            // full time.
            mainHandler.removeCallbacks(toastRemoveTask);
        }
        toastRemoveTask = () -> {
            try {
                if (toastView != null && toastView.getParent() != null) {
                    windowManager.removeView(toastView);
                }
            } catch (Exception ignored) {
            }
        };
        mainHandler.postDelayed(toastRemoveTask, 1200L);
    }

    private int dpToPx(float dp) {
        // The value is rounded to the nearest pixel. At density 2.75, 12 dp gives 33.5, truncated
        // to 33 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BubbleTouchListener implements View.OnTouchListener {
        private int downX;
        private int downY;
        private int lastX;
        private int lastY;
        private boolean dragging;
        /**
         * This is the system touch-slop distance; movement beyond it from the down point turns a
         * tap into a drag.
         */
        private final int touchSlop = ViewConfiguration.get(FloatingTranslateOverlayService.this).getScaledTouchSlop();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch cancels pending docking and undocks the bubble before tracking
                    // starts.
                    cancelScheduledHide();
                    resetBackground();
                    // Raw screen coordinates are used because the window itself moves;
                    // view-relative coordinates would shift with it.
                    downX = lastX = (int) event.getRawX();
                    downY = lastY = (int) event.getRawY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Any running slide to the edge is stopped, so it does not overwrite the
                    // finger's position.
                    if (moveAnimator != null) {
                        moveAnimator.cancel();
                    }
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    // The deltas are measured from the previous event, so the bubble follows the
                    // finger step by step. It moves even before the slop is passed.
                    int dx = currentX - lastX;
                    int dy = currentY - lastY;
                    lastX = currentX;
                    lastY = currentY;
                    // Once the slop is passed, the gesture stays a drag until the next down event.
                    if (!dragging) {
                        int moveX = Math.abs(currentX - downX);
                        int moveY = Math.abs(currentY - downY);
                        dragging = moveX > touchSlop || moveY > touchSlop;
                    }
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    try {
                        windowManager.updateViewLayout(bubbleView, layoutParams);
                    } catch (Exception ignored) {
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A tap never starts a capture; it only re-arms the hide timer, unless a
                    // translation is loading.
                    if (!dragging) {
                        if (!loading) {
                            scheduleHide();
                        }
                        return true;
                    }
                    // Dropping the bubble captures the text under the drop point.
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // The capture area is a 40 dp square centred on the drop point; at density
                    // 2.75 that is 110 px per side.
                    Rect rect = new Rect(rawX - dpToPx(20), rawY - dpToPx(20),
                            rawX + dpToPx(20), rawY + dpToPx(20));
                    // The accessibility check comes first; without it, a guide dialog opens and no
                    // capture is attempted.
                    if (!FloatingServiceHelper.isAccessibilityServiceEnabled(getApplicationContext())) {
                        showPermissionDialog();
                        return true;
                    }
                    // False here means the service is enabled but has not connected yet.
                    if (!FloatingTranslateAccessibilityService.requestCapture(rect)) {
                        showMessage("Accessibility not ready");
                        finishTranslation(false);
                        return true;
                    }
                    // Loading starts only after the capture request is accepted; the translation
                    // result or error ends it through finishTranslation.
                    startLoading();
                    return true;
                default:
                    return false;
            }
        }
    }
}
