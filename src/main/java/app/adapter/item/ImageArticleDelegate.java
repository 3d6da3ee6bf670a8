/*
 * Renders an article content block of type "image": it loads the block's value as an image URL
 * with a placeholder, and opens an image viewer for that URL when tapped.
 */
package app.adapter.item;

import android.widget.ImageView;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.article.ArticleTypeData;

import app.media.ImageLoader;

import com.ralvera.ime.util.ImageViewerUtils;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class ImageArticleDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        // Casts every item to ArticleTypeData, so this delegate suits only lists made up entirely
        // of article blocks.
        return accepts((ArticleTypeData) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_article_type_image;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindImage(viewHolder, (ArticleTypeData) item, position);
    }

    public void bindImage(ItemViewHolder viewHolder, ArticleTypeData item, int position) {
        final ImageView view = (ImageView) viewHolder.findView(R.id.image);
        ImageLoader.loadWithPlaceholder(item.getValue(), view, R.mipmap.icon_image_place_holder);
        view.setOnClickListener(v -> ImageViewerUtils.showImageUrl(v.getContext(), view, item.getValue()));
    }

    public boolean accepts(ArticleTypeData item, int position) {
        // Putting the constant first makes a null type simply not match.
        return "image".equals(item.getType());
    }
}
