package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A number field gets the number layout, NumberAssistManager offers symbols and the
 * arithmetic result, and the CalculatorPanel sends its result.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberTest extends KeyboardHarness {

    @Test
    public void numberLayoutAssistAndCalculator() throws Exception {
        start(InputType.TYPE_CLASS_PHONE);       // a number field's own filter takes digits only
        assertTrue(layoutTag(), KeyboardConfig.getInstance().isCurrentNumberKeyboard());
        type("1", "2");
        idle();
        tapCandidate("+");
        type("3");
        idle();
        assertEquals("15", candidates().get(0));
        tapCandidate("15");
        assertEquals("15", text());

        call("openPanel", "CALCULATOR");
        wait(50);
        View panel = panel();
        for (int id : new int[]{R.id.tv7, R.id.tv_multiply, R.id.tv6, R.id.tv_equal, R.id.tv_send}) {
            panel.findViewById(id).performClick();
        }
        idle();
        assertEquals("1542", text());
    }
}
