package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A keyboard font picked from the list is downloaded and becomes the keyboard's font. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest extends ScreenTest {

    @Test
    public void pickedFontIsDownloadedAndUsedByTheKeyboard() {
        Context app = RuntimeEnvironment.getApplication();
        // The keyboard is enabled and the default, so the list shows no setup guide.
        useThisKeyboard();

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
