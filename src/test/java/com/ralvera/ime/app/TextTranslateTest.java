package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.TranslateHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.helper.PrivacyGuard;
import app.home.TranslateFragment;

/** Job 6: text typed on the translate tab is translated, kept in the history, and the history cleared. */
@RunWith(RobolectricTestRunner.class)
public class TextTranslateTest extends ScreenTest {

    @Test
    public void typedTextIsTranslatedAndKeptInTheHistory() {
        Context app = RuntimeEnvironment.getApplication();
        PrivacyGuard.setPrivacyAgreed(app, true);
        // A widget or the keyboard opens the app on the translate tab (index 1).
        MainTabActivity main = open(new Intent(app, MainTabActivity.class)
                .putExtra("com.ralvera.ime.extra.TARGET_TAB", 1));
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TranslateFragment) tab = f;
        }
        View root = tab.requireView();

        click(root.findViewById(R.id.bottomView));
        ((EditText) root.findViewById(R.id.editText)).setText("salam dunya");
        click(root.findViewById(R.id.translateButton));
        RecyclerView results = root.findViewById(R.id.recyclerView);
        waitFor("the translation", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        layout(results);
        assertTrue(texts(results).toString(), texts(results).contains("[ug] salam dunya"));
        // The result's copy button puts the translation on the clipboard.
        tap(results.findViewById(R.id.copy1));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[ug] salam dunya", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The history button opens the saved translations; clearing them asks first.
        click(root.findViewById(R.id.history));
        TranslateHistoryActivity history = openNext(main, TranslateHistoryActivity.class);
        waitFor("the history", () -> history.binding.recyclerView.getAdapter().getItemCount() == 1);
        click(history.binding.clear);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.trans_clear_history_msg),
                ((android.widget.TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        click(confirm.findViewById(R.id.btnPositive));
        waitFor("the empty history", () -> history.binding.recyclerView.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, history.binding.clear.getVisibility());
    }
}
