package callback;

import java.util.List;

/**
 * Hands back a list of ids.
 */
public interface ListCallback {

    void onResult(List<String> list);
}
