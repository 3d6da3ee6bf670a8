package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Job 5: a keyboard font picked from the list is downloaded and becomes the keyboard's font. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest extends ScreenTest {

    @Test
    public void pickedFontIsDownloadedAndUsedByTheKeyboard() {
        Context app = RuntimeEnvironment.getApplication();
        // The keyboard is enabled and the default, so the list shows no setup guide.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                "com.ralvera.ime", "com.ralvera.ime.ime.core.ImeService", "Nur IME", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.ralvera.ime/.ime.core.ImeService");

        // The home and user-centre tabs open the list with a plain intent.
        FontListActivity fonts = open(new Intent(app, FontListActivity.class));
        waitFor("the fonts", () -> fonts.binding.recyclerView.getAdapter().getItemCount() > 0);
        clickItem(fonts.binding.recyclerView, 0);
        waitFor("the font in use", () -> "301".equals(KeyboardPreferences.getInstance(app).getCurrentFontFaceId()));

        layout(fonts.binding.recyclerView);
        View first = fonts.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.selectTick).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.progress).getVisibility());
        assertTrue(fonts.getSupportFragmentManager().findFragmentByTag("ime_startup_guide") == null);
    }
}
