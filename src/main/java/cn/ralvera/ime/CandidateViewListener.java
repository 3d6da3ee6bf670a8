package cn.ralvera.ime;

/**
 * What the candidate views report to the input method: a picked candidate, by its position in
 * the whole candidate list, and swipes over the candidates.
 */
public interface CandidateViewListener {
    public void onClickChoice(int choiceId);

    public void onToLeftGesture();

    public void onToRightGesture();

    public void onToTopGesture();

    public void onToBottomGesture();
}
