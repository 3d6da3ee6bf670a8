/*
 * Emoji panel for the keyboard: a ViewPager holds one page per category, each page a GridView of
 * emoji images, and the tab icons above it jump between pages and show which one is selected.
 * Tapping an emoji commits its encoded text to the current InputConnection and moves it to the
 * front of a recent list, which saveRecent persists through RecentStorage. Callers must run
 * initialize after inflation and before show or applyTheme, because initialize looks up the pager
 * and tabs. The service and input connection must be set before the back, delete or emoji taps are
 * used. Colours come from the theme that ImeService currently selects.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvera.ime.App.Utils.DensityUtil;
import com.fenvidor.pinyinime.util.EmojiCodec;
import com.fenvidor.pinyinime.util.RecentStorage;
import com.ralvera.ime.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmojiContainer extends RelativeLayout implements android.view.View.OnClickListener {

    Context context;
    HashMap<String, ArrayList<String>> emojiGroups;
    ImageView backButton;
    ImageView recentTab;
    ImageView peopleTab;
    ImageView natureTab;
    ImageView objectsTab;
    ImageView placesTab;
    ImageView symbolsTab;
    ImageView deleteButton;
    ArrayList<String> currentEmojis;
    /**
     * Shared list object: the same instance is stored under "recent" in emojiGroups and shown on
     * page 0, so changes to it appear there once its grid is rebuilt.
     */
    ArrayList<String> recentEmojis;
    InputConnection inputConnection;
    GridView gridView;
    public static boolean enabled = false;
    ViewPager viewPager;
    RecentStorage recentStore;
    ImeService service;

    ArrayList<View> pageViews = new ArrayList<View>();
    ArrayList<String> categoryKeys = new ArrayList<String>();
    Thread worker;
    /**
     * These hold colour resource ids, not colour values. applyTheme replaces them with the theme's
     * ids, and every use passes them through getResources().getColor.
     */
    int tabColor = R.color.tab_color;
    int selectedColor = R.color.app_main_color;

    public EmojiContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        currentEmojis = new ArrayList<>();
    }

    public void setService(ImeService service) {
        this.service = service;
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    /**
     * Notifies the pager adapter of changes, then clears all tab highlights before highlighting
     * the page chosen by selectInitialPage.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        viewPager.getAdapter().notifyDataSetChanged();
        resetTabColors();
        selectInitialPage();
    }

    public void saveRecent() {
        try {
            // Uses the same key that initialize loads from; any exception from storage is caught
            // here.
            recentStore.save("recentEmoji", recentEmojis);
        } catch (Exception e) {
        }
    }

    public void initialize(HashMap<String, ArrayList<String>> emojiGroups) {
        viewPager = (ViewPager) findViewById(R.id.viewpager_emoji);
        this.recentStore = RecentStorage.getInstance(context);
        try {
            // If the load throws or returns null, recentEmojis stays null and the check below
            // replaces it with a new empty list.
            this.recentEmojis = (ArrayList<String>) recentStore.load("recentEmoji");
        } catch (Exception e) {
        }
        if (recentEmojis == null)
            recentEmojis = new ArrayList<String>();

        this.emojiGroups = emojiGroups;
        // This writes into the caller's own map, so the map passed in is changed in place.
        this.emojiGroups.put("recent", recentEmojis);

        backButton = (ImageView) findViewById(R.id.emojiBack);
        deleteButton = (ImageView) findViewById(R.id.emojiDelete);
        recentTab = (ImageView) findViewById(R.id.emojiRecent);
        peopleTab = (ImageView) findViewById(R.id.emojiPeople);
        natureTab = (ImageView) findViewById(R.id.emojiNature);
        objectsTab = (ImageView) findViewById(R.id.emojiObjects);
        placesTab = (ImageView) findViewById(R.id.emojiPlaces);
        symbolsTab = (ImageView) findViewById(R.id.emojiSymbols);

        backButton.setOnClickListener(this);
        deleteButton.setOnTouchListener(new DeleteTouchListener(this));

        recentTab.setOnClickListener(this);
        peopleTab.setOnClickListener(this);
        natureTab.setOnClickListener(this);
        objectsTab.setOnClickListener(this);
        placesTab.setOnClickListener(this);
        symbolsTab.setOnClickListener(this);

        resetTabColors();
        // The order of these keys fixes the page indices: recent is 0, people is 1 and so on
        // through symbols at 5. onClick and selectInitialPage rely on these indices.
        categoryKeys.add("recent");
        categoryKeys.add("people");
        categoryKeys.add("nature");
        categoryKeys.add("objects");
        categoryKeys.add("places");
        categoryKeys.add("symbols");
        // There is one page per map entry, but keys are read by index from categoryKeys. The map
        // must therefore hold exactly these six keys; a seventh entry would index past the end of
        // categoryKeys.
        View[] views = new View[this.emojiGroups.size()];
        for (int i = 0; i < views.length; i++) {
            views[i] = LayoutInflater.from(context).inflate(R.layout.view_emoji, null);
            GridView gridView = (GridView) views[i].findViewById(R.id.gridView_emojis);
            EmojiGridAdapter emojiGridAdapter =
                    new EmojiGridAdapter(getContext(), this.emojiGroups.get(categoryKeys.get(i)));
            currentEmojis = this.emojiGroups.get(categoryKeys.get(i));
            gridView.setAdapter(emojiGridAdapter);
            if (i == 0)
                this.gridView = gridView;
            pageViews.add(views[i]);
        }
        viewPager.setAdapter(new EmojiPagerAdapter(this));

        applyTheme();


    }

    public void applyTheme() {
        // The theme getters return colour resource ids. tabColor and selectedColor are kept for
        // later tab highlighting, while the other colours are applied at once.
        tabColor = ImeService.themes.get(ImeService.themeIndex).getTabColor();
        selectedColor = ImeService.themes.get(ImeService.themeIndex).getSelectedTabColor();
        viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
        selectInitialPage();
        setBackgroundColor(getResources().getColor(
                ImeService.themes.get(ImeService.themeIndex).getEmojiBackgroundColor()));
        findViewById(R.id.layout_emojiSetting)
                .setBackgroundColor(getResources().getColor(
                        ImeService.themes.get(ImeService.themeIndex).getEmojiSettingBackgroundColor()));
        findViewById(R.id.emoji_line_h1)
                .setBackgroundColor(getResources().getColor(
                        ImeService.themes.get(ImeService.themeIndex).getLineColor()));
        findViewById(R.id.emoji_line_h2)
                .setBackgroundColor(getResources().getColor(
                        ImeService.themes.get(ImeService.themeIndex).getLineColor()));
        backButton.setColorFilter(getResources().getColor(
                ImeService.themes.get(ImeService.themeIndex).getIconColor()));
        deleteButton.setColorFilter(getResources().getColor(
                ImeService.themes.get(ImeService.themeIndex).getIconColor()));
    }

    void selectInitialPage() {
        // With at least three recent emojis the panel opens on the recent page; otherwise it opens
        // on people, so two recents give page 1 with the people tab highlighted. This method only
        // adds a highlight; show clears the old ones first by calling resetTabColors.
        if (recentEmojis.size() >= 3) {
            viewPager.setCurrentItem(0);
            recentTab.setColorFilter(getResources().getColor(selectedColor));
        } else {
            viewPager.setCurrentItem(1);
            peopleTab.setColorFilter(getResources().getColor(selectedColor));
        }
    }

    public void resetTabColors() {
        // Paints every tab icon with the unselected colour; each tab click calls this before
        // highlighting its own tab.
        recentTab.setColorFilter(getResources().getColor(tabColor));
        peopleTab.setColorFilter(getResources().getColor(tabColor));
        peopleTab.setColorFilter(getResources().getColor(tabColor));
        natureTab.setColorFilter(getResources().getColor(tabColor));
        objectsTab.setColorFilter(getResources().getColor(tabColor));
        placesTab.setColorFilter(getResources().getColor(tabColor));
        symbolsTab.setColorFilter(getResources().getColor(tabColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emojiBack: {
                setVisibility(View.GONE);
                service.onEmojiContainerClosed();
                break;
            }
            case R.id.emojiRecent: {
                resetTabColors();
                recentTab.setColorFilter(getResources().getColor(selectedColor));
                // The recent page gets a new adapter over the recent list, so emojis added since
                // its grid was built show up.
                gridView.setAdapter(new EmojiGridAdapter(getContext(), emojiGroups.get(categoryKeys.get(0))));
                viewPager.setCurrentItem(0, true);
                break;
            }
            case R.id.emojiPeople: {
                resetTabColors();
                peopleTab.setColorFilter(getResources().getColor(selectedColor));
                viewPager.setCurrentItem(1, true);
                break;
            }
            case R.id.emojiNature: {
                resetTabColors();
                natureTab.setColorFilter(getResources().getColor(selectedColor));
                viewPager.setCurrentItem(2, true);
                break;
            }
            case R.id.emojiObjects: {
                resetTabColors();
                objectsTab.setColorFilter(getResources().getColor(selectedColor));
                viewPager.setCurrentItem(3, true);
                break;
            }
            case R.id.emojiPlaces: {
                resetTabColors();
                placesTab.setColorFilter(getResources().getColor(selectedColor));
                viewPager.setCurrentItem(4, true);
                break;
            }
            case R.id.emojiSymbols: {
                resetTabColors();
                symbolsTab.setColorFilter(getResources().getColor(selectedColor));
                viewPager.setCurrentItem(5, true);
                break;
            }
            case R.id.emojiDelete: {
                // A DEL key-down followed by a key-up acts as one press of backspace in the target
                // field.
                inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                break;
            }
        }
    }

    /**
     * Commits the clicked emoji and moves it to the front of the recent list.
     */
    private class RecentEmojiClickListener implements View.OnClickListener {

        public RecentEmojiClickListener(String emojiCode) {
            this.emojiCode = emojiCode;
        }

        String emojiCode;

        @Override
        public void onClick(View v) {
            if (emojiCode != null) {
                // Removing any existing copy first keeps each code in the list only once and lets
                // it move to the front.
                if (recentEmojis.contains(emojiCode))
                    recentEmojis.remove(emojiCode);
                // The last entry is trimmed only when more than 80 remain, so the list stays at 81
                // entries at most: at 81 it drops to 80, and the add below brings it back to 81.
                if (recentEmojis.size() > 80)
                    recentEmojis.remove(recentEmojis.size() - 1);
                recentEmojis.add(0, emojiCode);
                emojiGroups.put("recent", recentEmojis);
                // The encoded form is computed twice: once as the committed text and once for its
                // length, which is passed as the cursor position argument.
                inputConnection.commitText(EmojiCodec.encode(emojiCode), EmojiCodec.encode(emojiCode)
                        .length());
            }
        }

    }

    /**
     * Adapter over one category list; it keeps a reference to the list passed in, not a copy.
     */
    class EmojiGridAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> emojis;

        public EmojiGridAdapter(Context context, ArrayList<String> emojis) {
            this.context = context;
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView emojiView = null;

            // New cells are inflated at full width and at a height of 50 dp passed through
            // DensityUtil.dpToPx; recycled cells are reused as they are.
            if (convertView == null) {
                emojiView =
                        (ImageView) LayoutInflater.from(context).inflate(R.layout.emoji_item, null);
                emojiView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(context, 50.0F)));
            } else
                emojiView = (ImageView) convertView;


            try {
                // The drawable is looked up by name as "emoji_" followed by the emoji code. Any
                // exception while setting it is caught.
                int resId =
                        getResources().getIdentifier("emoji_" + emojis.get(position), "drawable",
                                getContext().getPackageName());
                emojiView.setImageResource(resId);
            } catch (Exception e) {
            }

            // A new listener is set on every bind, so a recycled cell commits the emoji at its
            // current position rather than the one it showed before.
            emojiView.setOnClickListener(new RecentEmojiClickListener(emojis.get(position)));

            return emojiView;
        }

    }

}
