package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.NotesActivity;
import com.ralvera.ime.app.ui.activity.NotesAddActivity;
import com.ralvera.ime.app.ui.activity.NotesEditActivity;
import com.ralvera.ime.app.ui.activity.NotesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A note category is made, a note is written in it (an empty one first, which the editor
 * refuses with its message), changed, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends CompanionTest {

    @Test
    public void writesChangesAndDeletesANoteInANewCategory() throws Exception {
        signIn("13900000010");
        NotesListActivity notes = notesInNewCategory("Work");
        click(notes.binding.addBtn);
        Intent addIntent = startedIntent(notes, NotesAddActivity.class);
        NotesAddActivity editor = open(addIntent);

        // An empty note is refused with the editor's own message.
        editor.binding.titleEdit.setText("Plan");
        click(editor.binding.navSave);
        waitFor("the empty-note message", () -> "请输入笔记内容".equals(lastTip()));
        assertFalse(editor.isFinishing());

        editor.binding.contentEdit.setText("Buy bread");
        click(editor.binding.navSave);
        waitFor("the saved note", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        backTo(notes);
        shadowOf(notes).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor("the note listed", () -> notes.binding.recyclerView.getAdapter().getItemCount() == 1);

        clickItem(notes.binding.recyclerView, 0);
        Intent editIntent = startedIntent(notes, NotesEditActivity.class);
        NotesEditActivity edit = open(editIntent);
        assertEquals("Buy bread", edit.binding.contentEdit.getText().toString());
        edit.binding.contentEdit.setText("Buy bread and milk");
        click(edit.binding.navSave);
        waitFor("the changed note", edit::isFinishing);
        backTo(notes);
        shadowOf(notes).receiveResult(editIntent, Activity.RESULT_OK, null);
        idleFor(600);

        // Delete in edit mode: the row's delete button, then the confirmation.
        click(notes.binding.edit);
        layout(notes.binding.recyclerView);
        click(notes.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete));
        View confirm = dialogWith(R.id.btnPositive);
        click(confirm.findViewById(R.id.btnPositive));
        waitFor("the note gone", () -> notes.binding.recyclerView.getAdapter().getItemCount() == 0);
        assertTrue(notes.binding.stateView != null);
    }

    @Test
    public void addPanelComesBackWhenEditModeIsLeftAtOnce() throws Exception {
        signIn("13900000011");
        NotesListActivity notes = notesInNewCategory("Home");
        layout(notes.binding.bottomLayout);

        // Edit, then back out of it before the add panel has finished folding away.
        notes.binding.edit.performClick();
        notes.getOnBackPressedDispatcher().onBackPressed();
        idleFor(600);
        assertEquals(View.VISIBLE, notes.binding.bottomLayout.getVisibility());
    }

    /** Makes a note category and opens its (empty) note list. */
    private NotesListActivity notesInNewCategory(String name) {
        // The home tab's notes entry opens the categories with a plain intent once logged in.
        NotesActivity categories = open(new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class));
        click(categories.binding.addBtn);
        View add = dialogWith(R.id.nameEdit);
        ((EditText) add.findViewById(R.id.nameEdit)).setText(name);
        click(add.findViewById(R.id.confirmBtn));
        waitFor("the category", () -> categories.binding.recyclerView.getAdapter().getItemCount() == 1);

        clickItem(categories.binding.recyclerView, 0);
        NotesListActivity notes = openNext(categories, NotesListActivity.class);
        waitFor("the empty list", () -> !notes.isFinishing() && notes.binding.recyclerView.getAdapter() != null);
        return notes;
    }
}
