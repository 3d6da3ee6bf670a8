package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list spacing after a run of header rows: the first headerCount items sit flush, and
 * every item from there on is set the spacing below its predecessor.
 */
public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int headerCount;

    public LinearSpacingDecoration(int spacingDp, Context context, int headerCount) {
        spacing = Spans.dpToPx(context, spacingDp);
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) >= headerCount ? spacing : 0, 0, 0);
    }
}
