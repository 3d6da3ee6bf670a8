package com.ralvera.ime.othor.modle;

/**
 * One translation: the encrypted source words and result text, the languages it went from and
 * to, the language chosen on the left, and for a photo translation the picture (Base64).
 */
public class FanyiBean {
    public String key_words;
    public String words_txt;
    public String form;
    public String to;
    public String type;
    public String pic;
}
