/*
 * Lets the user choose the candidate word size. A slider sets a level, the level is saved to
 * KeyboardPreferences, and a RecyclerView of sample words is redrawn at the text size that level
 * maps to. sizeLevel is shared between the slider listener and the row binder, and refresh loads
 * it again from preferences. The back button reports closing through the callback given to
 * setLetterSizePanelCallback.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.LocaleHelper;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.lib_common.view.DurationSliderView;

import java.util.List;

import adapter.ItemAdapter;

import callback.LetterSizeCallback;

import ui.Refreshable;
import java.util.Arrays;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class WordSizePanel extends FrameLayout implements View.OnClickListener, Refreshable {

    Context context;
    LetterSizeCallback letterSizeCallback;
    RecyclerView wordRecycler;
    ItemAdapter wordAdapter;
    private DurationSliderView levelSlider;
    /**
     * One-based level, equal to slider position plus one; it holds 2 only until loadSizeLevel
     * reads the stored value during construction.
     */
    private int sizeLevel = 2;

    public WordSizePanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void closePanel(){
        // Nothing happens if no callback has been set.
        if (letterSizeCallback != null) {
            letterSizeCallback.onClose();
        }
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_word_size, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The panel is its own click listener and onClick is empty, so taps on empty space are
        // consumed and go no further.
        setOnClickListener(this);

        findViewById(R.id.wordSizeBack).setOnClickListener(v -> closePanel());
        levelSlider = findViewById(R.id.wordLevelSlider);
        // The level is loaded before the adapter is created, so the first bind already uses the
        // stored size.
        loadSizeLevel();
        wordRecycler = findViewById(R.id.wordSizeRecycler);
        wordAdapter = new ItemAdapter(getContext(), getWords());
        wordAdapter.addDelegate(new WordSizeAdapter());
        wordRecycler.setAdapter(wordAdapter);
        levelSlider.setOnPositionChangeListener(position -> {
            // Slider positions count from zero and levels from one: position 2 becomes level 3.
            sizeLevel = position + 1;
            // Every row is rebound so each one picks up the text size for the new level, then the
            // level is saved.
            wordAdapter.notifyDataSetChanged();
            KeyboardPreferences.getInstance(context).setCandidateSizeLevel(sizeLevel);
        });
    }

    private void loadSizeLevel() {
        // The reverse of the listener's mapping: a stored level of 3 puts the slider at position
        // 2.
        levelSlider.setPosition(KeyboardPreferences.getInstance(context).getCandidateSizeLevel() - 1);
        sizeLevel = KeyboardPreferences.getInstance(context).getCandidateSizeLevel();
    }

    private List<String> getWords() {
        // The sample words follow the saved app language; zh, kz and kg each have their own list,
        // and any other value, null included, falls back to the last list.
        String language = LocaleHelper.getSavedLanguage(context);
        if ("zh".equals(language)) {
            return Arrays.asList("Lumo", "输入法", "候选词", "大小", "调整", "测试", "操作");
        } else if ("kz".equals(language)) {
            return Arrays.asList("Lumo", "كىرگىزگىش", "سوزدىك", "ٴارىپ", "ۇلكەندىگى", "تەڭشەۋ", "سىناۋ");
        } else if ("kg".equals(language)) {
            return Arrays.asList("Lumo", "كىرگىزگىچ", "سۅزدۉك", "تامعا", "چوڭ- كىچۉۉلۉگۉ", "تەڭشۅۅ", "سىناپ");
        }
       return Arrays.asList("Lumo", "ئەقلىي", "كىرگۈزگۈچ", "سۆزلۈك", "خەت", "چوڭلۇقىنى", "تەڭشەش");
    }

    @Override
    public void refresh() {
        loadSizeLevel();
        // Rows are rebound because the stored level may differ from the one they were drawn with.
        wordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    private class WordSizeAdapter implements AdapterDelegate {

        @Override
        public boolean accepts(Object item, int position) {
            // Always true, so this delegate handles every item in the list.
            return isSelectable((String) item, position);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_recommend_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object obj, int position) {
            bindView(holder, (String) obj, position);
        }

        public void bindView(ItemViewHolder holder, String item, int position) {
            TextView textView = (TextView) holder.findView(R.id.text);
            // The first word, at position 0, gets the active color and every other word gets the
            // title color.
            if (position == 0) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.k_setting_item_color_active));
            }else{
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.top_title_color));
            }
            textView.setText(item);
            // The size in sp comes from preferences for the current sizeLevel, so moving the
            // slider resizes every row once the adapter is notified.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, KeyboardPreferences.getInstance(context).getCandidateTextSize(sizeLevel));
            // The default typeface is set only for zh; in other languages the row keeps the
            // typeface from its layout.
            if (LocaleHelper.getSavedLanguage(context).equals("zh")) {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }

        public boolean isSelectable(String item, int position) {
            return true;
        }

    }

    public void setLetterSizePanelCallback(LetterSizeCallback callback) {
        this.letterSizeCallback = callback;
    }
}
