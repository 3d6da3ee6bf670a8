package callback;

import com.ralvera.ime.ime.keyboard.model.SettingItem;

/**
 * An entry of the keyboard's settings panel was chosen.
 */
public interface SettingItemListener {

    void onItemSelected(SettingItem.Type type);
}
