package cn.ralvera.ime.emoji;

/**
 * A text emoticon from textSmiles.json, such as "(^_^)". colSize is the number of grid columns it
 * takes, set when the pages are laid out.
 */
public class TextSmile {
    private String smile;
    public transient int colSize = 1;

    public String getSmile() {
        return smile;
    }
}
