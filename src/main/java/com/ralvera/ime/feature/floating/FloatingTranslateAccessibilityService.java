/*
 * Finds the on-screen text under a given rectangle by walking the active window's accessibility
 * node tree, and hands it to the floating bubble service. requestCapture queues the rectangle on a
 * static main-looper handler that exists only between onServiceConnected and onDestroy. That
 * handler runs findTextAt on the main thread and passes the result, possibly null, to
 * FloatingTranslateOverlayService.deliverCapturedText. collectText flattens the tree depth-first
 * into a list of TextNode, and findTextAt picks the intersecting entry with the least area.
 */
package com.ralvera.ime.feature.floating;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

public class FloatingTranslateAccessibilityService extends AccessibilityService {

    private static Handler handler;
    private static boolean connected;

    /**
     * Returns false while no handler exists, so the caller can report that capture is unavailable.
     * Otherwise it queues the rect and returns true before any text has been found.
     */
    public static boolean requestCapture(Rect rect) {
        if (handler == null) {
            return false;
        }
        Message message = Message.obtain();
        message.obj = rect;
        handler.sendMessage(message);
        return true;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected void onServiceConnected() {
        connected = true;
        // The handler is static so that requestCapture can reach it without a service instance,
        // and it is bound to the main looper so node lookups run on the main thread.
        handler = new Handler(Looper.getMainLooper(), message -> {
            Rect rect = (Rect) message.obj;
            // Null is passed on when nothing matched; the overlay treats null or empty text as "No
            // text found".
            FloatingTranslateOverlayService.deliverCapturedText(findTextAt(rect));
            return true;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connected = false;
        // Clearing the handler makes later requestCapture calls return false.
        handler = null;
    }

    // Returns the text of the smallest node whose bounds intersect the given rect.
    private String findTextAt(Rect anchorRect) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return null;
        }
        List<TextNode> nodes = new ArrayList<>();
        collectText(root, nodes);
        // The root is recycled only after the walk, because every child was fetched through it.
        root.recycle();

        TextNode best = null;
        for (TextNode node : nodes) {
            if (Rect.intersects(node.bounds, anchorRect)) {
                // The strict less-than keeps the earlier node on a tie. A parent is collected
                // before its children, so a 100x40 parent and a 100x40 child with text both
                // intersecting yield the parent's text.
                if (best == null || area(node.bounds) < area(best.bounds)) {
                    best = node;
                }
            }
        }
        return best == null ? null : best.text;
    }

    private void collectText(AccessibilityNodeInfo node, List<TextNode> nodes) {
        if (node == null) {
            return;
        }
        CharSequence text = node.getText();
        if (TextUtils.isEmpty(text)) {
            // Nodes without text fall back to their content description.
            text = node.getContentDescription();
        }
        if (!TextUtils.isEmpty(text)) {
            Rect bounds = new Rect();
            node.getBoundsInScreen(bounds);
            // Nodes with zero width or height are skipped, so they never take part in the area
            // comparison.
            if (!bounds.isEmpty()) {
                nodes.add(new TextNode(text.toString().trim(), bounds));
            }
        }
        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                collectText(child, nodes);
                // Each child is recycled once its subtree is walked; TextNode keeps its own Rect
                // and String, so it stays usable afterwards.
                child.recycle();
            }
        }
    }

    private int area(Rect rect) {
        return Math.max(1, rect.width()) * Math.max(1, rect.height());
    }

    private static class TextNode {
        private final String text;
        private final Rect bounds;

        private TextNode(String text, Rect bounds) {
            this.text = text;
            this.bounds = bounds;
        }
    }
}
