/*
 * Keeps a most-recent-first list of copied text, capped at 50 entries. The list is fed by a system
 * primary-clip listener and stored as JSON in MMKV under "clipboard_history". getInstance builds
 * one shared instance, which loads the stored list and starts listening. Each clip change passes
 * through readPrimaryClip, which trims and filters the text. addToHistory then moves or inserts it
 * at the front, queues a save on a single-thread executor and notifies listeners with the newest
 * item. Mutable state is guarded by the instance's monitor. release saves synchronously, detaches
 * the listener, stops the executor and drops the singleton, so the next getInstance builds a fresh
 * one.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import logging.Logger;

public class AppClipboardManager {

    /**
     * volatile lets the unsynchronized first read in getInstance see a fully built instance.
     */
    private static volatile AppClipboardManager instance;
    private final CopyOnWriteArraySet<HistoryListener> listeners = new CopyOnWriteArraySet<>();
    private final int maxHistorySize = 50;
    /**
     * monitoring gates readPrimaryClip, while listening records whether clipListener is currently
     * registered, so it is never added twice.
     */
    private boolean monitoring = true;
    private boolean listening = false;
    private boolean released = false;
    /**
     * ignoredText holds trimmed text to skip; ignoreNextChange says whether that skip has not yet
     * been consumed by a matching clip.
     */
    private String ignoredText = "";
    private boolean ignoreNextChange = false;
    private Context context;
    private MMKV mmkv;
    private Gson gson;
    private List<String> history;
    private ClipboardManager clipboardManager;
    private ExecutorService executor;
    /**
     * Held in a field so that removePrimaryClipChangedListener receives the same reference that
     * was added.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener =
            () -> readPrimaryClip();

    private AppClipboardManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold the caller's
        // activity or service.
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * Recreates the executor if it was shut down. After release it returns null, so
     * saveHistoryAsync skips the save instead of starting a new thread.
     */
    private synchronized ExecutorService getExecutor() {
        if (released) {
            return null;
        }
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Double-checked locking: a released instance is treated as absent and replaced by a newly
     * initialised one.
     */
    public static AppClipboardManager getInstance(Context context) {
        AppClipboardManager current = instance;
        if (current != null && !current.isReleased()) {
            return current;
        }
        synchronized (AppClipboardManager.class) {
            if (instance == null || instance.isReleased()) {
                instance = new AppClipboardManager(context);
            }
            return instance;
        }
    }

    /**
     * Index 0 is the newest entry; an empty string stands for an empty history.
     */
    private String latestItem() {
        if (history == null || history.isEmpty()) {
            return "";
        }
        String item = history.get(0);
        return item == null ? "" : item;
    }

    private void readPrimaryClip() {
        if (!monitoring || clipboardManager == null) {
            return;
        }
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }

        // Only the first item of the clip is read, and non-text clips give null and are dropped.
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }

        CharSequence text = clip.getItemAt(0).getText();
        if (text != null && text.length() > 0) {
            // Text is stored trimmed, so "  hi \n" is recorded as "hi", and whitespace-only clips
            // are discarded.
            String copiedText = text.toString().trim();
            if (TextUtils.isEmpty(copiedText)) {
                return;
            }
            synchronized (this) {
                // A clip equal to the text passed to setIgnoredText is skipped once. ignoredText
                // stays set, so isIgnored keeps matching it.
                if (ignoreNextChange && !TextUtils.isEmpty(ignoredText) && TextUtils.equals(ignoredText, copiedText)) {
                    ignoreNextChange = false;
                    return;
                }
                // A different clip clears the ignore state, so later copies of the formerly
                // ignored text are recorded again.
                if (!TextUtils.isEmpty(ignoredText) && !TextUtils.equals(ignoredText, copiedText)) {
                    ignoredText = "";
                    ignoreNextChange = false;
                }
            }
            // Called outside the synchronized block; addToHistory takes the same lock itself.
            addToHistory(copiedText);
        }
    }

    private void init() {
        try {
            // On failure mmkv stays null, loading and saving become no-ops, and history lives only
            // in memory.
            mmkv = MMKV.defaultMMKV();
        } catch (Exception e) {
            Logger.d("MMKV initialization failed" + e);
        }

        gson = new Gson();
        history = new ArrayList<>();
        executor = Executors.newSingleThreadExecutor();
        released = false;

        // 加载历史记录
        loadHistory();

        // 获取图系统ClipboardManager实例
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // monitoring already starts true; this call is what registers clipListener.
            setMonitoring(true);
        } else {
            Logger.d("Failed to get system ClipboardManager");
        }
    }

    private synchronized boolean isReleased() {
        return released;
    }

    private void loadHistory() {
        if (mmkv == null) {
            return;
        }
        String json = mmkv.getString("clipboard_history", null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        try {
            // A null parse result keeps the empty list set in init; a parse exception also resets
            // to an empty list.
            List<String> loadedList = gson.fromJson(json, listType);
            if (loadedList != null) {
                history = loadedList;
            }
        } catch (Exception e) {
            Logger.d("Failed to load clipboard history from MMKV" + e);
            history = new ArrayList<>();
        }
    }

    private void notifyListeners(String latestText) {
        // The copy-on-write set allows listeners to be added or removed during this loop, and a
        // throwing listener does not stop the rest from being notified.
        for (HistoryListener listener : listeners) {
            try {
                listener.onTextChanged(latestText);
            } catch (Exception ignored) {
            }
        }
    }

    private void registerClipListener() {
        if (clipboardManager == null || listening) {
            return;
        }
        try {
            clipboardManager.addPrimaryClipChangedListener(clipListener);
            // Set only after success, so after a SecurityException a later setMonitoring(true)
            // retries registration.
            listening = true;
        } catch (SecurityException e) {
            Logger.d("Failed to add clipboard listener, check permissions" + e);
        }
    }

    private void saveHistoryAsync() {
        if (mmkv == null) {
            return;
        }
        ExecutorService currentExecutor = getExecutor();
        if (currentExecutor == null) {
            return;
        }
        try {
            currentExecutor.submit(() -> {
                // Taking the manager's lock means serialisation never overlaps a change to
                // history. The task runs once the mutating caller releases the lock.
                synchronized (this) {
                    try {
                        String json = gson.toJson(history);
                        mmkv.putString("clipboard_history", json);
                    } catch (Exception e) {
                        Logger.d("Failed to save clipboard history to MMKV" + e);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            Logger.d("Clipboard history save rejected" + e);
        }
    }

    private void unregisterClipListener() {
        if (clipboardManager == null || !listening) {
            return;
        }
        try {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        } catch (SecurityException e) {
            Logger.d("Failed to remove clipboard listener" + e);
        } finally {
            // Cleared in finally, so the flag is reset even when removal throws.
            listening = false;
        }
    }

    public synchronized void addToHistory(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A duplicate is moved to the front without growing the list: adding "b" to [a, b, c]
        // gives [b, a, c].
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).equals(text)) {
                String existingText = history.remove(i);
                history.add(0, existingText);
                saveHistoryAsync();
                notifyListeners(latestItem());
                return;
            }
        }
        history.add(0, text);
        // New entries go to the front and the oldest are cut from the end. With 50 entries, adding
        // one drops the 51st.
        while (history.size() > maxHistorySize) {
            history.remove(history.size() - 1);
        }
        saveHistoryAsync();
        notifyListeners(latestItem());
    }

    public void addListener(HistoryListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public synchronized void clearAll() {
        history.clear();
        saveHistoryAsync();
        // Listeners get "" because the list is now empty.
        notifyListeners("");
    }

    public synchronized void remove(int index) {
        if (index < 0 || index >= history.size()) {
            return;
        }
        history.remove(index);
        saveHistoryAsync();
        notifyListeners(latestItem());
    }

    public synchronized List<String> getHistory() {
        // Returns a copy, so callers can iterate or keep it without holding the lock while the
        // live list changes.
        return new ArrayList<>(history);
    }

    public synchronized void setIgnoredText(String text) {
        ignoredText = text == null ? "" : text.trim();
        // Null or blank text clears the ignore state instead of arming a skip.
        ignoreNextChange = !TextUtils.isEmpty(ignoredText);
    }

    public synchronized void release() {
        if (released) {
            return;
        }
        setMonitoring(false);
        // Writes directly rather than through the executor that is about to be shut down.
        saveHistory();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        listeners.clear();
        // From here getExecutor returns null and getInstance will build a replacement.
        released = true;
        synchronized (AppClipboardManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void removeListener(HistoryListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public synchronized void saveHistory() {
        if (mmkv == null) {
            return;
        }
        try {
            String json = gson.toJson(history);
            mmkv.putString("clipboard_history", json);
        } catch (Exception e) {
            Logger.d("Failed to save clipboard history to MMKV" + e);
        }
    }

    public synchronized void setMonitoring(boolean monitor) {
        monitoring = monitor;
        if (monitor) {
            registerClipListener();
        } else {
            unregisterClipListener();
        }
    }

    /**
     * Writes the text to the system clipboard; the clip listener then records it like any copy.
     */
    public void copyToClipboard(String text) {
        if (clipboardManager == null || TextUtils.isEmpty(text)) {
            return;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public synchronized boolean isIgnored(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (TextUtils.isEmpty(ignoredText)) {
            return false;
        }
        // Both sides are trimmed, so " x " matches an ignored "x".
        return TextUtils.equals(ignoredText, text.trim());
    }

    /**
     * Receives the newest history item, or "" when the history becomes empty. It is called while
     * the manager's lock is held, on the thread that changed the history.
     */
    public interface HistoryListener {
        void onTextChanged(String changeText);
    }
}
