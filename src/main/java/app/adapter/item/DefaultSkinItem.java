/*
 * Shows the built-in default skin as a fixed-image tile, and a tap on it opens the default skin
 * screen. Only the exact string "default" is claimed, so this tile can sit beside other theme
 * rows.
 */
package app.adapter.item;

import android.content.Intent;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.DefaultSkinActivity;
import com.ralvera.ime.databinding.ItemViewThemeBinding;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class DefaultSkinItem implements AdapterDelegate {


    @Override
    public boolean accepts(Object data, int position) {
        // Any other string is left for other delegates.
        return data instanceof String && "default".equals(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_theme;
    }

    @Override
    public void bind(ItemViewHolder holder, Object data, int position) {
        ItemViewThemeBinding binding = ItemViewThemeBinding.bind(holder.getItemView());

        binding.image.setImageResource(R.mipmap.img_default_skin);

        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), DefaultSkinActivity.class);
            v.getContext().startActivity(intent);
        });
    }
}
