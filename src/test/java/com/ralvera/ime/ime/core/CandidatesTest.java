/*
 * Types on three keyboard layouts through KeyboardHarness, reading the candidate row and
 * committing by a tap or by space, then opens the expanded Chinese words panel. All commits go
 * into one field, so each text assertion includes what earlier steps typed.
 */
package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.panel.ChineseWordsPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The candidate row fills as you type and a tap commits; pinyin full and 9-key, and the
 * expanded ChineseWordsPanel.
 */
@RunWith(RobolectricTestRunner.class)
public class CandidatesTest extends KeyboardHarness {

    @Test
    public void englishWordsAndPinyinFromTheRow() throws Exception {
        start();
        keys.switchToLayoutName("Standard");
        type("h", "e", "l");                     // the empty field starts capitalised
        assertTrue(candidates().toString(), candidates().contains("Hello"));
        tapCandidate("Hello");
        // Committing an English candidate adds a trailing space, and a pinyin commit adds none, as
        // the next assertion shows.
        assertEquals("Hello ", text());

        keys.switchToLayoutName("标准键盘");
        type("n", "i", "h", "a", "o");
        // "nihao" must rank 你好 first, which the 9-key check below also expects.
        assertEquals("你好", candidates().get(0));
        tapCandidate("你好");
        assertEquals("Hello 你好", text());

        keys.switchToLayoutName("九格键盘");
        type("MNO", "GHI", "GHI", "ABC", "MNO");  // 6 4 4 2 6: ni hao
        assertEquals("你好", candidates().get(0));
        tap(functionKey(306));                    // space takes the first candidate
        // Space commits the first candidate, which was 你好, so it appears twice.
        assertEquals("Hello 你好你好", text());
    }

    @Test
    public void expandedChineseWords() throws Exception {
        start();
        keys.switchToLayoutName("标准键盘");
        type("x", "i");
        inputView.findViewById(R.id.recommendedArrow).performClick();
        wait(50);
        // The expanded words show in place of the keyboard, so panel must now be a
        // ChineseWordsPanel built from the typed "xi".
        View panel = panel();
        assertTrue(String.valueOf(panel), panel instanceof ChineseWordsPanel);
        // Clicking a word only queues the commit; idle lets it reach the field before the text is
        // read.
        findText(panel, "谢").performClick();
        idle();
        assertEquals("谢", text());
    }
}
