/*
 * Shows a tabbed grid of symbols over the keyboard and types the one the user taps. init inflates
 * the layout, wires the listeners and loads the recently used list from AppConfig. Each onShow
 * reskins the buttons, rebuilds the tab titles and symbol lists through fillData, then picks a
 * starting tab by keyboard locale and scrolls to it. Selecting a tab puts a new grid adapter over
 * that tab's list, and a grid tap commits that symbol and closes the overlay. The last tab holds
 * the recently used symbols, kept as one tab-separated string under the lastUsedSpecialSymbols
 * key, which addLastUsed and saveLastUsed update.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.adapters.SpecialSymbolGridAdapter;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.MyTextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;

import java.util.LinkedList;
import java.util.List;

public class SpecialSymbolPanel extends SkbBaseOverlay implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener{

    private ImageView tabBg;
    private TabLayout symbolTab;
    private GridView symbolGrid;
    private ImageButton deleteBtn;
    private ImageButton backBtn;
    private List<String> symbolTypes;
    private List<List<String>> symbols;
    /**
     * -1 means no tab has been shown yet. onTabSelected compares against it to skip rebuilding the
     * adapter when the same position is selected again, and onItemClick uses it to find the list
     * behind the tapped cell.
     */
    private int currentTabIndex = -1;
    private SpecialSymbolGridAdapter adapter;

    /**
     * Most recent first. After fillData it is the same list instance the last tab's grid shows, so
     * changes here appear in that tab.
     */
    private List<String> lastUsedList;

    public SpecialSymbolPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_special_symbol_layout, this);
        symbolTab = findViewById(R.id.symbolTab);
        tabBg = findViewById(R.id.tab_bg);
        symbolGrid = findViewById(R.id.symbolGrid);
        symbolGrid.setOnItemClickListener(this);
        deleteBtn = findViewById(R.id.deleteBtn);
        backBtn = findViewById(R.id.backBtn);
        deleteBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        symbolTab.addOnTabSelectedListener(this);
        // Entries are stored in one string, joined by tab characters. A missing key gives null and
        // leaves the list empty.
        String s = AppConfig.get("lastUsedSpecialSymbols", null);
        lastUsedList = new LinkedList<>();
        if(s != null){
            String[] ss = s.split("\t");
            for(String sym : ss){
                if(sym != null && !sym.isEmpty())
                    lastUsedList.add(sym);
            }
        }
    }

    private void saveLastUsed(){
        // Nothing is written for an empty list, so an empty list never overwrites the stored
        // value.
        if(lastUsedList.size() <= 0)return;
        StringBuilder builder = new StringBuilder(lastUsedList.get(0));
        // Keeps at most 40 entries (indices 0 to 39); for example, 45 entries store the first 40
        // and drop the oldest five.
        for (int i=1;i<lastUsedList.size() && i < 40;i++) {
            String s = lastUsedList.get(i);
            if (s != null && !s.isEmpty()) {
                builder.append("\t");
                builder.append(s);
            }
        }
        AppConfig.save("lastUsedSpecialSymbols",builder.toString());
    }

    @Override
    public boolean onShow() {
        if(!super.onShow())return false;
        Skin skin = mService.currentSkin();
        Drawable buttonDrawable = skin.getGlobalButtonBg();
        Bitmap buttonBgImage = skin.getBitmap(skin.global.buttonBgResId[Environment.nightMode]);
        tabBg.setImageBitmap(buttonBgImage);
        tabBg.setScaleType(ImageView.ScaleType.FIT_XY);
        deleteBtn.setBackground(buttonDrawable);
        deleteBtn.setImageDrawable(skin.drwableByIconSetType(41));
        backBtn.setBackground(buttonDrawable);
        backBtn.setImageDrawable(skin.drwableByIconSetType(33));
        // Tabs are rebuilt on every show, so the old ones are removed first to avoid duplicates.
        symbolTab.removeAllTabs();
        symbolTab.setSelectedTabIndicatorColor(skin.global.symbolTabIndicatorColor[Environment.nightMode]);
        // Must run before the loop below, which reads symbolTypes.
        fillData();
        MyTextView tabView;
        for (String symbolType : symbolTypes) {
            tabView = new MyTextView(mContext);
            tabView.setId(R.id.tab_text);
            tabView.setText(symbolType);
            tabView.setTextColor(skin.global.symbolTabTextColor[Environment.nightMode]);
            tabView.setGravity(Gravity.CENTER);
            symbolTab.addTab(symbolTab.newTab().setCustomView(tabView));
        }
        int currentKeyboardLocaleValue = mService.getCurrentKeyboardLocale().getLocaleValue();
        // The starting tab is counted from the end of the list. With the ten types from fillData
        // this is index 8, or 7 for locale value 101 and 6 for 102.
        int defaultIndex = symbolTypes.size()-2;
        if(currentKeyboardLocaleValue == 101){
            defaultIndex = symbolTypes.size() - 3;
        }else if(currentKeyboardLocaleValue == 102){
            defaultIndex = symbolTypes.size() - 4;
        }
        symbolTab.getTabAt(defaultIndex).select();
        // recompute is true so the tab strip also scrolls toward the chosen tab, which may start
        // off screen.
        setDefaultTable(defaultIndex, true);
        return true;
    }

    /**
     * Clamps the index into range (12 with ten tabs becomes 9) and selects that tab. If recompute
     * is set, it measures the tab's text at its natural size and passes that width on for
     * scrolling.
     */
    public void setDefaultTable(int index,boolean recompute) {
        if(index < 0) index = 0;
        if(index >= symbolTypes.size())index = symbolTypes.size() - 1;
        symbolTab.getTabAt(index).select();
        if(symbolTab.getTabAt(index).isSelected()){
            MyTextView textView = symbolTab.getTabAt(index).getCustomView().findViewById(R.id.tab_text);
            if(recompute){
                // UNSPECIFIED with size 0 lets the text view report the width it wants, without
                // waiting for a layout pass.
                int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                textView.measure(w,h);
                int width = textView.getMeasuredWidth();
                Log.i("TAG","item width:" + width);
                recomputeTlOffset1(index,width);
            }
        }
    }

    private void recomputeTlOffset1(int index, int tabWidth) {
        if(symbolTab.getTabAt(index) != null){
            symbolTab.getTabAt(index).select();
        }
        // Estimates the tab's left edge as index times one and a half tab widths; for example,
        // index 8 with width 60 gives 8 * (60 + 30) = 720 px.
        int scrollable = index * (tabWidth + tabWidth / 2);
        Log.i("TAG", "tablayout.getResources().getDisplayMetrics().density=" + symbolTab.getResources().getDisplayMetrics().density);
        Log.i("TAG", "scrollable gap:" + scrollable);
        final int off = scrollable;
        // Posted so the scroll runs after the tab strip has laid out the newly added tabs.
        symbolTab.post(() -> symbolTab.smoothScrollTo(off, 0));
    }

    @Override
    public void onClick(View v) {
        if(backBtn == v){
            mService.hideOverlay();
        }else if(deleteBtn == v){
            // Passes the delete key code to the service as a soft key click.
            mService.callSoftKeyClickEvent(KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Splits on tab characters and drops empty pieces, so doubled or trailing separators add no
     * blank cells; for example, "a\t\tb\t" gives [a, b].
     */
    private List<String> splitCharFromString(String chars){
        List<String> strings = new LinkedList<>();
        String[] splited = chars.split("\t");
        for (String s : splited) {
            if(s == null || s.isEmpty())
                continue;
            strings.add(s);
        }
        return strings;
    }

    private void fillData(){
        // Fresh lists on each call. symbolTypes and symbols stay parallel: the title at position i
        // names the list at position i, and onTabSelected and onItemClick index both by tab
        // position.
        symbolTypes = new LinkedList<>();
        symbols = new LinkedList<>();

        symbolTypes.add(getResources().getString(R.string.arrow));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.serial));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.math));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.special_chars));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.tor_name));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.pinyin));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.engilsh));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.chiness));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.uyghur));
        symbols.add(splitCharFromString(""));

        symbolTypes.add(getResources().getString(R.string.new_yikin));
        // Re-read from AppConfig on each show, so this last tab reflects what saveLastUsed last
        // stored. It also replaces lastUsedList, so addLastUsed edits the list this tab displays.
        List<String> strings = splitCharFromString(AppConfig.get("lastUsedSpecialSymbols",""));
        lastUsedList = strings;
        symbols.add(strings);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // Avoids rebuilding the grid when the same position is selected again.
        if(currentTabIndex == index) return;
        currentTabIndex = index;
        // A new adapter on each selection binds the grid to that tab's list.
        symbolGrid.setAdapter(new SpecialSymbolGridAdapter(this,symbols.get(index),mService));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list of the tab recorded in currentTabIndex, which is the list the
        // current adapter was built on.
        String s = symbols.get(currentTabIndex).get(position);
        mService.commitResultText(s);
        mService.hideOverlay();
    }

    /**
     * Moves text to the front of the recent list after removing earlier copies, refreshes the grid
     * if the recent tab is showing, then persists the list.
     */
    public void addLastUsed(String text){
        for (int i=0; i< lastUsedList.size();i++) {
            String s = lastUsedList.get(i);
            if(s.equals(text)){
                lastUsedList.remove(i);
            }
        }
        lastUsedList.add(0,text);
        // The recent list backs the last tab, so only then is it the one on screen.
        if(currentTabIndex == symbolTypes.size() - 1)
            symbolGrid.deferNotifyDataSetChanged();
        saveLastUsed();
    }
}
