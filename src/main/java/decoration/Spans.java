/*
 * Static helpers called from the decorations' getItemOffsets. They read the RecyclerView's layout
 * manager and each child's layout params; a layout manager other than the two grid kinds gives one
 * column, start index 0 and size 1.
 */
package decoration;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Column facts of a row in a grid or staggered grid, shared by the decorations. A plain list
 * counts as one column.
 */
final class Spans {

    private Spans() {
    }

    /**
     * Scales by the display density and rounds: at density 2.0, 8 dp becomes 16 px.
     */
    static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Any other layout manager, or none at all, counts as a single column.
     */
    static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    /** First column the view takes, counted from the start edge. */
    static int spanIndex(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // A full-span staggered item is counted as starting at column 0.
            return p.isFullSpan() ? 0 : p.getSpanIndex();
        }
        return 0;
    }

    /** Number of columns the view takes. */
    static int spanSize(View view, RecyclerView parent) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) lp).getSpanSize();
        }
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) {
            // A full-span staggered item covers every column, so callers find it ends at the last
            // column.
            return spanCount(parent);
        }
        return 1;
    }

    /** Whether the view sits in the first row of the list. */
    static boolean isFirstRow(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // The span size lookup gives the row (span group) index, so wide items are counted
            // correctly: with 3 spans and a first item of size 3, position 1 is already in row 1.
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        }
        // Other managers assume the first spanCount positions fill the first row; a view with no
        // adapter position (-1) is never in it.
        return position >= 0 && position < spanCount(parent);
    }

    static boolean isRtl(RecyclerView parent) {
        // Callers swap the left and right offsets when this is true.
        return parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
