/*
 * Feeds a list of strings to a list view, one search_olddata_item row per entry, and reuses
 * inflated rows through a ViewHolder stored in each row's tag.
 */
package cn.ralvera.ime.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvera.ime.R;

import java.util.ArrayList;

public class HistoryDataAdapter extends BaseAdapter {
    private ArrayList<String> list = new ArrayList<String>();
    private Context context;

    public HistoryDataAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it show once the list view is told
        // to refresh.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.search_olddata_item, null);
            vh.tv = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(vh);
        } else {
            // A recycled row already carries its holder from its first inflation, so findViewById
            // runs once per row.
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv.setText(list.get(position));
        return convertView;
    }

    public class ViewHolder {
        TextView tv;
    }
}
