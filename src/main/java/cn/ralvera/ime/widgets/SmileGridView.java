/*
 * A GridView that shows one page of smiles, with column width and spacing taken from dimension
 * resources. init builds an adapter for pack smiles and initBySolo builds one for image files. The
 * padding and size setters pass their values to that adapter, so they must be called only after
 * one of the init methods has run.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.widget.GridView;

import cn.ralvera.ime.adapters.BaseSmileAdapter;
import cn.ralvera.ime.adapters.SmileGridAdapter;
import cn.ralvera.ime.adapters.SoloSmileGridAdapter;
import cn.ralvera.ime.emoji.Smile;

import com.ralvera.ime.R;

import java.io.File;
import java.util.List;

public class SmileGridView extends GridView {
    protected BaseSmileAdapter smileGridAdapter;

    public SmileGridView(Context context) {
        super(context);
        Resources resources = getResources();
        int columnWidth = resources.getDimensionPixelSize(R.dimen.emoji_grid_view_column_width);
        int spacing = resources.getDimensionPixelSize(R.dimen.emoji_grid_view_spacing);
        // A column count of -1 is GridView's auto-fit value: the number of columns follows from
        // the fixed column width and the view width.
        setColumnProps(-1, columnWidth, spacing, spacing);
        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Padding is set equal to the spacing, so the gap at each edge matches the gap between cells.
     * Each method returns this so calls can be chained.
     */
    public SmileGridView setColumnProps(int numColumns, int columnWidth, int horSpacing, int verSpacing){
        setColumnWidth(columnWidth);
        setHorizontalSpacing(horSpacing);
        setVerticalSpacing(verSpacing);
        setPadding(horSpacing, verSpacing, horSpacing, verSpacing);
        setNumColumns(numColumns);
        return this;
    }

    public SmileGridView setGridItemPadding(int horPadding, int verPadding){
        smileGridAdapter.setPadding(horPadding, verPadding);
        return this;
    }

    public SmileGridView setItemHeight(int height){
        smileGridAdapter.setItemHeight(height);
        return this;
    }

    public SmileGridView setItemWidth(int width){
        smileGridAdapter.setItemWidth(width);
        return this;
    }

    /**
     * Replaces any earlier adapter. Clicks on items are passed to the given listener.
     */
    public SmileGridView init(List<Smile> smiles, BaseSmileAdapter.OnSmileClickListener clickListener){
        smileGridAdapter = new SmileGridAdapter(getContext(), smiles, clickListener);
        setAdapter(smileGridAdapter);
        return this;
    }

    public SmileGridView initBySolo(List<File> files, BaseSmileAdapter.OnSmileClickListener clickListener){
        smileGridAdapter = new SoloSmileGridAdapter(getContext(), files, clickListener);
        setAdapter(smileGridAdapter);
        return this;
    }
}
