/*
 * Turns plain text into a spannable in which each non-overlapping occurrence of each keyword is
 * colored and clickable, and a tap sends that highlight's target to one listener. setClickableText
 * builds the text through buildClickableText and then sets up the TextView so the spans receive
 * taps.
 */
package com.ralvera.ime.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class ClickableTextUtils {

    /**
     * Receives the tapped span's Highlight.target, not the keyword text that was shown.
     */
    public interface OnSpanClickListener {
        void onSpanClick(String text);
    }

    /**
     * Pairs a keyword that is searched for literally in the text with the target string handed to
     * the listener; the constructor takes the keyword first.
     */
    public static final class Highlight {
        public final   String target;
        public final   String keyword;

        public Highlight(String keyword, String target) {
            this.keyword = keyword;
            this.target = target;
        }
    }

    public static void setClickableText(TextView textView,
                                        String text,
                                        List highlights,
                                        int highlightColor,
                                        boolean underline,
                                        OnSpanClickListener onSpanClickListener) {
        if (textView == null) return;
        textView.setText(buildClickableText(text, highlights, highlightColor, underline, onSpanClickListener));
        // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the spans are
        // drawn but taps do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Color 0 is fully transparent, so no background flashes behind a span while it is
        // pressed.
        textView.setHighlightColor(0);
    }

    public static SpannableStringBuilder buildClickableText(String text,
                                                            List highlights,
                                                            int highlightColor,
                                                            boolean underline,
                                                            OnSpanClickListener onSpanClickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (highlights == null || highlights.isEmpty() || text == null || text.length() == 0) return builder;

        // The raw list is cast per element, so a non-Highlight element throws ClassCastException;
        // null elements are skipped.
        for (Highlight highlight : (List<Highlight>) highlights) {
            if (highlight == null) continue;
            String keyword = highlight.keyword;
            // An empty keyword must be skipped because indexOf of an empty string keeps returning
            // start, so the loop would never end.
            if (keyword == null || keyword.length() == 0) continue;
            int start = 0;
            while (true) {
                // Matching is case-sensitive; for text "abab" and keyword "ab", spans land on
                // [0,2) and [2,4).
                int idx = text.indexOf(highlight.keyword, start);
                if (idx == -1) break;
                int end = idx + highlight.keyword.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
                builder.setSpan(colorSpan, idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan span = new ClickableSpan() {
                    @Override public void onClick(View widget) {
                        if (onSpanClickListener != null) onSpanClickListener.onSpanClick(highlight.target);
                    }
                    @Override public void updateDrawState(TextPaint ds) {
                        ds.setColor(highlightColor);
                        ds.setUnderlineText(underline);
                    }
                };
                builder.setSpan(span, idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming at end keeps matches from overlapping: in "aaa" the keyword "aa" is
                // marked only at [0,2).
                start = end;
            }
        }
        return builder;
    }
}
