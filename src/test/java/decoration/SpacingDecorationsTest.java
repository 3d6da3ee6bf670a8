package decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "mdpi")
public class SpacingDecorationsTest {

    private RecyclerView laidOutGrid(int spanCount, int itemCount) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return itemCount;
            }
        });
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 1000);
        return recyclerView;
    }

    private Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView parent, int position) {
        Rect rect = new Rect();
        View child = parent.getLayoutManager().findViewByPosition(position);
        decoration.getItemOffsets(rect, child, parent, new RecyclerView.State());
        return rect;
    }

    @Test
    public void spacingDecorationSplitsGapsEvenlyAndMirrorsForRtl() {
        RecyclerView grid = laidOutGrid(3, 6);
        SpacingDecoration ltr = new SpacingDecoration(30, false);
        assertEquals(new Rect(0, 0, 20, 0), offsets(ltr, grid, 0));
        assertEquals(new Rect(10, 0, 10, 0), offsets(ltr, grid, 1));
        assertEquals(new Rect(20, 0, 0, 0), offsets(ltr, grid, 2));
        assertEquals(new Rect(0, 30, 20, 0), offsets(ltr, grid, 3));

        SpacingDecoration rtl = new SpacingDecoration(30, true);
        assertEquals(new Rect(20, 0, 0, 0), offsets(rtl, grid, 0));
    }

    @Test
    public void gridAndEdgeDecorationsGiveEqualOuterAndInnerGaps() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = laidOutGrid(2, 4);
        GridSpacingDecoration inner = new GridSpacingDecoration(12, context);
        EdgeItemDecoration edge = new EdgeItemDecoration(12, context);

        assertEquals(new Rect(6, 6, 6, 6), offsets(inner, grid, 3));
        assertEquals(new Rect(6, 6, 0, 0), offsets(edge, grid, 0));
        assertEquals(new Rect(0, 6, 6, 0), offsets(edge, grid, 1));
        assertEquals(new Rect(6, 0, 0, 0), offsets(edge, grid, 2));
    }

    @Test
    public void listSpacingPutsTheGapAboveEveryItemButTheFirst() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = laidOutGrid(1, 3);
        SpacingItemDecoration spacing = new SpacingItemDecoration(20, context);
        assertEquals(new Rect(0, 0, 0, 0), offsets(spacing, list, 0));
        assertEquals(new Rect(0, 20, 0, 0), offsets(spacing, list, 2));
    }
}
