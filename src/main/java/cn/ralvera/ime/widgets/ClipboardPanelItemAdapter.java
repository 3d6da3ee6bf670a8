/*
 * Turns a list of strings into clipboard item views; tapping an item commits its full text through
 * the input service. setService captures the skin's grid item background and text color, which
 * each view holder copies once when it is created. For this reason, setService must be called
 * before the RecyclerView creates any holders.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.skin.Skin;

import com.ralvera.ime.Emoji.view.UIText;
import com.ralvera.ime.R;

import java.util.List;

public class ClipboardPanelItemAdapter extends RecyclerView.Adapter<ClipboardPanelItemAdapter.ClipboardPanelViewHolder> {
    private List<String> data;
    protected NurIME mService;
    private Drawable bg;
    private int textColor;
    private Context mContext;
    /**
     * Keeps the caller's list rather than a copy, so the owner's changes appear after
     * notifyDataSetChanged.
     */
    public ClipboardPanelItemAdapter(List<String> data, Context context){
        this.data = data;
        mContext = context;
    }

    public void setService(NurIME service) {
        mService = service;
        Skin skin = mService.currentSkin();
        if(skin != null)  {
            // Without a skin, bg stays null and textColor stays 0.
            bg = skin.getGlobalGridItemBg(true);
            textColor = skin.global.textColor[Environment.nightMode];
        }
    }

    @Override
    public ClipboardPanelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clipboard_layout_item, parent, false);

        ClipboardPanelViewHolder holder = new ClipboardPanelViewHolder(view, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClipboardPanelViewHolder holder, int position) {
        holder.setValue(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ClipboardPanelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ClipboardPanelItemAdapter adapter;
        private UIText textV;
        private String value;

        public ClipboardPanelViewHolder(View view, ClipboardPanelItemAdapter adapter) {
            super(view);
            this.adapter = adapter;
            textV = view.findViewById(R.id.item_text);
            // Styling is applied once per holder when it is created, not on each bind.
            view.setBackground(adapter.bg);
            textV.setTextColor(adapter.textColor);
            view.setOnClickListener(this);
        }

        public void setValue(String str) {
            this.value = str;
            // Long entries are shortened for display. For example, a 300-character entry shows its
            // first 250 characters followed by "...".
            String text = value.length() > 250 ? (value.substring(0, 250) + "...") : value;
            textV.setText(text);
        }

        @Override
        public void onClick(View v) {
            // Commits the full stored value, not the shortened display text.
            adapter.mService.commitResultText(value);
        }
    }
}
