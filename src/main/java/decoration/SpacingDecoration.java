package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the columns and rows of a grid, with no margin at the outer edges. The
 * spacing is in pixels; in a right-to-left grid the first column is on the right.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean rtl;

    public SpacingDecoration(int spacingPx, boolean rtl) {
        this.spacing = spacingPx;
        this.rtl = rtl;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = Spans.spanCount(parent);
        int column = Spans.spanIndex(view);
        int lastColumn = column + Spans.spanSize(view, parent) - 1;
        // Each column gives up the same total width, so all items keep the same size.
        int start = column * spacing / spanCount;
        int end = spacing - (lastColumn + 1) * spacing / spanCount;
        if (rtl) {
            outRect.left = end;
            outRect.right = start;
        } else {
            outRect.left = start;
            outRect.right = end;
        }
        outRect.top = Spans.isFirstRow(view, parent) ? 0 : spacing;
    }
}
