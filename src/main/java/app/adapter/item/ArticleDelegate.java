/*
 * Shows an article's title as a list row and, on tap, opens ArticleDetailActivity with the article
 * id passed as a string extra named "id".
 */
package app.adapter.item;

import android.content.Intent;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.ArticleDetailActivity;
import com.ralvera.lib_common.data.article.ArticleItemData;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class ArticleDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        // Declines every other item type, including null, so the adapter can try other delegates.
        return item instanceof ArticleItemData;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_article;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        final ArticleItemData currentArticle = (ArticleItemData) item;

        viewHolder.setText(R.id.text, currentArticle.getTitle());
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                // Concatenating with "" turns the id into a String whatever its declared type,
                // e.g. 42 becomes "42".
                intent.putExtra("id", currentArticle.getId() + "");
                v.getContext().startActivity(intent);
            }
        });
    }
}
