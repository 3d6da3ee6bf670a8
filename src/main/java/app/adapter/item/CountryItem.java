/*
 * Draws one selectable country card with a name, a flag and a radio mark, and passes taps to the
 * listener given at construction. A card counts as selected when its check field is "1".
 * setSelectedValue names the value that was just chosen, so that value's next bind plays a pop-in
 * animation once and then clears the pending value. Subclasses pick which rows they draw by
 * overriding matchesCountry.
 */
package app.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewWorldCupCountryBinding;
import com.ralvera.lib_common.data.world_cup.Country;

import app.media.ImageLoader;
import app.settings2.ThemeManager;

import callback.BoolCallback;

import compat.ColorUtils;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class CountryItem implements AdapterDelegate {

    private final BoolCallback<Country> listener;
    /**
     * Value whose row should animate on its next bind; null once that bind has used it.
     */
    private String selectedValue;

    public CountryItem(BoolCallback<Country> listener) {
        this.listener = listener;
    }

    private void updateRadio(ItemViewWorldCupCountryBinding binding, boolean isSelected, boolean animate) {
        // Cancelling first stops a scale animation left over from an earlier bind of this recycled
        // view from overwriting the state set below.
        binding.ivRadio.animate().cancel();

        // Hidden radios are reset to scale 0, so a later animated show starts from nothing.
        if (!isSelected) {
            binding.ivRadio.setVisibility(View.GONE);
            binding.ivRadio.setScaleX(0f);
            binding.ivRadio.setScaleY(0f);
            return;
        }

        binding.ivRadio.setVisibility(View.VISIBLE);

        if (animate) {
            binding.ivRadio.setScaleX(0f);
            binding.ivRadio.setScaleY(0f);
            binding.ivRadio
                    .animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(220)
                    .setInterpolator(new OvershootInterpolator(1.15f))
                    .start();
        } else {
            binding.ivRadio.setScaleX(1f);
            binding.ivRadio.setScaleY(1f);
        }
    }

    /**
     * Returns true for every row by default; subclasses override it to narrow the rows.
     */
    public boolean matchesCountry(Country country, int position) {
        return true;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * 继承类可以在这里传入要处理展示的类型
     */
    @Override
    public boolean accepts(Object data, int position) {
        return matchesCountry((Country) data, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_world_cup_country;
    }

    @Override
    public void bind(ItemViewHolder holder, Object data, int position) {
        bindCountry(holder, (Country) data, position);
    }

    public void bindCountry(ItemViewHolder holder, Country item, int position) {
        ItemViewWorldCupCountryBinding binding = ItemViewWorldCupCountryBinding.bind(holder.getItemView());

        binding.tvName.setText(item.getTitle());

        boolean isSelected = "1".equals(item.getCheck());
        // Example: with selectedValue "ar", a row with value "ar" and check "1" animates. A
        // selected row with another value shows the radio at full scale with no animation.
        boolean shouldAnimate = isSelected && !TextUtils.isEmpty(selectedValue) && TextUtils.equals(selectedValue, item.getValue());
        updateRadio(binding, isSelected, shouldAnimate);

        // Clearing here makes the pop-in play only once, so rebinding while scrolling does not
        // replay it.
        if (shouldAnimate) {
            selectedValue = null;
        }


        // Unselected cards use the settings card color for both fill and stroke, so the stroke
        // blends into the fill.
        binding.parentLayout
                .getShapeDrawableBuilder()
                .setSolidColor(isSelected ? ColorUtils.getColor(binding.parentLayout.getContext(), R.color.world_cup_country_item_bg_color) :
                        ColorUtils.getColor(binding.parentLayout.getContext(), R.color.settings_card_bg))
                .setStrokeColor(isSelected ? ColorUtils.getColor(binding.parentLayout.getContext(), R.color.world_cup_country_item_stroke_color) :
                        ColorUtils.getColor(binding.parentLayout.getContext(), R.color.settings_card_bg))
                .intoBackground();

        ImageLoader.loadWithPlaceholder(
                ThemeManager.getInstance(binding.ivFlag.getContext()).isDarkMode() && !TextUtils.isEmpty(item.getThumb_dark()) ?
                        item.getThumb_dark() : item.getThumb(),
                binding.ivFlag,
                R.mipmap.icon_image_place_holder);

        binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.invoke(item);
            }
        });
    }
}
