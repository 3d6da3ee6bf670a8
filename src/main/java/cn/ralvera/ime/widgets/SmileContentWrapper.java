/*
 * Builds one smile panel of the keyboard: a tab strip over a ViewPager whose pages hold one of
 * four kinds of content, chosen by the type passed to setService. The four kinds are library
 * emojis, smiles read from pack files, loose image files from the cache folder, and text smiles
 * from an asset. setService must run after the layout is inflated: it finds the child views,
 * splits the chosen content into page lists, hands them to SmilePagerAdapter and adds tabs.
 * pageIndexByCategorys links tabs and pages both ways, so onTabSelected jumps to a tab's first
 * page and onPageSelected highlights the tab that owns the current page. Item clicks go back
 * through the service to commit text or an image, or to send a delete key.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.adapters.BaseSmileAdapter;
import cn.ralvera.ime.adapters.SmilePagerAdapter;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.emoji.Smile;
import cn.ralvera.ime.emoji.SmilePack;
import cn.ralvera.ime.emoji.SmilePackReader;
import cn.ralvera.ime.emoji.TextSmile;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.FileUtil;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.RecentEmoji;
import com.vanniktech.emoji.RecentEmojiManager;
import com.vanniktech.emoji.VariantEmoji;
import com.vanniktech.emoji.VariantEmojiManager;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiLongClickListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own listener for tabs, pages, emoji clicks, smile clicks and buttons, and as the
 * drawable source for the padding and delete entries it puts into emoji pages.
 */
public class SmileContentWrapper extends RelativeLayout implements TabLayout.OnTabSelectedListener, ViewPager.PageTransformer, OnEmojiClickListener, OnEmojiLongClickListener, ViewPager.OnPageChangeListener, BaseSmileAdapter.OnSmileClickListener, View.OnClickListener, Emoji.EmojiDrawableCreator {

    public static final int WRAPPER_CONTENT_TYPE_HISTORY = 17;

    private class EmojiPackFileNameFilter implements FilenameFilter {
        @Override
        public boolean accept(File file, String s) {
            return s.endsWith(".nemo");
        }
    }

    private class SoloEmojiFileNameFilter implements FilenameFilter {
        @Override
        public boolean accept(File file, String s) {
            String lowerCase = s.toLowerCase();
            return lowerCase.endsWith(".jpg") || lowerCase.endsWith(".gif") || lowerCase.endsWith(".jpeg") || lowerCase.endsWith(".png");
        }
    }

    /**
     * Tab views in the order they were added, so index i here matches TabLayout position i and
     * index i of pageIndexByCategorys.
     */
    private List<View> tabs = new LinkedList();
    /**
     * For each tab, the index of its first page in the pager. With a recent tab and a first
     * category of 3 pages, it starts as [0, 1, 4, ...].
     */
    private List<Integer> pageIndexByCategorys = new LinkedList();
    /**
     * Running page counter: after each category is loaded it holds the index of the next free
     * page.
     */
    private int pageByCategoryIndex = 0;
    private boolean hasRecentTab = false;
    private RelativeLayout bottomTabBar;
    private TabLayout tab;
    private RelativeLayout contentLayout;
    private ImageButton emojiPlusBtn;
    private ViewPager contentPager;
    private int smileType;
    private NurIME mService;
    private MyTextView addEmojiBtn;
    private int smileCount = 0;
    private RecentEmoji recentEmoji;
    private VariantEmoji variantEmoji;
    private List<List<Emoji>> emojis = new LinkedList<>();
    private List<List<Smile>> packedSmiles = new LinkedList<>();
    private SmilePack[] emojiPacks;
    private File[] soloSmileFiles;
    private List<List<File>>soloSmiles = new LinkedList<>();
    private List<List<TextSmile>>textSmiles = new LinkedList<>();
    private Gson gson;


    public SmileContentWrapper(Context context) {
        super(context);
    }

    public SmileContentWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmileContentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmileContentWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private SmilePagerAdapter pagerAdapter;

    public void setService(NurIME ime, int smileWrapperTypeEmoji) {
        this.mService = ime;
        this.smileType = smileWrapperTypeEmoji;
        gson = new Gson();

        // These lookups need the inflated children, so setService cannot run before the layout is
        // inflated.
        bottomTabBar = (RelativeLayout) findViewById(R.id.bottomTabBar);
        tab = (TabLayout) findViewById(R.id.tab);
        contentLayout = (RelativeLayout) findViewById(R.id.tabContentPanel);
        emojiPlusBtn = (ImageButton) findViewById(R.id.emojiPlusBtn);
        contentPager = (ViewPager)findViewById(R.id.contentPager);
        addEmojiBtn = findViewById(R.id.addEmojiBtn);

        contentPager.setPageTransformer(true, this);
        contentPager.addOnPageChangeListener(this);
        pagerAdapter = new SmilePagerAdapter(this);
        contentPager.setAdapter(pagerAdapter);
        addEmojiBtn.setOnClickListener(this);

        // Without a tab strip or a current skin, the method stops here: no content is loaded and
        // the pager keeps an empty adapter.
        if(null == tab)
            return;
        tab.addOnTabSelectedListener(this);
        Skin skin = mService.currentSkin();
        if(null == skin)
            return;
        onSkinChanged(skin);
        // Only the emoji type gets a recent tab. It takes page 0, and the categories start at page
        // 1.
        if(smileType == EmojiHeadPanel.SMILE_TYPE_EMOJI)
            hasRecentTab = true;
        if(hasRecentTab) {
            addTab(WRAPPER_CONTENT_TYPE_HISTORY, skin);
            pageIndexByCategorys.add(pageByCategoryIndex++);
        }
        emojiPlusBtn.setImageDrawable(skin.drwableByIconSetType(25));
        emojiPlusBtn.setOnClickListener(this);
        switch (smileType) {
            case EmojiHeadPanel.SMILE_TYPE_EMOJI: {
                emojiPlusBtn.setVisibility(GONE);
                recentEmoji = new RecentEmojiManager(mService);
                variantEmoji = new VariantEmojiManager(mService);
                loadEmoji(skin);
                pagerAdapter.setType(smileType, emojis);
                break;
            }
            case EmojiHeadPanel.SMILE_TYPE_PACK: {
                loadPackedSmiles();
                pagerAdapter.setSmiles(smileType, packedSmiles);
                break;
            }
            case EmojiHeadPanel.SMILE_TYPE_SOLO: {
                addTab(26, skin);
                loadSoloSmiles();
                pagerAdapter.setSoloSmiles(smileType, soloSmiles);
                break;
            }
            case EmojiHeadPanel.SMILE_TYPE_TEXT: {
                addTab(27, skin);
                loadTextSmiles();
                pagerAdapter.setTextSmiles(smileType, textSmiles);
                emojiPlusBtn.setVisibility(GONE);
                break;
            }
        }
        // loadRecents gives the opening page: the recent page when saved recents exist, otherwise
        // the first category page.
        int drawPage = loadRecents();
        // The add button is shown, except for text smiles, when the emoji panel has nothing past
        // its recent page or when nothing was loaded at all.
        if(smileType != EmojiHeadPanel.SMILE_TYPE_TEXT && (hasRecentTab && pageByCategoryIndex <= 1 || smileCount <= 0)) {
            addEmojiBtn.setVisibility(VISIBLE);
        }else{
            addEmojiBtn.setVisibility(GONE);
        }
        contentPager.setCurrentItem(drawPage);
        // Called directly so the tab highlight is set even when the pager does not report a page
        // change.
        onPageSelected(drawPage);
    }

    /**
     * Restores saved recent emojis by finding, for each saved entry, library emojis with the same
     * hashCode and adding them to recentEmoji. It returns the page to open first: 0 if the saved
     * list is non-empty, otherwise 1. Without a recent tab it returns 0. If emoji support is not
     * initialised, or nothing is saved, the result is 1.
     */
    private int loadRecents(){
        if(!hasRecentTab)
            return 0;
        String json = AppConfig.get("recent_smiles_"+smileType, null);
        if(null!=json && smileType == EmojiHeadPanel.SMILE_TYPE_EMOJI && App.emojiInitialized){
            // The saved JSON holds the cloned copies made by saveRecentEmoji, so they are matched
            // back to the library's own instances before use.
            Emoji[] emojies = gson.fromJson(json, new Emoji[0].getClass());
            EmojiCategory[] categories = EmojiManager.getInstance().getCategories();
            for (Emoji targetEmoji:emojies) {
                for (EmojiCategory category : categories) {
                    for (Emoji emoji : category.getEmojis()) {
                        if (emoji.hashCode() == targetEmoji.hashCode()) {
                            recentEmoji.addEmoji(emoji);
                        }
                    }
                }
            }
            if (null != emojies && emojies.length > 0)
                return 0;
        }
        return 1;
    }

    /**
     * Adds one tab for each of six library categories, starting at icon type 18, and splits each
     * category into pages of 23 emojis plus a delete entry, 24 cells in all. Nothing is loaded if
     * emoji support is not initialised.
     */
    private void loadEmoji(Skin skin){
        if(!App.emojiInitialized)
            return;
        for (int i = 18; i < 24; i++) {
            addTab(i, skin);
            pageIndexByCategorys.add(pageByCategoryIndex++);
            Emoji[] emojis = EmojiManager.getInstance().getCategories()[i - 18].getEmojis();
            // Overwritten for each category, so after the loop it holds the size of the last
            // category.
            smileCount = emojis.length;
            // Ceiling division. For example, 50 emojis give 2 + 1 = 3 pages, and
            // pageByCategoryIndex then advances by 3 in total.
            int pageCount = (emojis.length / 23) + (emojis.length % 23 == 0?0:1);
            pageByCategoryIndex+=pageCount - 1;
            for (int j = 0; j < pageCount; j++) {
                int startPos = j*23;
                List<Emoji> emojiList = new LinkedList<>();
                for (int k = startPos; k < startPos + 23; k++) {
                    if(k<emojis.length)
                        emojiList.add(emojis[k]);
                }
               // pad each page with blank emojis, then end it with a delete key
               int wCount = 23 - emojiList.size();
               // One shared blank entry fills every empty cell, so the delete entry stays in the
               // last cell of a short page. A final page holding 4 emojis gets 19 blanks.
               Emoji wEmoji = new Emoji(0, 0, false);
               wEmoji.setDrawableCreator(this);
                for (int k = 0; k < wCount; k++) {
                    emojiList.add(wEmoji);
                }
                // The value 1 passed here is what onEmojiClick and getDrawale test for to
                // recognise the delete entry.
                Emoji delete = new Emoji(1, R.drawable.delete_icon, false);
                emojiList.add(delete);
                delete.setDrawableCreator(this);
                if(emojiList.size() < 24){
                    Log.e("Smile","emoji count:"+emojiList);
                }
                this.emojis.add(emojiList);
            }
        }
    }

    /**
     * Reads every .nemo file in the cache emoji folder as a pack, gives each pack a tab with its
     * own icon, and splits its thumbs into pages of 10. A pack of 25 thumbs gives 3 pages of 10,
     * 10 and 5.
     */
    private void loadPackedSmiles(){
        File file = FileUtil.fileInCache("emoji");
        String[] filters = file.list(new EmojiPackFileNameFilter());
        if(null!=filters && filters.length>0) {
            emojiPacks = new SmilePack[filters.length];
            smileCount = filters.length;

            if(hasRecentTab){
                LinkedList<Smile> smiles = new LinkedList<Smile>();
                packedSmiles.add(smiles);
            }

            for (int i = 0; i < filters.length; i++) {
                String sfile = filters[i];
                File tar = new File(file, sfile);
                emojiPacks[i] = SmilePackReader.readPack(getContext(), tar);
                addTab(emojiPacks[i].icon());
                pageIndexByCategorys.add(pageByCategoryIndex++);
                int pageCount = (emojiPacks[i].thumbs.size() / 10) + (emojiPacks[i].thumbs.size() % 10 == 0 ? 0 : 1);
                pageByCategoryIndex += pageCount - 1;
                for (int j = 0; j < pageCount; j++) {
                    int startPos = j*10;
                    List<Smile> smileList = new LinkedList<>();
                    for (int k = startPos; k < startPos + 10; k++) {
                        if (k < emojiPacks[i].thumbs.size())
                            smileList.add(emojiPacks[i].thumbs.get(k));
                    }
                    packedSmiles.add(smileList);
                }
            }
        }
    }

    /**
     * Collects the image files in the cache emoji folder under a single tab (added by setService)
     * and splits them into pages of 10, with no padding on the last page.
     */
    private void loadSoloSmiles(){
        File file = FileUtil.fileInCache("emoji");
        String[] files = file.list(new SoloEmojiFileNameFilter());
        if(null!=files && files.length>0){
            soloSmileFiles = new File[files.length];
            smileCount = files.length;
            for (int i = 0; i < files.length; i++) {
                soloSmileFiles[i] = new File(file, files[i]);
            }
            if(hasRecentTab){
                List<File> fileList = new LinkedList<>();
                soloSmiles.add(fileList);
            }
            int pageCount = (soloSmileFiles.length/10)+(soloSmileFiles.length%10==0?0:1);
            // The counter is not advanced here because the solo type has only one tab, and its
            // pages start at the current counter.
            pageIndexByCategorys.add(pageByCategoryIndex);
            for (int i = 0; i < pageCount; i++) {
                int startPos = i*10;
                List<File> subPacks = new LinkedList<>();
                for (int j = startPos; j < startPos+10; j++) {
                    if(j>=soloSmileFiles.length)
                        break;
                    subPacks.add(soloSmileFiles[j]);
                }
                soloSmiles.add(subPacks);
            }
        }
    }

    /**
     * Lays out text smiles from the asset on pages of 4 rows by 4 columns. Each smile spans 1 to 4
     * columns, based on its measured width against a quarter of the screen width.
     */
    private void loadTextSmiles(){
        TextSmile[] textSmileArray = FileUtil.readJsonFromAssets(mService, "textSmiles.json", new TextSmile[0].getClass());
        if(null==textSmileArray || textSmileArray.length == 0)
            return;

        if(hasRecentTab){
            List<TextSmile> textSmiles = new LinkedList<>();
            this.textSmiles.add(textSmiles);
        }

        smileCount = textSmiles.size();

        // All text pages belong to the single tab added by setService, starting at the current
        // counter.
        pageIndexByCategorys.add(pageByCategoryIndex);
        int colInPage = 4;

        List<TextSmile> pageSmile = new LinkedList<>();
        int colIndex = 0;
        int rowIndex = 0;
        TextPaint textPaint = new TextPaint();
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        int fontSize = getResources().getDimensionPixelSize(R.dimen.textSmileTextSize)/2;
        int colWidth = (int) (Environment.getInstance().getScreenWidth()/4f);
        for (int i = 0; i < textSmileArray.length; i++) {
            TextSmile ts = textSmileArray[i];
            float measureText;
            textPaint.setTextSize(fontSize*scaledDensity);
            measureText = textPaint.measureText(ts.getSmile());
            // a smile spans as many columns as its text width needs
            if(measureText> colWidth*3){
                ts.colSize = 4;
            }else if(measureText> colWidth*2){
                ts.colSize = 3;
            }else if(measureText> colWidth){
                ts.colSize = 2;
            }else{
                ts.colSize = 1;
            }
            // A span that would overflow the row is cut to the columns left. With spans 2 then 3,
            // the second becomes 2, and the row fills at 4.
            if(colIndex + ts.colSize > colInPage)
                ts.colSize = colInPage - colIndex;
            colIndex += ts.colSize;
            pageSmile.add(ts);
            boolean colFull = colIndex >= colInPage;
            if(colFull){
                rowIndex++;
                colIndex = 0;
            }
            // The current page continues unless this is the last smile, or a row has just filled
            // and 4 rows are complete. In either case the page is closed and the counters reset.
            if(i + 1 < textSmileArray.length && (!colFull || rowIndex<colInPage)) {
            } else {
                textSmiles.add(pageSmile);
                pageSmile = new LinkedList<>();
                colIndex = 0;
                rowIndex = 0;
            }
        }

    }


    /**
     * Inflates a tab item with the given icon and keeps it in tabs, so onPageSelected can recolour
     * it later.
     */
    private View addTab(Drawable drawable){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.smile_wrapper_content_tab_item, null, false);
        ((ImageView)view.findViewById(R.id.tabIcon)).setImageDrawable(drawable);
        tabs.add(view);
        tab.addTab(tab.newTab().setCustomView(view));
        return view;
    }

    private View addTab(int type, Skin skin){
        return addTab(skin.drwableByIconSetType(type));
    }

    /**
     * Jumps to the first page of the chosen tab. For emojis, a tab without a mapped page, or one
     * past the loaded pages, is ignored.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(null == mService || null == mService.currentSkin())
            return;
        int position = tab.getPosition();
        int pageIndex = -1;
        if(pageIndexByCategorys.size()>position)
            pageIndex = pageIndexByCategorys.get(position);
        if(smileType == EmojiHeadPanel.SMILE_TYPE_EMOJI && ( pageIndex == -1 || pageIndex >= emojis.size()))
            return;
        contentPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Finds the owning tab by scanning the first-page indexes from the last to the first, and
     * highlights the first tab whose start is at or below the page. With starts [0, 1, 4], page 5
     * selects tab 2. The other tabs get the normal background for the current night mode.
     */
    @Override
    public void onPageSelected(int pageIndex) {
        if(null == mService || null == mService.currentSkin())
            return;
        Skin skin = mService.currentSkin();
        for (int i = pageIndexByCategorys.size() - 1; i >= 0; i--) {
            int indexByCategory = pageIndexByCategorys.get(i);
            if(pageIndex>=indexByCategory){
                for (int j = 0; j < tabs.size(); j++) {
                    if(j != i)
                        tabs.get(j).setBackgroundColor(skin.global.emojiTabBgColor[Environment.nightMode]);
                }
                tabs.get(i).setBackgroundColor(skin.global.emojiTabSelectedBgColor[Environment.nightMode]);

                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onEmojiClick(EmojiImageView view, Emoji emoji) {
        // A first character of value 1 marks the delete entry built in loadEmoji. Clicking it
        // sends a delete key instead of committing text.
        if(emoji.getUnicode().charAt(0) == 1){
            mService.simulateKeyEventDownUp(KeyEvent.KEYCODE_DEL);
            return;
        }
        // If the emoji has variants, its first variant is recorded as recent instead of the emoji
        // itself.
        if(null!=emoji.getVariants() && emoji.getVariants().size() > 0)
            recentEmoji.addEmoji(emoji.getVariants().get(0));
        else
            recentEmoji.addEmoji(emoji);
        variantEmoji.addVariant(emoji);
        view.updateEmoji(emoji);
        mService.commitResultText(emoji.getUnicode());
        // Recents are saved after every click so that loadRecents can restore them the next time
        // the panel is built.
        saveRecentEmoji();
    }

    /**
     * Serialises the recent emojis as JSON under a key per smile type, the same key that
     * loadRecents reads.
     */
    private void saveRecentEmoji(){
        Emoji[] emojies = new Emoji[recentEmoji.getRecentEmojis().size()];
        int i = 0;
        for (Emoji re : recentEmoji.getRecentEmojis()) {
            emojies[i] = cloneEmoji(re);
            i++;
        }
        String json = gson.toJson(emojies);
        AppConfig.save("recent_smiles_"+smileType, json);
    }

    /**
     * Copies only the unicode, the resource and the duplicate flag into a new Emoji, and this copy
     * is what Gson serialises.
     */
    private Emoji cloneEmoji(Emoji src){
        Emoji emoji = new Emoji(0, src.getResource(), src.isDuplicate());
        emoji.setUnicode(src.getUnicode());
        emoji.isDuplicate(src.isDuplicate());
        return emoji;
    }

    public RecentEmoji recentEmoji(){
        return recentEmoji;
    }

    public VariantEmoji variantEmoji(){
        return variantEmoji;
    }

    @Override
    public void onEmojiLongClick(EmojiImageView overImage, Emoji emoji) {

    }

    /**
     * Pack smiles are written to one fixed cache file, overwritten on each click, and committed as
     * an image file. If the write fails, nothing is committed.
     */
    @Override
    public void onSmileClick(Smile smile) {
        File cacheFile = FileUtil.fileInCache("temp/smile.gif");
        if(!cacheFile.getParentFile().exists())
            cacheFile.getParentFile().mkdirs();
        if(!Util.saveBitmapToLocal(smile.readData(), cacheFile.getAbsolutePath()))
            return;
        onSoloSmileClick(cacheFile);
    }

    @Override
    public void onSoloSmileClick(File file) {
        if(!file.exists())
            return;
        mService.commitImage(file).hideOverlay();
    }

    @Override
    public void onTextSmileClick(TextSmile textSmile) {
        mService.hideOverlay().commitResultText(textSmile.getSmile());
    }

    /**
     * Both the plus button and the add button open the activity on its emoji fragment. A new task
     * flag is set because the activity is started from the service.
     */
    @Override
    public void onClick(View view) {
        if(view != emojiPlusBtn && view!=addEmojiBtn)
            return;
        Intent intent = new Intent(mService, Main2Activity.class);
        intent.putExtra("fragment", "emoji");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mService.startActivity(intent);
    }

    /**
     * Supplies the skin's delete icon for the delete entry. Any other entry, including the padding
     * blanks, gets null.
     */
    @Override
    public Drawable getDrawale(Emoji emoji) {
        Skin currentSkin = mService.currentSkin();
        if(null == currentSkin)
            return null;
        if(emoji.getUnicode().charAt(0) == 1){
            return currentSkin.drwableByDefaultIconType(41);
        }
        return null;
    }

    /**
     * Applies the skin's layout background and its tab-strip colour for the current night mode. It
     * returns this so calls can be chained.
     */
    public SmileContentWrapper onSkinChanged(Skin skin){
        setBackground(skin.getGlobalLayoutBg(true));
        tab.setBackgroundColor(skin.global.emojiTabLayoutColor[Environment.nightMode]);
        return this;
    }

    public NurIME getService(){
        return mService;
    }
}
