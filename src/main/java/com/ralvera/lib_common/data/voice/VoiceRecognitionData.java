package com.ralvera.lib_common.data.voice;

import com.ralvera.lib_common.data.HttpData;

/**
 * Speech recognition answer: text is what was recognized in the uploaded recording.
 */
public class VoiceRecognitionData extends HttpData {
    private String text;

    public String getText() {
        return text;
    }
}
