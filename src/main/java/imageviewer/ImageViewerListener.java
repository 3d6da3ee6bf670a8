/*
 * Callbacks for drag movement at a position and for dismissal.
 */
package imageviewer;

public abstract interface ImageViewerListener {
    void onDrag(int pos, float moveX, float moveY);

    void onDismiss();
}
