/*
 * Floating dialog that explains why the accessibility permission is needed and offers a button to
 * open it. Texts are resolved through LocaleHelper with the saved app language, set in onCreate
 * and again on every onStart, so a language change shows up when the dialog is shown again. The
 * open button runs the caller-supplied action, if any, then dismisses; the window is set up as a
 * system overlay pinned near the top of the screen.
 */
package app.floating;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvera.ime.R;

import app.helper.LocaleHelper;

public class PermissionGuideDialog extends Dialog {

    private TextView descriptionText;
    private TextView openButton;
    private Runnable openAction;

    public PermissionGuideDialog(Context context) {
        super(context, R.style.Theme_FloatingTranslateDialog);
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 1.35
        // gives 13.5 + 0.5 = 14.0, so 14.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private String getLocalizedString(int resId) {
        String language = LocaleHelper.getSavedLanguage(getContext());
        return LocaleHelper.getLocalizedString(getContext(), resId, language);
    }

    private void refreshTexts() {
        // The views are null before onCreate has run or if the layout lacks them, so each one is
        // checked.
        if (descriptionText != null) {
            descriptionText.setText(getLocalizedString(R.string.permission_floating_accessibility_desc));
        }
        if (openButton != null) {
            openButton.setText(getLocalizedString(R.string.system_permiss_open_now));
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // TYPE_APPLICATION_OVERLAY is required from Android O onward; older releases use
        // TYPE_PHONE for the same overlay role.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        // Pushes the dialog 64 dp down from the top edge, converted to pixels for the current
        // screen density.
        params.y = dpToPx(64f);

        // NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
        // NOT_FOCUSABLE keeps input focus with the window below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        window.setAttributes(params);
    }

    /**
     * The action is read only when the button is clicked, so it can be set before or after show; a
     * null action makes the button just dismiss.
     */
    public void setOpenAction(Runnable action) {
        this.openAction = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floating_accessibility_guide);

        ImageView closeButton = findViewById(R.id.ft_close);
        descriptionText = findViewById(R.id.description);
        openButton = findViewById(R.id.openBtn);

        refreshTexts();

        if (closeButton != null) {
            closeButton.setOnClickListener(v -> dismiss());
        }
        if (openButton != null) {
            openButton.setOnClickListener(v -> {
                if (openAction != null) {
                    openAction.run();
                }
                dismiss();
            });
        }

        configureWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Texts are refreshed here as well as in onCreate because onCreate runs once per dialog,
        // while onStart runs on every show.
        refreshTexts();
    }
}
