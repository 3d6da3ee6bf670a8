/*
 * Shows one search keyword as a colored tag and passes its text to the listener on a tap. The card
 * and text colors are set again on every bind, so recycled views always carry the hot tag colors.
 * Subclasses choose their rows by overriding matchesKeyword.
 */
package app.adapter.item;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewSearchKeywordBinding;

import callback.BoolCallback;

import compat.ColorUtils;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class SearchKeywordItem implements AdapterDelegate {

     BoolCallback<String> listener;

    public SearchKeywordItem(BoolCallback<String> listener) {
        this.listener = listener;
    }

    /**
     * Returns true for every string row by default.
     */
    public boolean matchesKeyword(String data, int position) {
        return true;
    }

    /**
     * 继承类可以在这里传入要处理展示的类型
     */
    @Override
    public boolean accepts(Object data, int position) {
        return matchesKeyword((String) data, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_search_keyword;
    }


    @Override
    public void bind(ItemViewHolder holder, Object data, int position) {
        bindKeyword(holder, (String) data, position);
    }

    public void bindKeyword(ItemViewHolder holder, String item, int position) {
        ItemViewSearchKeywordBinding binding = ItemViewSearchKeywordBinding.bind(holder.getItemView());

        binding.tvKeyword.setText(item);
        // The listener is replaced on each bind, so it holds the keyword shown now and not the one
        // from an earlier row that used this view.
        binding.getRoot().setOnClickListener(( (v) -> {
            listener.invoke(item);
        }));

        binding.getRoot().setCardBackgroundColor(ColorUtils.getColor(holder.getItemView().getContext(), R.color.search_keyword_hot_tag_bg));
        binding.tvKeyword.setTextColor(
                ColorUtils.getColor(holder.getItemView().getContext(), R.color.search_keyword_hot_tag_text)
        );

    }
}
