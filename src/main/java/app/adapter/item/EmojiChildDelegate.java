/*
 * Shows one emoji thumbnail in a grid and reports presses and releases on it to an optional
 * TouchListener. Down events carry the image view, the bound position and the original image URL.
 * What a press does, such as a preview, is left to whoever sets the listener.
 */
package app.adapter.item;

import android.view.MotionEvent;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewEmojiBinding;
import com.ralvera.lib_common.data.emoji_detail.EmojiThumbData;

import app.media.ImageLoader;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class EmojiChildDelegate implements AdapterDelegate {
    TouchListener touchListener;

    @Override
    public boolean accepts(Object item, int position) {
        if (item instanceof EmojiThumbData) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_emoji_child;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        EmojiThumbData data = (EmojiThumbData) item;
        ItemViewEmojiBinding binding = ItemViewEmojiBinding.bind(viewHolder.getItemView());
        ImageLoader.loadWithPlaceholder(data.getThumb(), binding.image, R.mipmap.icon_image_place_holder);
        binding.image.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_DOWN must return true so the view keeps receiving the later UP or
                        // CANCEL of the same gesture; returning false here would lose the release.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (touchListener != null) {
                                // position is the value captured at bind time, so it is the item's
                                // position when the row was last bound.
                                touchListener.onTouchDown(binding.image, position, data.getThumb_original());
                            }
                            return true; // 消费事件
                        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                                event.getAction() == MotionEvent.ACTION_CANCEL) {
                            if (touchListener != null) {
                                touchListener.onTouchUp();
                            }
                            return true; // 消费事件
                        }
                        // Move and all other actions fall through here unconsumed.
                        return false; // 其他事件不消费
                    }
                });

    }

    /**
     * 设置触摸监听器
     */
    public void setTouchListener(TouchListener listener) {
        // The touch handler reads this field at event time, so a listener set after binding is
        // still used.
        this.touchListener = listener;
    }

    public interface TouchListener {

        void onTouchDown(View view, int position, String imageUrl);

        void onTouchUp();
    }
}
