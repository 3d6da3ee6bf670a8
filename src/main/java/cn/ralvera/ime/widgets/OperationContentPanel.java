/*
 * Provides a keyboard overlay for editing the text field the input method is attached to, with
 * arrow pads, jump buttons, select all, copy, paste, delete and enter. All clicks go through
 * onClick, which reads the field's selection as ExtractedText, lets the helper methods shift its
 * selectionStart and selectionEnd, and writes the result back with InputConnection.setSelection.
 * The selectionStart field holds an anchor offset while selection mode is on and -1 while it is
 * off. That anchor decides whether arrow presses move a collapsed cursor or grow a selection, and
 * refreshSelectionStatus keeps the icons and center label in step with it.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageButton;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.UyghurShape;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;
import com.ralvera.ime.widget.ToastUtils;

public class OperationContentPanel extends SkbBaseOverlay implements View.OnClickListener {
    private Button selectAllBtn;
    private Button copyBtn;
    private Button pasteBtn;
    private ImageButton backBtn;
    private ImageButton deleteBtn;
    private ImageButton searchBtn;
    private ImageButton topPointer;
    private ImageButton rightPointer;
    private ImageButton bottomPointer;
    private ImageButton leftPointer;
    private Button centerPointer;
    private OperationCenterPanel centerPanel;
    private ViewGroup centerOperation;
    private ImageButton gotoStartBtn;
    private ImageButton gotoEndBtn;
    /**
     * Anchor offset recorded when the center button turns selection mode on, or -1 when it is off;
     * arrow presses compare the selection start against it to pick which end to move.
     */
    private int selectionStart = -1;
    /**
     * One request object reused for every click; the shown code never changes its fields.
     */
    private ExtractedTextRequest defaultReq = new ExtractedTextRequest();

    public OperationContentPanel(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this overlay and makes this object the click listener of every
     * button, so all input is handled in onClick.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        previousOverlayId = 2;
        contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_operation_panel, this);

        centerPanel = (OperationCenterPanel) findViewById(R.id.centerPanel);
        centerOperation=(ViewGroup)findViewById(R.id.centerOperation);
        deleteBtn = (ImageButton) findViewById(R.id.deleteBtn);
        searchBtn = (ImageButton) findViewById(R.id.searchBtn);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        selectAllBtn = (Button) findViewById(R.id.selectAllBtn);
        copyBtn = (Button) findViewById(R.id.copyBtn);
        pasteBtn = (Button) findViewById(R.id.pasteBtn);

        topPointer = (ImageButton) findViewById(R.id.topPointer);
        rightPointer = (ImageButton) findViewById(R.id.rightPointer);
        bottomPointer = (ImageButton) findViewById(R.id.bottomPointer);
        leftPointer = (ImageButton) findViewById(R.id.leftPointer);
        centerPointer = (Button) findViewById(R.id.centerPointer);

        gotoStartBtn = (ImageButton) findViewById(R.id.gotoStartBtn);
        gotoEndBtn = (ImageButton) findViewById(R.id.gotoEndBtn);

        deleteBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        selectAllBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        pasteBtn.setOnClickListener(this);
        topPointer.setOnClickListener(this);
        rightPointer.setOnClickListener(this);
        bottomPointer.setOnClickListener(this);
        leftPointer.setOnClickListener(this);
        centerPointer.setOnClickListener(this);
        gotoStartBtn.setOnClickListener(this);
        gotoEndBtn.setOnClickListener(this);

        // Only the three text buttons get the app-wide font here; the center button's font is set
        // again on each show.
        selectAllBtn.setTypeface(App.globalFont());
        copyBtn.setTypeface(App.globalFont());
        pasteBtn.setTypeface(App.globalFont());
    }

    /**
     * Calls the base onShow first and always passes its result to the center panel, but restyles
     * the buttons from the current skin only when the overlay is actually shown; colours are
     * picked by the Environment.nightMode index.
     */
    @Override
    public boolean onShow() {
        boolean isShown = super.onShow();
        centerPanel.onShow(isShown, mService);
        if (!isShown) {
            return isShown;
        }
        Skin skin = mService.currentSkin();
        centerPointer.setTypeface(NurIME.getUyghurFont(mService));

        centerOperation.setBackground(skin.getGlobalButtonBg());
        // This one drawable instance is shared by the delete, search and back buttons and the
        // three text buttons.
        Drawable drawable = skin.getGlobalButtonBg();
        deleteBtn.setBackground(drawable);
        deleteBtn.setImageDrawable(skin.drwableByIconSetType(41));
        searchBtn.setBackground(drawable);
        searchBtn.setImageDrawable(skin.drwableByIconSetType(34));
        backBtn.setBackground(drawable);
        backBtn.setImageDrawable(skin.drwableByIconSetType(33));

        selectAllBtn.setBackground(drawable);
        copyBtn.setBackground(drawable);
        pasteBtn.setBackground(drawable);
        selectAllBtn.setTextColor(skin.global.buttonTextColor[Environment.nightMode]);
        copyBtn.setTextColor(skin.global.buttonTextColor[Environment.nightMode]);
        pasteBtn.setTextColor(skin.global.buttonTextColor[Environment.nightMode]);

        // mutate() gives this drawable its own state, so recolouring it leaves other users of the
        // same resource unchanged; the single recoloured instance then backs all four arrow
        // buttons.
        GradientDrawable gd = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.gray_bg_round).mutate();
        gd.setColor(skin.global.arrowButtonBgColor[Environment.nightMode]);

        topPointer.setBackground(gd);
        rightPointer.setBackground(gd);
        bottomPointer.setBackground(gd);
        leftPointer.setBackground(gd);

        gotoStartBtn.setImageDrawable(skin.drwableByIconSetType(40));
        gotoEndBtn.setImageDrawable(skin.drwableByIconSetType(39));
        // Runs last so the arrow icons and center label match an anchor that may still be set from
        // an earlier show.
        refreshSelectionStatus();
        return isShown;
    }

    /**
     * While an anchor is set this shows the activated arrow icons and the unselect label,
     * otherwise the normal icons and the select label, and tells the center panel the same state.
     */
    private void refreshSelectionStatus() {
        Skin skin = mService.currentSkin();
        centerPanel.setSelectionStatus(selectionStart >= 0);
        if (selectionStart < 0) {
            topPointer.setImageDrawable(skin.drwableByIconSetType(35));
            rightPointer.setImageDrawable(skin.drwableByIconSetType(36));
            bottomPointer.setImageDrawable(skin.drwableByIconSetType(37));
            leftPointer.setImageDrawable(skin.drwableByIconSetType(38));
            centerPointer.setTextColor(skin.global.textColor[Environment.nightMode]);
            centerPointer.setText(R.string.select);
        } else {
            topPointer.setImageDrawable(skin.drwableByActivitedIconType(35));
            rightPointer.setImageDrawable(skin.drwableByActivitedIconType(36));
            bottomPointer.setImageDrawable(skin.drwableByActivitedIconType(37));
            leftPointer.setImageDrawable(skin.drwableByActivitedIconType(38));
            centerPointer.setTextColor(skin.global.textColor[Environment.nightMode]);
            centerPointer.setText(R.string.unselect);
        }
    }

    /**
     * Clears the anchor and updates the display, so the next arrow press moves a plain cursor
     * again.
     */
    private void resetSelection() {
        selectionStart = -1;
        refreshSelectionStatus();
    }

    /**
     * Delete, enter and paste act through the service without reading the field; every other
     * button first fetches the field as ExtractedText, whose offsets the helpers edit in place
     * before they are written back.
     */
    @Override
    public void onClick(View v) {
        if (backBtn == v) {
            previous();
        } else if (v == deleteBtn) {
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            resetSelection();
        } else if (v == searchBtn) {
            Log.e("ENTER_KEY-PANEL-149", "I AM HERE!");
            mService.callSoftKeyClickEvent(KeyEvent.KEYCODE_ENTER);
            resetSelection();
        } else if (v == pasteBtn) {
            String string = Util.getStringFromClipboard(getContext());
            if (string != null && !string.isEmpty()) {
                mService.commitResultText(string);
            } else {
                ToastUtils.getInstance().showToast("كۆچۈرۈلگەن مەزمۇن يوق.");
            }
            resetSelection();
        } else {
            InputConnection ic = mService.getCurrentInputConnection();
            // et may be null; copy and the center button deal with that themselves, and the other
            // buttons stop at the null check below.
            ExtractedText et = ic.getExtractedText(defaultReq, 0);

            if (v == copyBtn) {
                copy(ic, et);
                resetSelection();
                return;
            } else if (v == centerPointer) {
                // Toggles selection mode: with no anchor and a known selection, the anchor becomes
                // the current selection start (a cursor at 12 gives 12); a second press, or a null
                // et, sets -1.
                selectionStart = selectionStart < 0 && et != null ? et.selectionStart : -1;
                refreshSelectionStatus();
                return;
            } else if (et == null) {
                return;
            }

            // Two characters per side are enough for the direction check below; null results
            // become empty strings so the length tests need no null checks.
            CharSequence textBeforeCursor = ic.getTextBeforeCursor(2, 0);
            CharSequence textAfterCursor = ic.getTextAfterCursor(2, 0);
            if (textBeforeCursor == null) {
                textBeforeCursor = "";
            }
            if (textAfterCursor == null) {
                textAfterCursor = "";
            }
            // Starts from the keyboard's direction and can only be switched to true by the text
            // check, never to false; charAt(0) is the first of the up to two characters read on
            // each side.
            boolean isTextRtl = mService.isRTLKeyboard();
            // The text around the cursor decides the direction when it is right-to-left
            if ((textBeforeCursor.length() > 0 && textBeforeCursor.charAt(0) != ' ' && UyghurShape.isRTLCharacter(textBeforeCursor.charAt(0)))
                    || (textAfterCursor.length() > 0 && textAfterCursor.charAt(0) != ' ' && UyghurShape.isRTLCharacter(textAfterCursor.charAt(0)))) {
                isTextRtl = true;
            }

            // With right-to-left text the two jump buttons swap roles; these calls and select all
            // write the selection themselves and leave the anchor as it is.
            if (v == gotoStartBtn) {
                if (isTextRtl) {
                    moveToEnd(ic, et);
                } else {
                    moveToStart(ic, et);
                }
                return;
            } else if (v == gotoEndBtn) {
                if (isTextRtl) {
                    moveToStart(ic, et);
                } else {
                    moveToEnd(ic, et);
                }
                return;
            } else if (selectAllBtn == v) {
                selectAll(ic, et);
                return;
            }

            // Arrow moves only edit et, and the offsets reach the field only when the helper
            // reports a change, so pressing toward a side with no text does nothing.
            boolean selectionMoved = false;
            if (v == leftPointer || v == rightPointer) {
                selectionMoved = moveRightOrLeft(et, textBeforeCursor, textAfterCursor, isTextRtl, v == rightPointer);
            } else if (v == topPointer || v == bottomPointer) {
                selectionMoved = moveTopOrBottom(ic, et, v == topPointer);
            }
            if (selectionMoved) {
                ic.setSelection(et.selectionStart, et.selectionEnd);
            }
        }
    }

    /**
     * Widens the selection by the lengths of the text before and after it, each read up to 1024
     * characters, so longer fields are selected only in part; a cursor at 3 in a 10-character
     * field gives 0..10.
     */
    private void selectAll(InputConnection ic, ExtractedText et) {
        CharSequence textBeforeCursor = ic.getTextBeforeCursor(1024, 0);
        if (textBeforeCursor != null && textBeforeCursor.length() > 0) {
            et.selectionStart = et.selectionStart - textBeforeCursor.length();
        }
        CharSequence textAfterCursor = ic.getTextAfterCursor(1024, 0);
        if (textAfterCursor != null && textAfterCursor.length() > 0) {
            et.selectionEnd = et.selectionEnd + textAfterCursor.length();
        }
        ic.setSelection(et.selectionStart, et.selectionEnd);
    }

    /**
     * Moves only the selection start back by the length of the preceding text, at most 1024
     * characters, and keeps the end, so a cursor at 10 becomes the selection 0..10; nothing
     * happens when no text precedes it.
     */
    private void moveToStart(InputConnection ic, ExtractedText et) {
        CharSequence textBeforeCursor = ic.getTextBeforeCursor(1024, 0);
        if (textBeforeCursor == null || textBeforeCursor.length() <= 0) {
            return;
        }
        et.selectionStart = et.selectionStart - textBeforeCursor.length();
        ic.setSelection(et.selectionStart, et.selectionEnd);
    }

    /**
     * Mirror of moveToStart: pushes only the end forward by the following text, up to 1024
     * characters, so a cursor at 4 in a 9-character field becomes 4..9.
     */
    private void moveToEnd(InputConnection ic, ExtractedText et) {
        CharSequence textAfterCursor = ic.getTextAfterCursor(1024, 0);
        if (textAfterCursor == null || textAfterCursor.length() <= 0) {
            return;
        }
        et.selectionEnd = et.selectionEnd + textAfterCursor.length();
        ic.setSelection(et.selectionStart, et.selectionEnd);
    }

    /**
     * Copies et.text, the extracted text rather than a slice bounded by the selection, and then
     * collapses the selection onto its start; a null et or an absent or empty text shows a prompt
     * to select content instead.
     */
    private void copy(InputConnection ic, ExtractedText et) {
        if (et == null || (et != null && (et.text == null || et.text != null && et.text.length() <= 0))) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.select_copy_content));
        } else {
            String copyText = et.text.toString();
            Util.copyToClipboard(getContext(), copyText);
            ToastUtils.getInstance().showToast(getResources().getString(R.string.copied_success));
            ic.setSelection(et.selectionStart, et.selectionStart);
        }
    }

    /**
     * Extends the selection by line, with up changing only selectionStart and down only
     * selectionEnd, based on up to 512 characters per side; it returns false with no change when
     * that side holds no line break.
     */
    private boolean moveTopOrBottom(InputConnection ic, ExtractedText et, boolean isUp) {
        CharSequence textBeforeCursor = ic.getTextBeforeCursor(512, 0);
        CharSequence textAfterCursor = ic.getTextAfterCursor(512, 0);
        if (textBeforeCursor == null) {
            textBeforeCursor = "";
        }
        if (textAfterCursor == null) {
            textAfterCursor = "";
        }
        if ((isUp && (textBeforeCursor.length() <= 0 || textBeforeCursor.toString().indexOf('\n') < 0)) || (!isUp && (textAfterCursor.length() <= 0 || textAfterCursor.toString().indexOf('\n') < 0))) {
            return false;
        }
        String textOnCurrentLine = textBeforeCursor.toString();
        String textOnCurrentLineAfter = textAfterCursor.toString();

        String blockBefore = "";
        String blockAfter = "";
        if (textBeforeCursor.length() > 0) {
            String fullLineBefore = textBeforeCursor.toString();
            // A line break at index 0 fails this test and leaves blockBefore empty, which sends
            // the start to offset 0 below.
            if (fullLineBefore.lastIndexOf("\n") > 0) {
                textOnCurrentLine = fullLineBefore.substring(fullLineBefore.lastIndexOf("\n") + 1);
                blockBefore = fullLineBefore.substring(0, fullLineBefore.lastIndexOf("\n"));
            }
            if (blockBefore.indexOf('\n') >= 0) {
                // When the earlier text has more lines, blockBefore becomes the character before
                // the last break, the break and the current line, so its length is the current
                // line's length plus two.
                blockBefore = fullLineBefore.substring(fullLineBefore.lastIndexOf("\n") - 1);
            }
        }

        if (textAfterCursor.length() > 0) {
            String fullLineAfter = textAfterCursor.toString();
            if (fullLineAfter.lastIndexOf("\n") > 0) {
                // Example: after-text "cd\nef" sets textOnCurrentLineAfter to "cd", and the next
                // step cuts blockAfter to "cd" as well.
                textOnCurrentLineAfter = fullLineAfter.substring(0, fullLineAfter.indexOf("\n"));
                blockAfter = fullLineAfter.substring(fullLineAfter.indexOf("\n"));
            }
            if (blockAfter.indexOf('\n') >= 0) {
                blockAfter = fullLineAfter.substring(0, fullLineAfter.lastIndexOf("\n"));
            }
        }

        if (isUp) {
            // Example: before-text "abc\ncd" gives textOnCurrentLine "cd" and blockBefore "abc";
            // since 3 > 2, the start moves back 2 to the beginning of the current line.
            if (blockBefore.isEmpty()) {
                et.selectionStart = 0;
            } else if (blockBefore.length() > textOnCurrentLine.length()) {
                et.selectionStart = et.selectionStart - textOnCurrentLine.length();
            } else {
                et.selectionStart = et.selectionStart - blockBefore.length();
            }
        } else {
            // Continuing the down example, blockAfter "cd" is not longer than "cd", so the end
            // moves forward 2 to the end of the line; after-text that begins with a break leaves
            // blockAfter empty and the end jumps over all the fetched text.
            if (blockAfter.isEmpty()) {
                et.selectionEnd = et.selectionEnd + textAfterCursor.length();
            } else if (blockAfter.length() > textOnCurrentLineAfter.length()) {
                et.selectionEnd = et.selectionEnd + textOnCurrentLineAfter.length();
            } else {
                et.selectionEnd = et.selectionEnd + blockAfter.length();
            }

        }
        return true;
    }

    /**
     * Maps the pressed arrow to a logical step: in right-to-left text the right arrow steps
     * backward and the left arrow forward, the reverse of left-to-right, and toLeft means one
     * offset lower. A step is allowed only when text exists on that side, and the result tells
     * onClick whether to write the selection.
     */
    private boolean moveRightOrLeft(ExtractedText et, CharSequence textBeforeCursor, CharSequence textAfterCursor, boolean isTextRtl, boolean toRight) {
        boolean canMove = false;
        boolean toLeft = true;
        if (!toRight) {
            if (isTextRtl && textAfterCursor.length() > 0) {
                canMove = true;
                toLeft = false;
            } else if (!isTextRtl && textBeforeCursor.length() > 0) {
                canMove = true;
                toLeft = true;
            }
        } else {
            if (isTextRtl && textBeforeCursor.length() > 0) {
                canMove = true;
                toLeft = true;
            } else if (!isTextRtl && textAfterCursor.length() > 0) {
                canMove = true;
                toLeft = false;
            }
        }

        if (canMove) {
            // With an anchor, the end that is not on the anchor moves: from anchor 5 at 5..5 a
            // forward step gives 5..6, and the next one 5..7.
            if (selectionStart >= 0) {
                if (et.selectionStart == selectionStart) {
                    et.selectionEnd += toLeft ? -1 : 1;
                } else {
                    et.selectionStart += (toLeft ? -1 : 1);
                }
            } else {
                // Without an anchor the cursor moves one offset and any selection collapses onto
                // it, so 3..7 stepping forward becomes 4..4.
                et.selectionStart += (toLeft ? -1 : 1);
                et.selectionEnd = et.selectionStart;
            }
        }
        return canMove;
    }
}
