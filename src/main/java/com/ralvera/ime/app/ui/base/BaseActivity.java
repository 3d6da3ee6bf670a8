package com.ralvera.ime.app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.kongzue.dialogx.DialogX;
import com.ralvera.ime.R;

import event.AppEventBus;
import event.EventSubscriber;
import app.helper.LocaleHelper;
import app.media.ActivityResultHelper;
import app.settings2.ThemeManager;

/**
 * Base Activity class for all activities in the keyboard app.
 * Provides common functionality and structure for view binding.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    // Fields that subclasses can use
    public VB binding;
    /**
     * Always this activity once onCreate starts; it is never cleared.
     */
    public Context activityContext;
    protected ActivityResultHelper launchHelper;

    // ----------------------------------------------------------------------------------------------------------------
    // Lifecycle methods
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so isDarkTheme and the theme lookup below already have a
        // context.
        activityContext = this;
        super.onCreate(savedInstanceState);
        // DialogX.globalTheme is static, so the most recently created activity sets the theme for
        // all DialogX dialogs.
        if (ThemeManager.getInstance(activityContext).isDarkMode()) {
            DialogX.globalTheme = DialogX.THEME.DARK;
        } else {
            DialogX.globalTheme = DialogX.THEME.LIGHT;
        }
        // Created before setupViews so subclasses can launch intents or pick images from there.
        launchHelper = new ActivityResultHelper(this);
        // The binding must exist before applyLayoutDirection and setupViews, since both
        // dereference it.
        binding = createBinding();
        setContentView(binding.getRoot());
        // Applied before setupViews so views added there inherit the direction.
        applyLayoutDirection();
        // Setup views
        setupViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters every activity, including ones that never subscribed.
        AppEventBus.getInstance().unregister(this);
        if (launchHelper != null) {
            launchHelper.clearCallbacks();
        }
        // Subclasses must not touch binding after onDestroy.
        binding = null;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Abstract methods to be implemented by subclasses
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Creates and returns the ViewBinding for this activity.
     * Subclasses must implement this to provide their specific binding.
     */
    protected abstract VB createBinding();

    /**
     * Setup views and listeners after binding is created.
     * Subclasses must implement this to handle their specific view setup.
     *
     * @param savedInstanceState Bundle from onCreate, can be null
     */
    protected abstract void setupViews(Bundle savedInstanceState);


    // ----------------------------------------------------------------------------------------------------------------
    // Helper methods that subclasses can use
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Register the activity to receive events with the specified type.
     *
     * @param eventType The class type of events to listen for
     * @param handler   The handler that will process the events
     */
    protected <T> void subscribeEvent(Class<T> eventType, EventSubscriber<T> handler) {
        // Registration is keyed on this activity; onDestroy removes it.
        AppEventBus.getInstance().register(this, eventType, handler);
    }

    public void shareText(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the app name; the given title only travels as EXTRA_SUBJECT.
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    /**
     * Shows a toast message with the specified text
     *
     * @param message The message to show
     */
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Launches the intent through the launch helper with the given callbacks.
     *
     * @param intent The intent to start the activity
     */
    protected void startActivityWithCallbacks(Intent intent, Runnable acceptCallback, Runnable denyCallback) {
        // Does nothing if called before onCreate has created the helper.
        if (launchHelper != null) {
            launchHelper.launchIntent(intent, acceptCallback, denyCallback);
        }
    }

    /**
     * Launches the intent through the launch helper; the callback gets its result.
     */
    protected void launchForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        // Does nothing if called before onCreate has created the helper.
        if (launchHelper != null) {
            launchHelper.launchForResult(intent, callback);
        }
    }

    /**
     * Direction follows the saved app locale, not the system locale. It is set on both the decor
     * view and the binding root.
     */
    private void applyLayoutDirection() {
        String languageCode = LocaleHelper.getSavedLocale(this).getLanguage();
        boolean isRtl = LocaleHelper.isSpecialLanguage(languageCode);
        int direction = isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        getWindow().getDecorView().setLayoutDirection(direction);
        binding.getRoot().setLayoutDirection(direction);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public boolean isDarkTheme() {
        // Read fresh on every call, so it can differ from the DialogX theme chosen in onCreate.
        return ThemeManager.getInstance(activityContext).isDarkMode();
    }

    protected void launchResult(androidx.activity.result.ActivityResultCallback<android.net.Uri> callback) {
        // Does nothing before onCreate; otherwise delegates to the helper's pickImage.
        if (launchHelper != null) {
            launchHelper.pickImage(callback);
        }
    }

    /**
     * Posts an event to be delivered to all registered listeners.
     *
     * @param event The event object to post
     */
    protected void postEvent(Object event) {
        AppEventBus.getInstance().post(event);
    }
}
