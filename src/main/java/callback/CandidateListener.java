package callback;

import java.util.List;

/**
 * Receives the candidate row from the input engine.
 */
public interface CandidateListener {

    void onCandidatesChanged(List<String> candidates, boolean onlyChinese);

    void onCandidatesCleared();
}
