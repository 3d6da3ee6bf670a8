package pager;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;

import java.util.List;

import app.media.ImageLoader;

/**
 * ViewPager2 的图片页适配器：每页一张按 URL 加载的图片，铺满页面。
 * The list is the caller's; it is read on each bind, so the caller notifies after changing it.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageHolder> {

    private final List<String> urls;

    public ImagePagerAdapter(List<String> urls) {
        this.urls = urls;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // ViewPager2 requires its pages to fill the pager.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ImageLoader.loadWithPlaceholder(urls.get(position), (ImageView) holder.itemView, R.mipmap.icon_image_place_holder);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
