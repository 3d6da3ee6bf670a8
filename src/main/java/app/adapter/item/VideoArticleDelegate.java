/*
 * Renders an article block of type "player" as a JzvdStd video player, with the block's value used
 * as the video URL. Binding loads a poster from that same value into the player's poster view and
 * sets up the player with an empty title. It also hides the bottom progress bar and registers the
 * player's Wi-Fi listener.
 */
package app.adapter.item;

import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.article.ArticleTypeData;

import app.media.ImageLoader;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class VideoArticleDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        return accepts((ArticleTypeData) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_article_type_video;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindVideo(viewHolder, (ArticleTypeData) item, position);
    }

    public void bindVideo(ItemViewHolder viewHolder, ArticleTypeData item, int position) {
        final JzvdStd jz = (JzvdStd) viewHolder.findView(R.id.jzvdPlayer);

        // The block's single value is used as both the poster source and the video source.
        ImageLoader.loadWithPlaceholder(item.getValue(), jz.posterImageView, R.mipmap.icon_image_place_holder);
        jz.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        jz.setUp(item.getValue(), "", 0);
        // Alpha 0 hides the bar while it stays in the layout.
        jz.bottomProgressBar.setAlpha(0);
        jz.registerWifiListener(jz.getContext());
    }

    public boolean accepts(ArticleTypeData item, int position) {
        return "player".equals(item.getType());
    }
}
