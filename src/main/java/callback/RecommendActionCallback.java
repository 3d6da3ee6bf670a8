package callback;

/**
 * Actions of the candidate row.
 */
public interface RecommendActionCallback {

    /** The arrow opens the expanded candidate list. */
    void onArrowClick();

    void onWordClick(String word, int position);

    void onClearClick();
}
