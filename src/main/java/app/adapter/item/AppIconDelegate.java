/*
 * Renders one selectable app icon row in a delegate-based list: bind casts the item to AppIcon and
 * fills in its name and image. A radio mark and the selected text state are shown only when the
 * icon's id equals selectedIconId. Tapping a row hands that AppIcon to the click callback, but the
 * delegate does not change the selection itself. The owner must call setSelectedIconId and rebind
 * rows to move the mark.
 */
package app.adapter.item;

import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemAppIconSelectBinding;
import com.ralvera.lib_common.data.app_icon.AppIcon;

import callback.BoolCallback;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

/**
 * 应用图标选择委托
 */
public class AppIconDelegate implements AdapterDelegate {

    BoolCallback clickListener;
    /**
     * Compared with equals against each bound icon's id; it starts as "icon_0", so that icon shows
     * as selected until setSelectedIconId is called.
     */
    private String selectedIconId = "icon_0"; // 默认选中的图标ID

    public AppIconDelegate(BoolCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean accepts(Object item, int position) {
        // Casts unconditionally, so an item that is not an AppIcon throws ClassCastException here
        // instead of being declined; the typed overload then accepts every icon.
        return accepts((AppIcon) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_app_icon_select;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindIcon(viewHolder, (AppIcon) item, position);
    }

    public void bindIcon(ItemViewHolder viewHolder, AppIcon appIcon, int position) {
        ItemAppIconSelectBinding binding = ItemAppIconSelectBinding.bind(viewHolder.getItemView());

        // 设置应用名称
        binding.tvAppName.setText(appIcon.getName());

        // 设置图标
        binding.ivAppIcon.setImageResource(appIcon.getIconResourceId());

        // 设置选中状态
        if (appIcon.getId().equals(selectedIconId)) {
            binding.ivAppIconSelect.setVisibility(View.VISIBLE);
            binding.ivAppIconSelect.setImageResource(R.mipmap.ic_translate_language_radio);
            binding.tvAppName.setSelected(true);
        } else {
            // Both branches set visibility and selected state because the row view may be recycled
            // from a row that was selected.
            binding.ivAppIconSelect.setVisibility(View.GONE);
            binding.tvAppName.setSelected(false);
        }

        // The listener captures this bind's appIcon, and each rebind replaces it, so a recycled
        // row reports the icon it currently shows.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.invoke(appIcon);
                }
            }
        });
    }

    public boolean accepts(AppIcon item, int position) {
        return true;
    }

    /**
     * 设置选中的图标ID
     */
    public void setSelectedIconId(String selectedIconId) {
        // Affects only rows bound afterwards; rows already on screen keep their mark until they
        // are rebound.
        this.selectedIconId = selectedIconId;
    }
}
