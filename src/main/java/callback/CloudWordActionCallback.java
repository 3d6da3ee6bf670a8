package callback;

import com.ralvera.ime.ime.keyboard.model.CloudWord;

/**
 * A cloud suggestion was tapped.
 */
public interface CloudWordActionCallback {

    void onWordSelected(CloudWord word);
}
