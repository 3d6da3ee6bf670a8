package callback;

import com.ralvera.lib_common.data.sentence.SentenceItemData;

/**
 * Actions of the keyboard's common-sentence panel.
 */
public interface SentencePanelCallback {

    void onClose();

    void onEdit(SentenceItemData item);

    void onAdd();

    /** A sentence was picked to be typed. */
    void onSelect(String sentence);
}
