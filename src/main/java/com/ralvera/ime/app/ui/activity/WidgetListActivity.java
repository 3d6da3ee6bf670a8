/*
 * Shows a screen that lists eight widget previews in a RecyclerView. BaseActivity.onCreate first
 * calls createBinding and then setupViews. The items list holds placeholder Objects, and only its
 * size matters: WidgetItemBinder accepts every item and picks the texts and images by adapter
 * position 0 to 7. Tapping the row at position 0 opens WeatherActivity, while every other row and
 * the faq button show VideoShowDialog.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.VideoShowDialog;
import com.ralvera.ime.databinding.ActivityWidgetListBinding;
import com.ralvera.ime.databinding.ItemViewWidgetListBinding;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;
import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class WidgetListActivity extends BaseActivity<ActivityWidgetListBinding> {

    private ItemAdapter adapter;
    /**
     * Raw list of eight placeholder Objects; its size sets the row count, and bind never reads the
     * object contents.
     */
    private List items;

    @Override
    protected ActivityWidgetListBinding createBinding() {
        // Called by BaseActivity.onCreate before setContentView; the root of the returned binding
        // becomes the activity's content view.
        return ActivityWidgetListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Status bar font and navigation bar icons are dark only when isDarkTheme is false;
        // R.id.statusBarView is the view ImmersionBar sizes to the transparent status bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.normal_page_pg)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        ((ActivityWidgetListBinding) binding).back.setOnClickListener(v -> finish());

        // Eight entries give positions 0 to 7, one for each switch case in WidgetItemBinder.bind;
        // a row past position 7 would get no text or image from bind.
        items = new ArrayList();
        items.add(new Object());
        items.add(new Object());
        items.add(new Object());
        items.add(new Object());
        items.add(new Object());
        items.add(new Object());
        items.add(new Object());
        items.add(new Object());
        // WidgetItemBinder is the only delegate added, so every row uses item_view_widget_list.
        adapter = new ItemAdapter(this, items);
        adapter.addDelegate(new WidgetItemBinder());
        ((ActivityWidgetListBinding) binding).recyclerView.setAdapter(adapter);

        ((ActivityWidgetListBinding) binding).faq.setOnClickListener(v -> showVideoDialog());
    }

    /**
     * Shared by the faq button and every row except position 0; "video_show" is the fragment tag
     * used with the support FragmentManager.
     */
    private void showVideoDialog() {
        VideoShowDialog.newInstance().show(getSupportFragmentManager(), "video_show");
    }

    /**
     * Non-static inner class, so bind can call the activity's getString, startActivity,
     * activityContext and showVideoDialog directly.
     */
    private class WidgetItemBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object data, int position) {
            // Accepts every item at every position, so this delegate handles all rows.
            return true;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_view_widget_list;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            // Wraps the holder's existing item view in a fresh binding on each bind; nothing is
            // cached on the holder.
            ItemViewWidgetListBinding binding = ItemViewWidgetListBinding.bind(holder.getItemView());
            // The position, not the item, chooses the widget. For example, position 1 sets the
            // translate-input name and medium name and the small and large translate previews.
            switch (position) {
                case 0:
                    // text1 and text2 get the same string here; only cases 1, 2 and 7 give text2 a
                    // different string from text1.
                    binding.text1.setText(getString(R.string.widget_weather_info_name));
                    binding.text2.setText(getString(R.string.widget_weather_info_name));
                    binding.image1.setImageResource(R.drawable.ic_widget_weather_preview_small);
                    binding.image2.setImageResource(R.drawable.ic_widget_weather_preview_large);
                    break;
                case 1:
                    binding.text1.setText(getString(R.string.widget_trans_input_name));
                    binding.text2.setText(getString(R.string.widget_trans_input_name_medium));
                    binding.image1.setImageResource(R.drawable.ic_widget_translate_small_preview);
                    binding.image2.setImageResource(R.drawable.ic_widget_translate_large_preview);
                    break;
                case 2:
                    binding.text1.setText(getString(R.string.widget_trans_time_name));
                    binding.text2.setText(getString(R.string.widget_trans_time_name_medium));
                    binding.image1.setImageResource(R.drawable.ic_widget_translate_clock_preview);
                    binding.image2.setImageResource(R.drawable.ic_widget_translate_clock_preview_ex);
                    break;
                case 3:
                    binding.text1.setText(getString(R.string.widget_dollar_gold_name));
                    binding.text2.setText(getString(R.string.widget_dollar_gold_name));
                    // Cases 3 and 7 load their previews from mipmap resources; the other cases use
                    // drawables.
                    binding.image1.setImageResource(R.mipmap.ic_widget_money_small_preview);
                    binding.image2.setImageResource(R.mipmap.ic_widget_money_large_preview);
                    break;
                case 4:
                    binding.text1.setText(getString(R.string.widget_oil_price_name));
                    binding.text2.setText(getString(R.string.widget_oil_price_name));
                    binding.image1.setImageResource(R.drawable.ic_widget_oil_small_preview);
                    binding.image2.setImageResource(R.drawable.ic_widget_oil_large_preview);
                    break;
                case 5:
                    binding.text1.setText(getString(R.string.widget_weather_time_info_name));
                    binding.text2.setText(getString(R.string.widget_weather_time_info_name));
                    binding.image1.setImageResource(R.drawable.ic_widget_clock_small_preview1);
                    binding.image2.setImageResource(R.drawable.ic_widget_clock_large_preview1);
                    break;
                case 6:
                    binding.text1.setText(getString(R.string.widget_time_image_name));
                    binding.text2.setText(getString(R.string.widget_time_image_name));
                    binding.image1.setImageResource(R.drawable.ic_widget_clock_small_preview);
                    binding.image2.setImageResource(R.drawable.ic_widget_clock_large_preview);
                    break;
                case 7:
                    binding.text1.setText(getString(R.string.widget_calendar_gradient_name));
                    binding.text2.setText(getString(R.string.widget_calendar_title_name));
                    binding.image1.setImageResource(R.mipmap.ic_widget_calendar_small_preview);
                    binding.image2.setImageResource(R.mipmap.ic_widget_calendar_large_preview);
                    break;
            }
            // The lambda captures the position of this bind call, and each re-bind replaces the
            // listener. Position 0 starts WeatherActivity, and any other position shows the video
            // dialog.
            binding.getRoot().setOnClickListener(v -> {
                if (position == 0) {
                    // activityContext is set to this activity at the start of
                    // BaseActivity.onCreate.
                    Intent intent = new Intent(activityContext, WeatherActivity.class);
                    startActivity(intent);
                } else {
                    showVideoDialog();
                }
            });
        }
    }
}
