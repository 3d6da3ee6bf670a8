/*
 * Routes an input method's text commits and key events into an embedded EditText rather than into
 * the host app's editor. commitText and sendKeyEvent edit the EditText's Editable directly, then
 * pass the result to the OnEditAction listener. Enter calls the listener's onFinish, and Delete on
 * an empty field is forwarded to the service's outside connection. getTextBeforeCursor also reads
 * from the EditText, so text lookups see the embedded field.
 */
package cn.ralvera.ime.widgets;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

import cn.ralvera.ime.NurIME;

public class SimpleInputConnection extends BaseInputConnection {

    private EditText targetView;
    private NurIME mService;
    private OnEditAction editAction;

    public SimpleInputConnection(NurIME service, EditText editText, OnEditAction action) {
        super(editText, false);
        mService=service;
        targetView = editText;
        editAction = action;
    }

    @Override
    public boolean commitText(CharSequence paramCharSequence, int paramInt) {
        // Selection bounds can be reversed, so min/max put them in order; with no selection both
        // are -1, leaving curPosition at -1.
        int curPosition = Math.min(targetView.getSelectionStart(), targetView.getSelectionEnd());
        int selectionEnd = Math.max(targetView.getSelectionStart(), targetView.getSelectionEnd());
        Editable targetViewEditable = targetView.getEditableText();
        if (curPosition != selectionEnd){
            targetViewEditable.delete(curPosition, selectionEnd);
        }
        // Insert is used only for a position strictly inside the text; -1, or the end (5 in
        // "hello"), falls through to append.
        if (curPosition >= 0 && curPosition < targetViewEditable.length()){
            targetViewEditable.insert(curPosition, paramCharSequence);
        }else {
            targetViewEditable.append(paramCharSequence);
        }
        // The listener is notified after every commit, including a commit of empty text.
        editAction.afterTextChanged( targetViewEditable );
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Down events go to the base class unchanged, so Enter and Delete below act only on the
        // other (up) event, once per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            return super.sendKeyEvent(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (editAction != null) {
                editAction.onFinish();
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL){
            if (targetView.getText().length() <= 0){
                // nothing left to delete here, pass the delete on to the outside editor
                KeyEvent dDown = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
                KeyEvent dUp = new KeyEvent(0L, 0L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
                // The down then up pair, marked as a soft keyboard event, gives the outside editor
                // a full key press.
                mService.getCurrentOutsideConnection().sendKeyEvent(dDown);
                mService.getCurrentOutsideConnection().sendKeyEvent(dUp);
                return true;
            }
            int curPosition = Math.min(targetView.getSelectionStart(), targetView.getSelectionEnd());
            int selectionEnd = Math.max(targetView.getSelectionStart(), targetView.getSelectionEnd());
            Editable targetText = targetView.getText();
            // With the cursor at the start and no selection, returning false leaves the text
            // unchanged and skips the listener.
            if (curPosition == 0 && selectionEnd == 0){
                // block back
                return false;
            }
            // A collapsed cursor at 3 deletes the range 2..3, the single character before it; a
            // selection deletes just the selected range.
            if (curPosition == selectionEnd){
                //  remove curs left char
                targetText.delete(curPosition-1, selectionEnd);
            } else {
                targetText.delete(curPosition, selectionEnd);
            }
            editAction.afterTextChanged( targetText );
            return true;
        }
        return super.sendKeyEvent(event);
    }

    /**
     * Sends the current text to the listener again without editing it, so its handler runs on
     * unchanged content.
     */
    public void onChangeCandidates() {
        editAction.afterTextChanged(targetView.getText());
    }

    public interface OnEditAction{
        void afterTextChanged(Editable editable);
        void onFinish();
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        CharSequence text = targetView.getText();
        if (text==null || text.length()<=0){
            return super.getTextBeforeCursor(n, flags);
        }
        int curPosition = Math.min(targetView.getSelectionStart(), targetView.getSelectionEnd());
        // No cursor (-1) is treated as the end of the text, as commitText does.
        if (curPosition < 0){
            curPosition = text.length();
        }

        // A cursor past the text length is left to the base class.
        if (text.length() < curPosition){
            return super.getTextBeforeCursor(n, flags);
        }

        // For "hello" with the cursor at 5, n=3 returns "llo" and n=10 returns the whole "hello".
        if (curPosition < n){
            return text.subSequence(0, curPosition);
        }
        return text.subSequence(curPosition - n, curPosition);
    }
}
