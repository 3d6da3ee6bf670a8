/*
 * Shows a list of strings in a list view with the list_item layout, writing each entry into its
 * tv_info text view and reusing rows through a ViewHolder kept in the row tag.
 */
package cn.ralvera.ime.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvera.ime.R;

import java.util.ArrayList;

public class HistoryDataListViewAdapter extends BaseAdapter {
    private ArrayList<String> list = new ArrayList<String>();
    private Context context;

    public HistoryDataListViewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        // Stores the caller's list in place of the empty list from the field initializer, so edits
        // the caller makes later are read here.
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
        // Ids equal positions, so an entry's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item, null);
            vh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_info.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_info;
    }
}
