/*
 * Shows an ad entry as a full-width banner in a recycler list. accepts claims any AdsInfo, and
 * bind sets the span, the click action and the image. A tap sends the ad's action value on as a
 * deep link. The picture uses the dark thumbnail only when the theme is dark and that thumbnail is
 * not empty.
 */
package app.adapter.item;

import android.text.TextUtils;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewHorizontalAdBinding;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.lib_common.data.ads.AdsInfo;

import app.media.ImageLoader;
import app.settings2.ThemeManager;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class AdItem implements AdapterDelegate {


    @Override
    public boolean accepts(Object data, int position) {
        return data instanceof AdsInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_horizontal_ad;
    }

    @Override
    public void bind(ItemViewHolder holder, Object data, int position) {
        AdsInfo item = (AdsInfo) data;
        ItemViewHorizontalAdBinding binding = ItemViewHorizontalAdBinding.bind(holder.getItemView());

        // 设置 StaggeredGridLayoutManager 的 span size
        android.view.ViewGroup.LayoutParams lp = holder.getItemView().getLayoutParams();
        // Only a staggered grid gives LayoutParams of this type. With any other layout manager
        // this step is skipped, and the banner keeps whatever width that manager gives it.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }

        binding.getRoot().setOnClickListener(v -> {

            // A null or empty action value makes the tap do nothing, so no empty link is
            // dispatched.
            if (!TextUtils.isEmpty(item.getAction_value())) {
                DeepLinkHandler.dispatchLink(binding.getRoot().getContext(), item.getAction_value());
            }
        });

        ImageLoader.loadImageFromView(
                ThemeManager.getInstance(binding.image.getContext()).isDarkMode() && !TextUtils.isEmpty(item.getThumb_dark()) ?
                        item.getThumb_dark() : item.getThumb()
                , binding.image);
    }
}
