/*
 * Shows one downloadable emoji from a home feed item, with a download button and a progress bar
 * chosen from a shared state map keyed by item id. The owner supplies that map through
 * setDownloadStates and supplies a DownloadListener. It is expected to update the map and rebind
 * rows as downloads progress, since this delegate only reads the map. A tap on the button reaches
 * the listener only while the item has no state or a failed state.
 */
package app.adapter.item;

import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewEmojiSingleBinding;
import com.ralvera.lib_common.data.home.HomeItemData;

import java.util.HashMap;

import app.media.ImageLoader;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class EmojiSingleDelegate implements AdapterDelegate {

    // 下载列表状态管理
    private HashMap downloadStates = new HashMap<>();//0：加载中，1：已下载完成，-1：下载失败
    private DownloadListener downloadListener;

    @Override
    public boolean accepts(Object item, int position) {
        return accepts((HomeItemData) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_emoji_single;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindEmoji(viewHolder, (HomeItemData) item, position);
    }

    public void bindEmoji(ItemViewHolder viewHolder, HomeItemData item, int position) {
        ItemViewEmojiSingleBinding binding = ItemViewEmojiSingleBinding.bind(viewHolder.getItemView());
        ImageLoader.loadWithPlaceholder(item.getThumb() + "", binding.image, R.mipmap.icon_image_place_holder);
        
        // 设置下载状态
        Integer state = (Integer) downloadStates.get(item.getId());
        // The map is looked up with item.getId(), so the owner must store states under keys of
        // that same type; a key stored under a different boxed type is not found, and the row
        // shows the default state.
        if (state != null) {
            // A value other than 0, 1 or -1 matches no branch and leaves the views as the recycled
            // row last had them.
            if (state == 0) {
                // 加载中：显示进度条，隐藏下载按钮
                binding.downBtn.setVisibility(View.GONE);
                binding.progress.setVisibility(View.VISIBLE);
            } else if (state == 1) {
                // 下载完成：隐藏下载按钮和进度条
                binding.downBtn.setVisibility(View.GONE);
                binding.progress.setVisibility(View.GONE);
            } else if (state == -1) {
                // 下载失败：显示下载按钮，隐藏进度条
                binding.downBtn.setImageResource(R.mipmap.ic_emoji_down);
                binding.downBtn.setVisibility(View.VISIBLE);
                binding.progress.setVisibility(View.GONE);
            }
        } else {
            // 默认状态：显示下载按钮
            binding.downBtn.setImageResource(R.mipmap.ic_emoji_down);
            binding.downBtn.setVisibility(View.VISIBLE);
            binding.progress.setVisibility(View.GONE);
        }
        
        // 设置下载按钮点击事件
        binding.downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at click time rather than captured at bind, so an item
                // already loading (0) or finished (1) does not start a second download.
                Integer currentState = (Integer) downloadStates.get(item.getId());
                if (currentState == null || currentState == -1) {
                    // 未下载或下载失败，开始下载
                    if (downloadListener != null) {
                        // position is the bind-time value captured by this listener.
                        downloadListener.onDownload(position, item);
                    }
                }
            }
        });
    }

    public boolean accepts(HomeItemData item, int position) {
        // Unlike EmojiDelegate, the list type is not checked, so any "emoji_grid" item comes here.
        return item.getItem_type().equals("emoji_grid");
    }

    /**
     * 设置下载状态
     */
    public void setDownloadStates(HashMap downloadStates) {
        // Stores the owner's map reference itself, so later changes the owner makes to that map
        // are seen at the next bind or click.
        this.downloadStates = downloadStates;
    }

    /**
     * 设置下载监听器
     */
    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * 下载事件监听器
     */
    public interface DownloadListener {
        void onDownload(int position, HomeItemData item);
    }
}
