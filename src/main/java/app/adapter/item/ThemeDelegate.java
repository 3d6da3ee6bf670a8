/*
 * Shows a skin item from the home feed as an image whose height follows the picture's aspect
 * ratio, and opens SkinDetailActivity with the item id on tap. Heights are kept in the shared
 * ImageHeightCache, keyed by thumb URL. The first bind of a URL sets a 150dp default and computes
 * and caches the real height once Glide delivers the image. Later binds apply the cached height at
 * once, so rows keep a steady size while scrolling.
 */
package app.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.SkinDetailActivity;
import com.ralvera.ime.databinding.ItemViewThemeBinding;
import com.ralvera.lib_common.data.home.HomeItemData;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import app.media.DimenUtils;

import com.ralvera.ime.util.ImageHeightCache;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class ThemeDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        // Checks the type before casting, so other item types are declined rather than cast.
        return item instanceof HomeItemData && "skin".equals(((HomeItemData) item).getList_type());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_theme;
    }

    @Override
    public void bind(final ItemViewHolder viewHolder, Object item, int position) {
        final HomeItemData currentItem = (HomeItemData) item;
        
        ItemViewThemeBinding binding = ItemViewThemeBinding.bind(viewHolder.getItemView());
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), SkinDetailActivity.class);
            intent.putExtra("id", currentItem.getId());
            v.getContext().startActivity(intent);
        });
        
        // 使用缓存的图片高度
        String imageUrl = currentItem.getThumb();
        Context context = viewHolder.getItemView().getContext();
        ImageHeightCache cache = ImageHeightCache.getInstance();
        Integer cachedHeight = cache.getHeight(imageUrl);
        
        // Both branches set the height because a recycled view may still carry another image's
        // height.
        if (cachedHeight != null) {
            // 使用缓存高度
            binding.image.getLayoutParams().height = cachedHeight;
            binding.image.requestLayout();
        } else {
            // 首次加载，使用默认高度
            int defaultHeight = DimenUtils.dpToPx(context, 150.0F); // 默认150dp
            binding.image.getLayoutParams().height = defaultHeight;
            binding.image.requestLayout();
        }
        
        RequestBuilder<Drawable> rb = Glide.with(context).load(imageUrl);
        if (cachedHeight == null) {
            // 只在没有缓存时计算高度
            rb = rb.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    int imageWidth = drawable.getIntrinsicWidth();
                    int imageHeight = drawable.getIntrinsicHeight();
                    // Scales the natural height to the view's current width, e.g. a 600x900 image
                    // in a 400px-wide view gives 400 * 900 / 600 = 600px; multiplying before
                    // dividing keeps integer precision.
                    int calculatedHeight = binding.image.getWidth() * imageHeight / imageWidth;
                    binding.image.getLayoutParams().height = calculatedHeight;
                    binding.image.requestLayout();
                    
                    // 缓存计算得到的高度
                    ImageHeightCache.getInstance().putHeight(imageUrl, calculatedHeight);
                    // Returning false lets Glide still place the drawable into the view.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Nothing is cached on failure, so the next bind of this URL tries again;
                    // returning false lets Glide show the error drawable.
                    return false;
                }
            });
        }
        
        // The placeholder and the error drawable are the same image.
        rb.placeholder(R.mipmap.icon_image_place_holder).error(R.mipmap.icon_image_place_holder).into(binding.image);
    }
}
