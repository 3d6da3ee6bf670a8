package com.ralvera.lib_common.data.voice;

import com.ralvera.lib_common.data.HttpData;

/**
 * Text-to-speech answer: voice_tts is the download address of the synthesized audio, as in
 * TranslateResult.
 */
public class SpeechData extends HttpData {
    private String voice_tts;

    public String getVoice_tts() {
        return voice_tts;
    }
}
