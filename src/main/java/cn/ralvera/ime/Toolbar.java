/*
 * Builds a horizontal strip of image buttons from the current skin's toolbar keys and turns their
 * clicks into overlay and language actions on the IME service. Buttons and Key records are
 * parallel lists, and each button's tag is its index into both. init reads the skin through the
 * candidates container, so setCandidatesContainer must be called before onSkinChanged, or no
 * buttons are built. updateIcons then redraws every icon to mark the active overlay, the top
 * window and the last used language. Both the background and the icons have two drawables, picked
 * by Environment.nightMode.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvera.ime.skin.Layout;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.skin.ToolbarKey;
import cn.ralvera.ime.tools.AppConfig;

import java.util.LinkedList;
import java.util.List;

public class Toolbar extends LinearLayout implements View.OnClickListener {
    private CandidatesContainer mCandContainer;
    private List<ImageButton> buttons = new LinkedList<>();
    /**
     * Holds the same order as buttons; getButtonIndex searches it to map a key type back to its
     * button.
     */
    private List<Key> keys = new LinkedList<>();
    private int keyMarginTop;
    private int keyMarginLeft;
    private int keyMarginRight;
    private int keyMarginBottom;
    private int keyPadding;

    /**
     * The toolbar height in skin units; initialToolbar divides the candidates height by it to get
     * the vertical scale.
     */
    private int height;
    private Drawable[] bg = new Drawable[]{null, null};

    public Toolbar(Context context) {
        super(context);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public void setCandidatesContainer(CandidatesContainer mCandContainer) {
        this.mCandContainer = mCandContainer;
    }

    public void onSkinChanged() {
        removeAllViews();
        buttons.clear();
        keys.clear();
        // Clearing the stored backgrounds means that if no skin is available, a later night-mode
        // change sets a null background.
        bg = new Drawable[]{null, null};
        init();
        updateIcons();
    }

    public void onNightModeChanged() {
        setBackground(bg[Environment.nightMode]);
        updateIcons();
    }

	private Drawable iconByRes(int drawableId)
	{
		Drawable icon;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			icon = getResources().getDrawable(drawableId);
		}else{
			icon = getResources().getDrawable(drawableId,getContext().getTheme());
		}
		return icon;
	}

    public void init() {

        Skin skin=null;
        // The constructors call init before a container is set, so this check makes them return
        // early without building anything.
        if(mCandContainer!=null && mCandContainer.getInputModeSwitcher()!=null )
              skin = mCandContainer.getInputModeSwitcher().getImeService().currentSkin();
        if(skin==null)
            return;
        keyPadding = skin.toolbar.buttonPadding;
        keyMarginTop = skin.toolbar.buttonMarginTop;
        keyMarginRight = skin.toolbar.buttonMarginRight;
        keyMarginBottom = skin.toolbar.buttonMarginBottom;
        keyMarginLeft = skin.toolbar.buttonMarginLeft;
        height=skin.toolbar.toolbarHeight;
        bg = new Drawable[]{skin.resDrawable(skin.toolbar.bgResId[0]),skin.resDrawable(skin.toolbar.bgResId[1])};
        setBackground(bg[Environment.nightMode]);

        for (int i = 0; i < skin.toolbar.keys.size(); i++) {
            ToolbarKey v = skin.toolbar.keys.get(i);
            Key k = new Key();
            k.keyType=v.type;
            k.width=v.width;
            k.height=v.height;
            k.icon=new Drawable[]{skin.resDrawable(v.iconResId[0]),skin.resDrawable(v.iconResId[1])};
            k.selectedIcon=new Drawable[]{skin.resDrawable(v.selectedIconResId[0]),skin.resDrawable(v.selectedIconResId[1])};
            keys.add(k);
        }
        initialToolbar();
    }

    public void initialToolbar() {
        // All buttons share one LayoutParams with zero width and weight 1, so they split the
        // toolbar width equally.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);

        layoutParams.weight = 1.0f;

        Environment environment = Environment.getInstance();
        int w = environment.getScreenWidth();
        int h = environment.getHeightForCandidates();
        // scale skin units to the screen: horizontally by layout width, vertically by toolbar height
        float rx = w * 1.0f / mCandContainer.getInputModeSwitcher().getImeService().currentSkin().layoutWidth;
        // For example, a 1080-pixel screen with a skin layoutWidth of 720 gives rx = 1.5, so a key
        // padding of 10 becomes 15 pixels. A candidates height of 150 over a toolbar height of 100
        // gives ry = 1.5, so a top margin of 4 becomes 6.
        float ry =  h * 1.0f / height;
        int padding = (int)(keyPadding*rx);
        layoutParams.topMargin = (int) (keyMarginTop * ry);
        layoutParams.rightMargin = (int) (keyMarginRight * rx);
        layoutParams.bottomMargin = (int) (keyMarginBottom * ry);
        layoutParams.leftMargin = (int) (keyMarginLeft * rx);

        for (int i = 0; i < keys.size(); i++) {
            ImageButton btn = new ImageButton(getContext());
            btn.setTag(i);
            btn.setImageDrawable(keys.get(i).icon[Environment.nightMode]);
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            btn.setPadding(padding, padding, padding, padding);
            btn.setOnClickListener(this);
            buttons.add(btn);
            addView(btn, layoutParams);
        }
        updateIcons();
    }

    public void onClick(View v) {

        if (v.getTag() == null) return;
        int index = 0;
        // A tag that is not an Integer falls back to the first key.
        if ((v.getTag() instanceof Integer)) {
            index = (Integer) v.getTag();
        }
        short type = keys.get(index).keyType;

        NurIME nurIME = mCandContainer.getInputModeSwitcher().getImeService();
        if (type == 201) {
            nurIME.hideOverlay().hideWindow();
        } else if (type == 202) {
            nurIME.toggleCandidatesTopWindow();
        } else if (type == 203) {

            // Type 203 toggles overlay 2: a second tap hides it.
            if (mCandContainer.getInputModeSwitcher().getImeService().currentOverlay() == 2) {
                nurIME.hideOverlay();
            } else {
                nurIME.showOverlay(2);
            }
        } else if (type == 204) {
            nurIME.showOverlay(3);
        } else if (type == 205) {
            int ovl=mCandContainer.getInputModeSwitcher().getImeService().currentOverlay();
            NurIME.KeyboardLocale currentLocale = mCandContainer.getInputModeSwitcher().getCurrentLanguage();
            // Overlay 15 is hidden if it is showing. Otherwise it opens only when the current
            // language's locale value is above 100, and a tap does nothing in any other language.
            if(ovl == 15 )
                nurIME.hideOverlay();
            else if(currentLocale.getLocaleValue()>100)
                nurIME.showOverlay(15);
        } else if (type == 103 || type == 104 || type == 105) {
            int ovl=mCandContainer.getInputModeSwitcher().getImeService().currentOverlay();
            NurIME.KeyboardLocale cl = mCandContainer.getInputModeSwitcher().getCurrentLanguage();
            // If overlay 5 is showing, it is closed. If another overlay is showing, or the
            // keyboard is Chinese, English or symbols, the keyboard jumps to the saved
            // more-language, which defaults to Uyghur. Only when already in that language with no
            // overlay does overlay 5 open.
            if(ovl == 5 )
                nurIME.hideOverlay();
            else if(ovl != 0
                || (cl==NurIME.KeyboardLocale.Chinese || cl==NurIME.KeyboardLocale.English || mCandContainer.getInputModeSwitcher().isSymbolWithSkb()))
                nurIME.hideOverlay().switchLanguage(NurIME.KeyboardLocale.fromLocaleStr(AppConfig.get("localLastMoreLanguage",NurIME.KeyboardLocale.Uyghur.getLocaleStr())));
            else
                nurIME.showOverlay(5);
        }  else if (type == 102) {
            nurIME.hideOverlay().switchLanguage(NurIME.KeyboardLocale.English);
        } else if (type == 101) {
            nurIME.hideOverlay().switchLanguage(NurIME.KeyboardLocale.Chinese);
        }
    }

    public Toolbar updateIcons() {
        // the last button is the more-language button, handled by updateMoreLangButton
        for (int i = 0; i < buttons.size()-1; i++) {
            // Each button except the last is reset to its normal icon here; the last button's icon
            // depends on the saved more-language.
            buttons.get(i).setImageDrawable(keys.get(i).icon[Environment.nightMode]);
        }

        updateMoreLangButton(false);
        int defkey=-1;
        int ovl=mCandContainer.getInputModeSwitcher().getImeService().currentOverlay();
        // An open overlay takes priority: overlay 2 marks key 203 and overlay 3 marks key 204. If
        // the skin lacks that key, defkey stays -1 and the language rule below applies.
        if(ovl>0)
        {
            switch(ovl)
            {
                case 2:
                    defkey = getButtonIndex((short) 203);
                    break;
                case 3:
                    defkey = getButtonIndex((short) 204);
                    break;
                default:
                    break;
            }
        }

        if(defkey==-1){
        // When no overlay claims the mark, the last saved language chooses the button: Chinese
        // marks 101, English marks 102, and any other language marks the last button.
        NurIME.KeyboardLocale locale = NurIME.KeyboardLocale.fromLocaleStr(AppConfig.get("localLastLanguage",NurIME.KeyboardLocale.Uyghur.getLocaleStr()));
        if (locale ==NurIME.KeyboardLocale.Chinese) {
            defkey = getButtonIndex((short) 101);
        } else if (locale ==NurIME.KeyboardLocale.English) {
            defkey = getButtonIndex((short) 102);
        } else {
            updateMoreLangButton(true);
        }
        }

        if (defkey >= 0) {
            buttons.get(defkey).setImageDrawable(keys.get(defkey).selectedIcon[Environment.nightMode]);
        }
        // The top-window button is highlighted in addition to defkey, so two buttons can show as
        // selected at once.
        if (mCandContainer.isTopViewShowing()) {
            int selectedDefaultKeyIndex = getButtonIndex((short) 202);
            if (selectedDefaultKeyIndex >= 0)
                buttons.get(selectedDefaultKeyIndex).setImageDrawable(keys.get(selectedDefaultKeyIndex).selectedIcon[Environment.nightMode]);
        }

        // Overlay 15 marks key 205 even after an overlay or language mark has been applied.
        if(ovl==15){
            defkey=getButtonIndex((short) 205);
            if (defkey >= 0)
                buttons.get(defkey).setImageDrawable(keys.get(defkey).selectedIcon[Environment.nightMode]);
        }
        return this;
    }

    private int getButtonIndex(short type) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).keyType == type)
                return i;
        }
        return -1;
    }

    private void updateMoreLangButton(boolean isSelected) {
        // Unlike init, this returns quietly when the container or skin is missing.
        if(mCandContainer==null || mCandContainer.getInputModeSwitcher()==null)
            return;
        Skin skin = mCandContainer.getInputModeSwitcher().getImeService().currentSkin();
        if(skin==null)
            return;

        NurIME.KeyboardLocale locale = NurIME.KeyboardLocale.fromLocaleStr(AppConfig.get("localLastMoreLanguage",NurIME.KeyboardLocale.Uyghur.getLocaleStr()));
        int localeValue=locale.getLocaleValue();
        // The subtraction expects more-language locale values to start at 101; for example, a
        // value of 103 reads languageIndex[2].
        int index = AppConfig.languageIndex[localeValue-101];
        Layout moreLang=null;
        // The first layout of type 0 whose language and language index match the saved choice
        // supplies the icons, so the last button shows that language.
        for(Layout l : skin.layouts){
            if(l.type==0
                &&  l.language==localeValue
                && l.languageIndex==index)
            {
                moreLang=l;
                break;
            }
        }
        if(moreLang!=null)
           buttons.get(buttons.size()-1).setImageDrawable(skin.resDrawable(isSelected ? moreLang.toolbarSelectedIconResId[Environment.nightMode] : moreLang.toolbarIconResId[Environment.nightMode]));
        else{
            // When no layout matches, the last key's own skin icons are used instead.
            int key = buttons.size() - 1;
            buttons.get(key).setImageDrawable(isSelected ? keys.get(key).selectedIcon[Environment.nightMode] : keys.get(key).icon[Environment.nightMode]);
        }
    }

    /*
     * forward 为 true 的方向是: 汉, En, 乌(more) 为 false 的方方是: 乌(more), En, 汉
     */
    public Toolbar switchRightOrLeftLanguage(boolean forward) {
        NurIME nurIME = mCandContainer.getInputModeSwitcher().getImeService();

        // No switching happens while any overlay is open.
        if (nurIME.currentOverlay() > 0) return this;
        NurIME.KeyboardLocale cl = nurIME.currentLayout().locale();

        NurIME.KeyboardLocale l = NurIME.KeyboardLocale.Unknown;

        if (cl == NurIME.KeyboardLocale.Chinese) {
            if (forward) {
                l = NurIME.KeyboardLocale.English;
            }
        } else if (cl ==NurIME.KeyboardLocale.English) {
            if (forward) {
                l = NurIME.KeyboardLocale.Uyghur;
            } else {
                l =NurIME.KeyboardLocale.Chinese;
            }
        } else {
            if (!forward)
                l =NurIME.KeyboardLocale.English;
        }
        // Moving forward from the more-language or backward from Chinese leaves l as Unknown, so
        // the keyboard stays as it is; for example, backward from English selects Chinese.
        if (l == NurIME.KeyboardLocale.Unknown) return this;

        if (l ==NurIME.KeyboardLocale.Uyghur) {
            // The Uyghur slot stands for whichever more-language was last saved, so the keyboard
            // lands on that language.
            l = NurIME.KeyboardLocale.fromLocaleStr(AppConfig.get("localLastMoreLanguage",NurIME.KeyboardLocale.Uyghur.getLocaleStr()));
        }
        mCandContainer.getInputModeSwitcher().switchLanguage(l);
        return this;
    }

    /**
     * Skin data for one toolbar button. icon and selectedIcon each hold two drawables indexed by
     * Environment.nightMode.
     */
    class Key {
        public short keyType;
        public Drawable[] icon = new Drawable[]{null, null};
        public Drawable[] selectedIcon = new Drawable[]{null, null};
        public int width;
        public int height;
    }
}
