/*
 * Shows a theme tile for home entries whose list type is "widget", "video_down" or "elan". The
 * thumbnail loads through Glide, with one placeholder image used for both loading and error. When
 * the picture arrives, the view's height is set to match the picture's aspect ratio. A tap sends
 * the entry's action value on as a deep link.
 */
package app.adapter.item;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewThemeBinding;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.lib_common.data.home.HomeItemData;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class ThemeItem implements AdapterDelegate {

    @Override
    public boolean accepts(Object data, int position) {
        // Other data types, and list types outside these three, return false so another delegate
        // can take the row.
        if (data instanceof HomeItemData) {
            HomeItemData themeItemData = (HomeItemData) data;
            return "widget".equals(themeItemData.getList_type()) ||
                    "video_down".equals(themeItemData.getList_type()) ||
                    "elan".equals(themeItemData.getList_type());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_theme;
    }

    @Override
    public void bind(ItemViewHolder holder, Object data, int position) {
        HomeItemData item = (HomeItemData) data;
        ItemViewThemeBinding binding = ItemViewThemeBinding.bind(holder.getItemView());
        binding.getRoot().setOnClickListener(v -> {
            DeepLinkHandler.dispatchLink(binding.getRoot().getContext(), item.getAction_value());
        });

        String imageUrl = item.getThumb();
        com.bumptech.glide.Glide.with(binding.image.getContext()).load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_image_place_holder)
                        .error(R.mipmap.icon_image_place_holder))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Keep the image's aspect ratio at the view's current width
                        Drawable d = (Drawable) resource;
                        // w is width divided by height, and the new height is the view's current
                        // width divided by w. Example: a 400 by 200 picture gives w = 2, so a view
                        // 300 px wide gets a height of 150.
                        float w = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
                        ViewGroup.LayoutParams layoutParams = binding.image.getLayoutParams();
                        layoutParams.height = (int) (binding.image.getWidth() / w);

                        binding.image.setLayoutParams(layoutParams);
                        // Returning false lets Glide still place the drawable into the view after
                        // the resize.
                        return false;
                    }
                })
                .into(binding.image);
    }
}
