package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds half the spacing on the sides where an item touches the list's outer edge (the first and
 * last column, and the top of the first row). Used with {@link GridSpacingDecoration}, the outer
 * margin then equals the gap between items.
 */
public class EdgeItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public EdgeItemDecoration(int spacingDp, Context context) {
        halfSpacing = Spans.dpToPx(context, spacingDp) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = Spans.spanCount(parent);
        int spanIndex = Spans.spanIndex(view);
        int start = spanIndex == 0 ? halfSpacing : 0;
        int end = spanIndex + Spans.spanSize(view, parent) >= spanCount ? halfSpacing : 0;
        if (Spans.isRtl(parent)) {
            outRect.left = end;
            outRect.right = start;
        } else {
            outRect.left = start;
            outRect.right = end;
        }
        outRect.top = Spans.isFirstRow(view, parent) ? halfSpacing : 0;
    }
}
