package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.SentenceActivity;
import com.ralvera.ime.app.ui.activity.SentenceAddActivity;
import com.ralvera.lib_common.data.sentence.SentenceItemData;
import com.ralvera.lib_common.net.Api;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two common phrases are added, the first is deleted, the other stays. */
@RunWith(RobolectricTestRunner.class)
public class PhrasesTest extends CompanionTest {

    @Test
    public void addsTwoPhrasesAndDeletesOne() throws Exception {
        signIn("13900000011");
        // The user centre's phrases entry opens the list with a plain intent once logged in.
        SentenceActivity phrases = open(new Intent(RuntimeEnvironment.getApplication(), SentenceActivity.class));
        for (String text : new String[] {"On my way", "See you soon"}) {
            click(phrases.binding.addBtn);
            Intent intent = startedIntent(phrases, SentenceAddActivity.class);
            SentenceAddActivity add = open(intent);
            add.binding.contentEdit.setText(text);
            add.binding.keywordEdit.setText("w");
            click(add.binding.navSave);
            waitFor("the phrase saved", add::isFinishing);
            backTo(phrases);
            shadowOf(phrases).receiveResult(intent, Activity.RESULT_OK, null);
            // The list pulls down, reloads and springs back; a refresh asked for before that ends
            // is passed over, so the next phrase is added once it has.
            waitFor("the list refreshed", () -> phrases.binding.smartRefresh.getState() == RefreshState.None);
        }
        waitFor("two phrases", () -> phrases.binding.recyclerView.getAdapter().getItemCount() == 2);

        click(phrases.binding.edit);
        layout(phrases.binding.recyclerView);
        click(phrases.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete));
        View confirm = dialogWith(R.id.btnPositive);
        click(confirm.findViewById(R.id.btnPositive));
        waitFor("one phrase", () -> phrases.binding.recyclerView.getAdapter().getItemCount() == 1);
        layout(phrases.binding.recyclerView);
        assertEquals("See you soon", ((SentenceItemData) ((adapters.SentenceAdapter) phrases.binding.recyclerView.getAdapter()).getItem(0)).getText());
    }

    @Test
    public void theAddBarComesBackAfterAQuickEditAndBack() throws Exception {
        signIn("13900000012");
        Api.create().addSentence("On my way", "w").execute();
        SentenceActivity phrases = open(new Intent(RuntimeEnvironment.getApplication(), SentenceActivity.class));
        waitFor("the phrase", () -> phrases.binding.recyclerView.getAdapter().getItemCount() == 1);

        // Edit, and back again before the add bar has finished folding away.
        phrases.binding.edit.performClick();
        phrases.getOnBackPressedDispatcher().onBackPressed();
        idleFor(1000);
        assertEquals(View.VISIBLE, phrases.binding.bottomLayout.getVisibility());
        assertTrue(phrases.binding.bottomLayout.getLayoutParams().height > 0);
    }
}
