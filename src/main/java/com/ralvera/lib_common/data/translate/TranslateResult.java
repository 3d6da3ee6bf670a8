/*
 * Holds one translation result as five plain strings, with no logic beyond getters and setters.
 */
package com.ralvera.lib_common.data.translate;

public class TranslateResult {
    public String getFrom() {
        return from;
    }

    public String getKey_words() {
        return key_words;
    }

    public String getTo() {
        return to;
    }

    public String getVoice_tts() {
        return voice_tts;
    }

    public String getWords_text() {
        return words_text;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setKey_words(String key_words) {
        this.key_words = key_words;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setVoice_tts(String voice_tts) {
        this.voice_tts = voice_tts;
    }

    public void setWords_text(String words_text) {
        this.words_text = words_text;
    }

    //源语言
    private String from;
    //关键词
    private String key_words;
    //目标语言
    private String to;
    //语音下载地址
    private String voice_tts;
    //语音合成的文本
    private String words_text;
}
