/*
 * Shows the app-wide clipboard history in a keyboard overlay, as a two-column vertical staggered
 * grid. Each onShow builds a new adapter over the panel's own list and gives it the service so it
 * can capture skin colors. It then copies App.clipboardRecords into that list and notifies the
 * adapter.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.ralvera.ime.app.App;

import com.ralvera.ime.R;

import java.util.LinkedList;
import java.util.List;

public class ClipboardPanel extends SkbBaseOverlay {
    private List<String> clipboardRecords;

    private RecyclerView contentListPanel;
    private ClipboardPanelItemAdapter adapter;

    public ClipboardPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        previousOverlayId = 2;
        // Passing this as the root attaches the inflated layout to the panel.
        contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_clipboard_panel_layout, this);
        contentListPanel = findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        contentListPanel.setLayoutManager(staggeredGridLayoutManager);

        clipboardRecords = new LinkedList<>();
    }

    @Override
    public boolean onShow() {
        boolean result = super.onShow();

        // setService has to run before the refresh lays out items, because view holders read the
        // adapter's background and text color when they are created.
        adapter = new ClipboardPanelItemAdapter(clipboardRecords, mContext);
        contentListPanel.setAdapter(adapter);
        adapter.setService(mService);

        refreshClipboardItems();
        return result;
    }

    private void refreshClipboardItems() {
        mService.currentSkin();

        // The list is cleared and refilled instead of replaced because the adapter holds a
        // reference to this same list.
        clipboardRecords.clear();

        clipboardRecords.addAll(App.clipboardRecords);
        adapter.notifyDataSetChanged();
    }
}
