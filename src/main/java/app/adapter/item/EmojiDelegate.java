/*
 * Shows an emoji pack thumbnail from a home feed item and opens EmojiDetailActivity with the item
 * id on tap. It claims only items whose list type is "emoji" and whose item type is "emoji_list".
 */
package app.adapter.item;

import android.content.Intent;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.EmojiDetailActivity;
import com.ralvera.ime.databinding.ItemViewEmojiBinding;
import com.ralvera.lib_common.data.home.HomeItemData;

import app.media.ImageLoader;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class EmojiDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        // Casts every item to HomeItemData, so other item types throw rather than being declined.
        return accepts((HomeItemData) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_emoji;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindEmoji(viewHolder, (HomeItemData) item, position);
    }

    public void bindEmoji(ItemViewHolder viewHolder, HomeItemData item, int position) {
        final ItemViewEmojiBinding binding = ItemViewEmojiBinding.bind(viewHolder.getItemView());
        // Appending "" turns a null thumb into the text "null" before loading.
        ImageLoader.loadWithPlaceholder(item.getThumb() + "", binding.image, R.mipmap.icon_image_place_holder);
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), EmojiDetailActivity.class);
            intent.putExtra("id", item.getId());
            v.getContext().startActivity(intent);
        });
    }

    public boolean accepts(HomeItemData item, int position) {
        // equals is called on the getters' results, so a null list type or item type throws
        // NullPointerException.
        return item.getList_type().equals("emoji") && item.getItem_type().equals("emoji_list");
    }
}
