package callback;

import com.ralvera.lib_common.data.notes.NotesCategoryData;
import com.ralvera.lib_common.data.notes.NotesInfoData;

/**
 * Actions of the keyboard's notes panel.
 */
public interface NotePanelCallback {

    void onClose();

    void onEditCategory(NotesCategoryData category);

    void onEditNote(NotesInfoData note, String categoryId, String categoryTitle);

    void onAddNote(String categoryId, String categoryTitle);

    void onAddCategory();

    /** A note was tapped: its text is to be typed. */
    void onNoteClick(String noteText);
}
