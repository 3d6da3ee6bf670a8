/*
 * While the number keyboard is active, this fills a RecommendWordLayout strip with candidates.
 * First come calculation candidates, parsed from up to 64 characters before the cursor, then a
 * fixed row of operator symbols. onStartInput and onLayoutChanged go through updateVisibility,
 * which shows or hides the strip. refresh posts one deferred rebuild to the main thread. Item
 * clicks are looked up by index in the candidates list, which is built in the same order as the
 * words handed to the layout, so the two must always be rebuilt together. A "more" click pauses
 * the strip until the number keyboard is entered again.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.view.RecommendWordLayout;

import java.util.ArrayList;
import java.util.List;

import zenririx.ExpressionParser;

/**
 * 数字键盘辅助：上方胶囊显示可插入的符号和算式结果
 */
public final class NumberAssistManager {

    /**
     * These nine symbols are always appended after any calculation candidates, so they fill the
     * last nine positions of the strip.
     */
    private static final String[] operatorSymbols = new String[]{"+", "−", "×", "÷", ".", "%", "@", "#", ":"};

    private final RecommendWordLayout layout;
    private final AssistHost host;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Candidate> candidates = new ArrayList<>();
    /**
     * A single Runnable instance lets refresh remove a pending post before posting again, so a
     * burst of refresh calls collapses into one rebuild.
     */
    private final Runnable refreshTask = this::refreshIfNeeded;

    /**
     * True only while this manager has shown the strip. Clicks are ignored while it is false.
     */
    private boolean assistVisible;
    /**
     * Remembers the previous keyboard state, so updateVisibility can tell a fresh entry into the
     * number keyboard from a repeated layout change.
     */
    private boolean wasNumberKeyboard;
    private boolean paused;

    public NumberAssistManager(@NonNull RecommendWordLayout layout, @NonNull AssistHost host) {
        this.layout = layout;
        this.host = host;
    }

    /**
     * Adds two candidates that both expect the parsed expression text directly before the cursor:
     * first the result, then the parser's equation text. For "1+2" the first candidate would
     * replace "1+2" with the result.
     */
    private void addCalculationCandidates(ExpressionParser.ParsedExpression expr) {
        String expression = expr.getExpression();
        String result = expr.getResult();
        candidates.add(new Candidate(result, result, expression, CandidateKind.REPLACE_WITH_RESULT));
        candidates.add(new Candidate(expr.getEquation(), expr.getEquation(), expression, CandidateKind.REPLACE_WITH_EQUATION));
    }

    private void addSymbolCandidates() {
        for (String s : operatorSymbols) {
            candidates.add(new Candidate(s, s, null, CandidateKind.COMMIT_SYMBOL));
        }
    }

    private boolean isNumberKeyboard() {
        return KeyboardConfig.getInstance().isCurrentNumberKeyboard();
    }

    @Nullable
    private ExpressionParser.ParsedExpression readExpressionBeforeCursor() {
        // A missing connection or any exception from reading or parsing yields null, which leaves
        // only the symbol candidates.
        InputConnection ic = host.getInputConnection();
        if (ic == null) {
            return null;
        }
        try {
            CharSequence before = ic.getTextBeforeCursor(64, 0);
            return ExpressionParser.parse(before);
        } catch (Exception e) {
            return null;
        }
    }

    private void refreshIfNeeded() {
        if (isNumberKeyboard() && !paused) {
            refreshCandidates();
        }
    }

    /**
     * The replacement happens only if the text just before the cursor still equals the target. For
     * target "12+3" it reads 4 characters; if the user has since typed "5", it sees "2+35", so the
     * stale candidates are rebuilt instead.
     */
    private void replaceBeforeCursor(@Nullable String targetBeforeCursor, @Nullable String replacement) {
        if (TextUtils.isEmpty(targetBeforeCursor) || replacement == null) {
            return;
        }
        InputConnection ic = host.getInputConnection();
        if (ic == null) {
            return;
        }
        try {
            CharSequence before = ic.getTextBeforeCursor(targetBeforeCursor.length(), 0);
            if (before == null || !TextUtils.equals(before, targetBeforeCursor)) {
                refreshCandidates();
                return;
            }
            // Batching makes the delete and the commit reach the editor as one edit.
            ic.beginBatchEdit();
            try {
                ic.deleteSurroundingText(targetBeforeCursor.length(), 0);
                ic.commitText(replacement, 1);
            } finally {
                ic.endBatchEdit();
            }
            // Uses the posted refresh so the rebuild runs in a later main-thread message, after
            // the edit has been applied.
            refresh();
        } catch (Exception e) {
            refreshCandidates();
        }
    }

    /**
     * Rebuilds both the candidates list and the displayed words in the same order. The layout
     * changes are bracketed by the host's beginUpdate and endUpdate.
     */
    private void refreshCandidates() {
        if (!isNumberKeyboard() || paused) {
            return;
        }
        candidates.clear();

        ExpressionParser.ParsedExpression expr = readExpressionBeforeCursor();
        if (expr != null) {
            addCalculationCandidates(expr);
        }

        addSymbolCandidates();

        List<String> words = new ArrayList<>(candidates.size());
        for (Candidate candidate : candidates) {
            words.add(Candidate.getLabel(candidate));
        }

        assistVisible = true;
        host.beginUpdate();
        layout.setButtonsVisibility(false, false);
        layout.setItemMode(RecommendWordLayout.ItemMode.NUMBER_ASSIST);
        layout.setWords(words);
        layout.setVisibility(View.VISIBLE);
        host.endUpdate();
    }

    private void updateVisibility() {
        if (isNumberKeyboard()) {
            // paused is cleared only on a transition into the number keyboard, so a pause survives
            // layout changes while the user stays on it.
            if (!wasNumberKeyboard) {
                paused = false;
            }
            wasNumberKeyboard = true;
            refreshCandidates();
            return;
        }

        // Leaving the number keyboard resets all state. The strip is hidden only if this manager
        // had shown it.
        wasNumberKeyboard = false;
        paused = false;
        candidates.clear();
        if (assistVisible) {
            assistVisible = false;
            layout.setVisibility(View.GONE);
            host.endUpdate();
        }
    }

    public void release() {
        mainHandler.removeCallbacks(refreshTask);
        candidates.clear();
    }

    /**
     * On the number keyboard, the hide request is consumed and the strip is redrawn instead.
     */
    public boolean interceptHide() {
        if (!isNumberKeyboard()) {
            return false;
        }
        refreshCandidates();
        return true;
    }

    /**
     * Hides the strip and pauses it. The pause lasts until updateVisibility sees a fresh entry
     * into the number keyboard, or onStartInput runs with fullReset false.
     */
    public boolean handleMoreClick() {
        if (!assistVisible || !isNumberKeyboard()) {
            return false;
        }
        paused = true;
        assistVisible = false;
        candidates.clear();
        layout.setVisibility(View.GONE);
        host.endUpdate();
        return true;
    }

    public boolean handleItemClick(int index) {
        if (!assistVisible || !isNumberKeyboard()) {
            return false;
        }
        // An out-of-range index means the list changed since the words were shown, so the list is
        // rebuilt and the click is still reported as handled.
        if (index < 0 || index >= candidates.size()) {
            refreshCandidates();
            return true;
        }

        Candidate candidate = candidates.get(index);
        if (Candidate.getKind(candidate) == CandidateKind.COMMIT_SYMBOL) {
            host.commitSymbol(Candidate.getCommitText(candidate));
            return true;
        }
        replaceBeforeCursor(Candidate.getReplacedText(candidate), Candidate.getCommitText(candidate));
        return true;
    }

    /**
     * Without a full reset, clearing wasNumberKeyboard makes updateVisibility treat the number
     * keyboard as newly entered, which also lifts a pause.
     */
    public void onStartInput(boolean fullReset) {
        if (!fullReset) {
            wasNumberKeyboard = false;
            paused = false;
        }
        updateVisibility();
    }

    public void onLayoutChanged() {
        updateVisibility();
    }

    public void refresh() {
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }

    /**
     * Reports true only while the strip is shown, on the number keyboard, and not paused.
     */
    public boolean interceptCandidates() {
        return assistVisible && isNumberKeyboard() && !paused;
    }

    public interface AssistHost {
        @Nullable
        InputConnection getInputConnection();

        void beginUpdate();

        void endUpdate();

        void commitSymbol(@Nullable String text);
    }

    private enum CandidateKind {
        REPLACE_WITH_RESULT,
        REPLACE_WITH_EQUATION,
        COMMIT_SYMBOL
    }

    /**
     * Each candidate holds the shown label, the text to insert, the text expected before the
     * cursor (null for symbols), and how a click is applied.
     */
    private static final class Candidate {
        private final String label;
        private final String commitText;
        @Nullable
        private final String replacedText;
        private final CandidateKind kind;

        private Candidate(String label, String commitText, @Nullable String replacedText, CandidateKind kind) {
            this.label = label;
            this.commitText = commitText;
            this.replacedText = replacedText;
            this.kind = kind;
        }

        static CandidateKind getKind(Candidate candidate) {
            return candidate.kind;
        }

        static String getCommitText(Candidate candidate) {
            return candidate.commitText;
        }

        static String getLabel(Candidate candidate) {
            return candidate.label;
        }

        @Nullable
        static String getReplacedText(Candidate candidate) {
            return candidate.replacedText;
        }
    }
}
