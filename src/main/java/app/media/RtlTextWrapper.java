/*
 * Returns text unchanged when the header language is "zh"; otherwise it surrounds the text with
 * the same marker character at both ends.
 */
package app.media;

import com.ralvera.lib_common.net.HeaderConfig;

public abstract class RtlTextWrapper {

    public static String wrapForRtl(String text) {

        String ZWC = "\u061C";
        String result;


        if (HeaderConfig.getHeaderLanguage().equals("zh")) {
            result = text;
        } else {
            result = ZWC + text + ZWC;
        }

        return result;
    }

}
