/*
 * Renders an article block of type "title" by putting its value into the title text view; a null
 * or different type is not matched.
 */
package app.adapter.item;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.article.ArticleTypeData;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class TitleArticleDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        // Casts every item to ArticleTypeData, so other item types throw instead of being
        // declined.
        return accepts((ArticleTypeData) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_article_type_title;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindTitle(viewHolder, (ArticleTypeData) item, position);
    }

    public void bindTitle(ItemViewHolder viewHolder, ArticleTypeData item, int position) {
        viewHolder.setText(R.id.title, item.getValue());
    }

    public boolean accepts(ArticleTypeData item, int position) {
        return "title".equals(item.getType());
    }
}
