/*
 * Lays out symbol strings as centered, clickable text cells; a tap commits the symbol to the input
 * service and records it in the panel's recently used list. Colors and the cell background are
 * read from the current skin once, in the constructor. Each cell stores its position as its tag so
 * the click handler can find the string in data.
 */
package cn.ralvera.ime.adapters;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;
import cn.ralvera.ime.widgets.SpecialSymbolPanel;

import com.ralvera.ime.R;

import java.util.List;

//符号表
public class SpecialSymbolGridAdapter extends BaseAdapter implements View.OnClickListener {
    private List<String> data;
    private NurIME mService;
    private Drawable bg;
    private int color;
    private int boardColor;
    private SpecialSymbolPanel panel;

    public SpecialSymbolGridAdapter(SpecialSymbolPanel panel, List<String> data, NurIME service) {
        this.data = data;
        this.mService = service;
        this.panel = panel;
        // Without a service or a skin, color stays 0 and bg stays null, and every cell is bound
        // with those values.
        if (mService != null && mService.currentSkin() != null) {
            Skin skin = mService.currentSkin();
            color = skin.global.textColor[Environment.nightMode];
            bg = skin.getGlobalGridItemBg(true);
            boardColor = skin.global.boardBgColor[Environment.nightMode];
        }
    }

    /**
     * Only swaps the list; cells already shown keep their old text until the grid rebinds them.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView tv;
        if (view == null) {
            tv = new MyTextView(viewGroup.getContext());
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tv.setGravity(Gravity.CENTER);
            tv.setClickable(true);
            tv.setTypeface(App.DEFAULT_LATIN_CHAR_FONT);
            tv.setBackgroundResource(R.drawable.gray_border_noround);
            int padding_h = Util.dip2px(viewGroup.getContext(), 9.9f);
            int padding_v = Util.dip2px(viewGroup.getContext(), 9.9f);
            tv.setPadding(padding_h, padding_v, padding_h, padding_v);
            tv.setOnClickListener(this);
        } else {
            // Every cell this adapter creates is a MyTextView, so a recycled view can be cast back
            // to one.
            tv = (MyTextView) view;
        }
        tv.setTag(i);
        tv.setText(data.get(i));
        tv.setTextColor(color);
        tv.setBackground(bg);
        return tv;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }

        // The tag is the position from the latest bind, so it indexes the current data list.
        int position = (int) view.getTag();
        String text = data.get(position);
        mService.hideOverlay().commitResultText(text);
        panel.addLastUsed(text);
    }
}
