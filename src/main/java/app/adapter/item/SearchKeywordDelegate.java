/*
 * Lists search keywords as tappable rows; a tap passes the keyword string to the listener given to
 * the constructor.
 */
package app.adapter.item;

import android.view.View;

import com.ralvera.ime.R;

import callback.BoolCallback;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class SearchKeywordDelegate implements AdapterDelegate {

    BoolCallback<String> keywordListener;

    public SearchKeywordDelegate(BoolCallback<String> keywordListener){
        this.keywordListener =keywordListener;
    }
    @Override
    public boolean accepts(Object item, int position) {
        // A non-String item throws at this cast, and the typed overload returns true, so this
        // delegate claims every String.
        return accepts((String) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_search_keyword;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindKeyword(viewHolder, (String) item, position);
    }

    public void bindKeyword(ItemViewHolder viewHolder, String keyword, int position) {
        viewHolder.setText(R.id.tv_keyword,keyword);

        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so the constructor's listener must be non-null
                // whenever rows can be tapped.
                keywordListener.invoke(keyword);
            }
        });
    }

    public boolean accepts(String item, int position) {
        return true;
    }
}
