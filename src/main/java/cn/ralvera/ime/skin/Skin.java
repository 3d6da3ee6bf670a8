/*
 * Turns a parsed skin description (global colors, layouts of keys, icon sets and a table of binary
 * resources) into Android soft keyboards and drawables. A caller first attaches a Context and mode
 * switcher with setContext. Then getSoftKeyboard picks a Layout, copies each Key's text, colors
 * and skin-unit geometry into a SoftKey scaled by Environment's skin scale factors, and resolves
 * each resource id through resDrawable's linear search of resources. Many getters pick an entry
 * from per-mode arrays using Environment.nightMode, while some always read index 0. Lookups by id
 * take the first match and fall back to null, an empty array, 0 or a fixed layout.
 */
package cn.ralvera.ime.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.InputModeSwitcher;
import cn.ralvera.ime.SkbPool;
import cn.ralvera.ime.SkbTemplate;
import cn.ralvera.ime.SoftKey;
import cn.ralvera.ime.SoftKeyboard;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

import java.util.List;

/**
 * Holds the decoded skin data in public lists and fields and builds keyboards and drawables from
 * it; the lists are read in place and searched linearly on each call.
 */
public class Skin {
    public short version;
    public short encoderVersion;
    public String title;
    public int layoutWidth;
    public int layoutHeight;
    public Global global;
    public Toolbar toolbar;
    /**
     * Set only through setContext; getSoftKeyboard and createButtonColorDrawable dereference it,
     * so setContext must run before either is used.
     */
    private Context mContext;
    private InputModeSwitcher inputModeSwitcher;
    public List<Anim> animations;
    public List<Layout> layouts;
    public List<GroupKey> groupKeys;
    public List<PrimaryKey> primaryKeys;
    public List<Key> actionKeys;
    public List<IconSet> icons;
    public List<Integer> sounds;
    public List<Res> resources;
    /**
     * Passed to SkbTemplate and to the pool lookup in both getSoftKeyboard overloads; it stays 0
     * unless a caller assigns it.
     */
    public int templateId = 0;

    public Skin() {
    }

    /**
     * Returns this so it can be chained right after construction, e.g. new Skin().setContext(ctx,
     * switcher).
     */
    public Skin setContext(Context mContext, InputModeSwitcher inputModeSwitcher) {
        this.mContext = mContext;
        this.inputModeSwitcher = inputModeSwitcher;
        return this;
    }

    @Override
    public String toString() {
        // Reads layouts.size(), so this requires layouts to be non-null.
        return "version:" + version +
                "  ecnoderVersion:" + encoderVersion +
                "  title:" + title +
                "  " + layoutWidth +
                " x " + layoutHeight + " \n" +
                "toolBar:" + toolbar + "\n"
                + "layouts count:" + layouts.size() + "  layouts:" + layouts;
    }

    /**
     * Returns the first action key whose id matches, or null when the list is null, empty or has
     * no match.
     */
    public Key actionKeyById(int id) {
        if (actionKeys == null || actionKeys.isEmpty()) return null;
        for (Key key : actionKeys) {
            if (key.id == id) return key;
        }
        return null;
    }

    /**
     * Uses the image at boardBgResId[0] when its id is positive, otherwise a flat color from
     * boardBgColor[0]; the same drawable object fills the first and third background slots and the
     * second is null.
     */
    public SkbTemplate getTemplate() {
        SkbTemplate skbTemplate = new SkbTemplate(templateId);
        Drawable background = global.boardBgResId[0] > 0 ? resDrawable(global.boardBgResId[0]) : colorDrawable(global.boardBgColor[0]);
        skbTemplate.setBackgrounds(background, null, background);
        skbTemplate.setMargins(0f, 0f);
        return skbTemplate;
    }

    /**
     * Builds a keyboard for a keyboard id. The layout comes from layoutBySkbXmlId, and every key
     * of that layout becomes one SoftKey in list order. Skin-unit coordinates are multiplied by
     * Environment.skinXScale and skinYScale and truncated to int.
     */
    public SoftKeyboard getSoftKeyboard(int skbXmlId, int width, int height) {
        Resources resources = mContext.getResources();
        // Sizes are given in sp and turned into pixels for the current display through the
        // context's resources.
        float textSize = Util.sp2px(resources, 17f);
        float textSizeSym = Util.sp2px(resources, 19f);
        float keyTextSize = textSize;

        float popupTextSize = Util.sp2px(resources, 9f);

        // The returned instance is not kept; the scale factors are read from Environment's static
        // fields further down.
        Environment.getInstance();
        SkbPool skbPool = SkbPool.getInstance();
        // The template from the pool is handed to the SoftKeyboard constructor, so keyboards built
        // with the same templateId share the pool's template.
        SkbTemplate skbTemplate = skbPool.getSkbTemplate(templateId, mContext, inputModeSwitcher);


        SoftKeyboard softKeyboard = new SoftKeyboard(skbXmlId, skbTemplate,
                width, height);
        Layout layout = layoutBySkbXmlId(skbXmlId);
        softKeyboard.setFlags(true, true, true, true);

        softKeyboard.setLocale(layout.locale())
                .layout(layout);

        softKeyboard.setKeyTextSize(keyTextSize)
                .setLabelTextSize(textSizeSym)
                .setAdditionalKeyTextColor(Color.parseColor("#808489"))
                .setAdditionalKetTextSize(popupTextSize);

        float xScale = Environment.skinXScale;
        float yScale = Environment.skinYScale;
        // True only for layouts whose language is 101; it enables the letter-to-keycode step at
        // the end of each key.
        boolean letterShift = layout.language == 101;


        // Slots 0 and 1 of each id array are resolved separately; resDrawable yields null for an
        // id of 0 or an id missing from resources.
        softKeyboard.setSkbBackground(new Drawable[]{resDrawable(layout.bgResId[0]), resDrawable(layout.bgResId[1])});
        softKeyboard.setSkbBackgroundColor(layout.bgColor);
        softKeyboard.setSkbIcon(new Drawable[]{resDrawable(layout.iconResId[0]), resDrawable(layout.iconResId[1])});
        softKeyboard.setSkbToolbarIcon(new Drawable[]{resDrawable(layout.toolbarIconResId[0]), resDrawable(layout.toolbarIconResId[1])});
        softKeyboard.setSkbToolbarSeletedIcon(new Drawable[]{resDrawable(layout.toolbarSelectedIconResId[0]), resDrawable(layout.toolbarSelectedIconResId[1])});
        // Margins are scaled like key geometry, e.g. with xScale 1.5 and yScale 2 the margins
        // become 12 and 24 pixels.
        softKeyboard.setKeyMargins((int) (8 * xScale), (int) (12 * yScale));

        for (int i = 0; i < layout.keys.size(); i++) {
            Key key = layout.keys.get(i);
            // The key code is read before the SoftKey exists, so the same value feeds
            // setKeyAttribute and the space-key check below.
            int keyCode = key.getKeyCode(this);
            SoftKey softKey = key.createSoftKey(this);
            softKey.keyType = key.keyType;
            softKey.setKeyText(key.text);
            softKey.setSwipeUpText(key.swipeUpTextByLayout(layout));
            softKey.setTextColor(key.textColor);
            softKey.setTextColorHl(key.pressedTextColor);
            softKey.setTextX((int) (key.textX * xScale));
            softKey.setTextY((int) (key.textY * yScale));
            softKey.setKeyAttribute(keyCode, key.text, key.isRepeat(), false);
            softKey.longPressable = key.longPressable();
            // Only a key whose code is the space key gets both horizontal swipes enabled.
            if (keyCode == KeyEvent.KEYCODE_SPACE) {
                softKey.rightSwipeEnabled = true;
                softKey.leftSwipeEnabled = true;
            }
            softKey.setKeyIcon(new Drawable[]{resDrawable(key.iconResId[0]), resDrawable(key.iconResId[1])});
            softKey.setKeyBg(new Drawable[]{resDrawable(key.bgResId[0]), resDrawable(key.bgResId[1])});
            softKey.setKeyHlBg(new Drawable[]{resDrawable(key.pressedBgResId[0]), resDrawable(key.pressedBgResId[1])});


            // keyType picks the extra data copied: 1 swipe-up text and zoom preview, 2 padding, 3
            // sub-key group, 4 stroke color; any other type gets sound and animation ids.
            if (key.keyType == 1) {
                // Calls setKeyAttribute again with the last flag true, replacing the earlier call
                // with false for this key type.
                softKey.setKeyAttribute(keyCode, key.text, key.isRepeat(), true);
                if (key.minorText != null) {
                    // The swipe-up label passes through Key.rtlSymbol with the layout, and its
                    // first char becomes the single swipe-up code.
                    String minorText = Key.rtlSymbol(layout, key.minorText);
                    softKey.setSwipeUpLabel(minorText);
                    int[] minorCodes = new int[]{minorText.charAt(0)};
                    softKey.setSwipeUpCodes(minorCodes);
                }
                softKey.setSwipeTextColor(key.minorTextColor);
                int x = (int) (key.minorTextX * xScale);
                int y = (int) (key.minorTextY * yScale);
                // Adds a tenth of the scaled offset, truncated: minorTextX 20 at xScale 1.5 gives
                // x 30, then 30 + 3 = 33.
                softKey.swipeUpTextX = x + (int) (x * 0.1);
                softKey.swipeUpTextY = y + (int) (y * 0.1);

                // Zoom geometry is scaled per axis like the key bounds, e.g. zoomWidth 40 at
                // xScale 1.5 becomes 60.
                softKey.zoomRelativeX = (int) (key.zoomRelativeX * xScale);
                softKey.zoomRelativeY = (int) (key.zoomRelativeY * yScale);
                softKey.zoomPaddingX = (int) (key.zoomPaddingX * xScale);
                softKey.zoomPaddingY = (int) (key.zoomPaddingY * yScale);
                softKey.zoomWidth = (int) (key.zoomWidth * xScale);
                softKey.zoomHeight = (int) (key.zoomHeight * yScale);
                softKey.zoomTextColor = key.zoomTextColor;
                softKey.zoomBg = new Drawable[]{resDrawable(key.zoomBgResId[0]), resDrawable(key.zoomBgResId[1])};
                softKey.soundId = key.soundId;
                softKey.animId = key.animId;
            } else if (key.keyType == 2) {
                // Padding is scaled only by xScale, even when it affects the vertical direction.
                softKey.setPadding((int) (key.padding * xScale));


            } else if (key.keyType == 3) {
                // These sub-key values are copied unscaled, unlike the other geometry in this
                // loop.
                softKey.lineHeight = key.lineHeight;
                softKey.horizontalPadding = key.horizontalPadding;
                softKey.keyHeight = key.subKeyHeight;
                softKey.lineColor = key.lineColor;
                softKey.subKeys = key.subKeys;
            } else if (key.keyType == 4) {
                softKey.lineColor = key.strokeColor;
            } else {
                softKey.soundId = key.soundId;
                softKey.animId = key.animId;
            }


            softKeyboard.addSoftKey(softKey);
            // Bounds are stored in skin units as left, top, right, bottom from x, y, width and
            // height, and recalcBounds applies the scale factors afterwards.
            softKey.setKeyBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            softKey.recalcBounds(xScale, yScale);
            // Takes the lowercased first char of the key text, or 0 when the text is null or
            // empty.
            int asciiKeyChar = (key.text != null && key.text.length() > 0) ? key.text.toLowerCase().charAt(0) : 0;
            // Gives a letter key a key code only when it has none yet. For example, text "Q"
            // becomes 'q' (113), and 113 + KEYCODE_A (29) - 'a' (97) gives 45, which is KEYCODE_Q.
            if (letterShift && softKey.getKeyCode() == 0 && asciiKeyChar >= 'a' && asciiKeyChar <= 'z') {
                asciiKeyChar = asciiKeyChar + KeyEvent.KEYCODE_A - 'a';
                softKey.setKeyCode(asciiKeyChar);
            }

        }
        return softKeyboard;
    }



    /**
     * Same construction as the keyboard-id overload, but the layout is chosen by language and
     * language index. This overload differs in three ways: the pool template is not passed to the
     * SoftKeyboard, no key margins are set, and sound and animation ids are not copied for any key
     * type.
     */
    public SoftKeyboard getSoftKeyboard(int language, int languageIndex, int width, int height) {
        Resources resources = mContext.getResources();
        float textSize = Util.sp2px(resources, 17f);
        float textSizeSym = Util.sp2px(resources, 19f);
        float keyTextSize = textSize;

        float popupTextSize = Util.sp2px(resources, 9f);

        Environment.getInstance();
        SkbPool skbPool = SkbPool.getInstance();

        // The pool call is made but its return value is discarded; the SoftKeyboard constructor
        // below takes no template.
        skbPool.getSkbTemplate(templateId, mContext, inputModeSwitcher);


        SoftKeyboard softKeyboard = new SoftKeyboard(language, languageIndex,
                width, height);
        Layout layout = layoutByLanguageIndex(language,languageIndex);
        softKeyboard.setFlags(true, true, true, true);

        softKeyboard.setLocale(layout.locale())
                .layout(layout);

        softKeyboard.setKeyTextSize(keyTextSize)
                .setLabelTextSize(textSizeSym)
                .setAdditionalKeyTextColor(Color.parseColor("#808489"))
                .setAdditionalKetTextSize(popupTextSize);

        float xScale = Environment.skinXScale;
        float yScale = Environment.skinYScale;
        // Same rule as the other overload: only language 101 layouts map letter text to key codes.
        boolean letterShift = layout.language == 101;


        softKeyboard.setSkbBackground(new Drawable[]{resDrawable(layout.bgResId[0]), resDrawable(layout.bgResId[1])});
        softKeyboard.setSkbBackgroundColor(layout.bgColor);
        softKeyboard.setSkbIcon(new Drawable[]{resDrawable(layout.iconResId[0]), resDrawable(layout.iconResId[1])});
        softKeyboard.setSkbToolbarIcon(new Drawable[]{resDrawable(layout.toolbarIconResId[0]), resDrawable(layout.toolbarIconResId[1])});
        softKeyboard.setSkbToolbarSeletedIcon(new Drawable[]{resDrawable(layout.toolbarSelectedIconResId[0]), resDrawable(layout.toolbarSelectedIconResId[1])});

        for (int i = 0; i < layout.keys.size(); i++) {
            Key key = layout.keys.get(i);
            int keyCode = key.getKeyCode(this);

            SoftKey softKey = key.createSoftKey(this);
            softKey.keyType = key.keyType;
            softKey.setKeyText(key.text);
            softKey.setSwipeUpText(key.swipeUpTextByLayout(layout));
            softKey.setTextColor(key.textColor);
            softKey.setTextColorHl(key.pressedTextColor);
            softKey.setTextX((int) (key.textX * xScale));
            softKey.setTextY((int) (key.textY * yScale));
            softKey.setKeyAttribute(keyCode, key.text, key.isRepeat(), false);
            softKey.longPressable = key.longPressable();
            if (keyCode == KeyEvent.KEYCODE_SPACE) {
                softKey.rightSwipeEnabled = true;
                softKey.leftSwipeEnabled = true;
            }
            softKey.setKeyIcon(new Drawable[]{resDrawable(key.iconResId[0]), resDrawable(key.iconResId[1])});
            softKey.setKeyBg(new Drawable[]{resDrawable(key.bgResId[0]), resDrawable(key.bgResId[1])});
            softKey.setKeyHlBg(new Drawable[]{resDrawable(key.pressedBgResId[0]), resDrawable(key.pressedBgResId[1])});


            if (key.keyType == 1) {
                // As in the other overload, the attributes are set a second time with the last
                // flag true for keyType 1.
                softKey.setKeyAttribute(keyCode, key.text, key.isRepeat(), true);
                if (key.minorText != null) {
                    String minorText = Key.rtlSymbol(layout, key.minorText);
                    softKey.setSwipeUpLabel(minorText);
                    int[] minorCodes = new int[]{minorText.charAt(0)};
                    softKey.setSwipeUpCodes(minorCodes);
                }
                softKey.setSwipeTextColor(key.minorTextColor);
                int x = (int) (key.minorTextX * xScale);
                int y = (int) (key.minorTextY * yScale);
                // Same tenth-of-offset nudge, e.g. minorTextY 10 at yScale 2 gives 20 + 2 = 22.
                softKey.swipeUpTextX = x + (int) (x * 0.1);
                softKey.swipeUpTextY = y + (int) (y * 0.1);

                softKey.zoomRelativeX = (int) (key.zoomRelativeX * xScale);
                softKey.zoomRelativeY = (int) (key.zoomRelativeY * yScale);
                softKey.zoomPaddingX = (int) (key.zoomPaddingX * xScale);
                softKey.zoomPaddingY = (int) (key.zoomPaddingY * yScale);
                softKey.zoomWidth = (int) (key.zoomWidth * xScale);
                softKey.zoomHeight = (int) (key.zoomHeight * yScale);
                softKey.zoomTextColor = key.zoomTextColor;
                softKey.zoomBg = new Drawable[]{resDrawable(key.zoomBgResId[0]), resDrawable(key.zoomBgResId[1])};
            } else if (key.keyType == 2) {
                softKey.setPadding((int) (key.padding * xScale));
            } else if (key.keyType == 3) {
                softKey.lineHeight = key.lineHeight;
                softKey.horizontalPadding = key.horizontalPadding;
                softKey.keyHeight = key.subKeyHeight;
                softKey.lineColor = key.lineColor;
                softKey.subKeys = key.subKeys;
                // Called only in this overload, after the sub-key fields above are set, so the
                // group is built from those values.
                softKey.setKeyGroup();

            } else if (key.keyType == 4) {
                softKey.lineColor = key.strokeColor;
            }

            softKeyboard.addSoftKey(softKey);
            softKey.setKeyBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            softKey.recalcBounds(xScale, yScale);

            // Letter keys without a code get KEYCODE_A plus the letter's offset from 'a', exactly
            // as in the other overload.
            int asciiKeyChar = (key.text != null && key.text.length() > 0) ? key.text.toLowerCase().charAt(0) : 0;
            if (letterShift && softKey.getKeyCode() == 0 && asciiKeyChar >= 'a' && asciiKeyChar <= 'z') {
                asciiKeyChar = asciiKeyChar + KeyEvent.KEYCODE_A - 'a';
                softKey.setKeyCode(asciiKeyChar);
            }

        }
        return softKeyboard;
    }

    /**
     * Returns the first group key with a matching id, or null for a null, empty or unmatched list.
     */
    public GroupKey groupKeyByKeyId(int id) {
        if (groupKeys == null || groupKeys.isEmpty()) return null;
        for (GroupKey groupKey : groupKeys) {
            if (groupKey.id == id) return groupKey;
        }
        return null;
    }

    /**
     * Scans the layouts in list order and returns the first one that meets any branch, so both
     * branch order and list order matter. The tag is dereferenced for language 101 layouts
     * whenever the first branch fails, so those layouts need a non-null tag.
     */
    private Layout layoutBySkbXmlId(int skbXmlId) {
        // One keyboard id is remapped to another before the search, so the two share a layout.
        if (skbXmlId == 2131886086) skbXmlId = 2131886091;
        for (Layout l : layouts) {
            if (l.language == 101 && skbXmlId == 101) {
                return l;//全键
            } else if (l.language == 101 && l.tag.equals("九格键盘") && skbXmlId == 2131886093) {
                return l;//九宫格
            } else if (l.language == 101 && l.tag.equals("hwr") && skbXmlId == 2131886094) {
                return l;//手写
            } else if (l.language == 102 && skbXmlId == 2131886087) {
                return l;
            } else if (l.language == 103 && skbXmlId == 2131886089) {
                return l;
            } else if (l.type == 1 && (skbXmlId == 2131886091 || skbXmlId == 2131886092)) {
                return l;//符号
            } else if (skbXmlId == l.language) {
                return l;
            }
        }
        // With no match, these two ids clear App.CN_9CELL_MODE and use the second layout, which
        // needs at least two layouts; every other id falls back to the first.
        if (skbXmlId == 101 || skbXmlId == 2131886093) {
            App.CN_9CELL_MODE = false;
            return layouts.get(1);
        }
        return layouts.get(0);
    }

    /**
     * Searches for language 0 among type 1 layouts by index first; if that finds nothing, the
     * general loop still runs with language 0. With no match it returns the first layout, so an
     * empty list throws.
     */
    private Layout layoutByLanguageIndex(int language, int languageIndex) {
        if (language == 0)//symbol
            for (Layout l : layouts) {
                if (l.type == 1 && l.languageIndex == languageIndex) {
                    return l;
                }
            }

        for (Layout l : layouts) {
            if (l.language == language && l.languageIndex == languageIndex) {
                return l;
            }
        }


        return layouts.get(0);
    }

    //Region: drawable interface
    public Drawable resDrawable(int resId) {
        // Defaults to the stateful form.
        return resDrawable(resId, true);
    }

    /**
     * Returns null for id 0 or for an id not found in resources; otherwise the first Res with that
     * id builds the drawable. Negative ids are still searched.
     */
    public Drawable resDrawable(int resId, boolean stateful) {
        if (resId == 0) return null;
        Res res = null;
        for (Res r : resources) {
            if (r.id == resId) {
                res = r;
                break;
            }
        }
        if (res == null) return null;
        return res.getDrawable(stateful);
    }

    /**
     * The pressed entry is added only when hlBg is positive, and the empty-state default goes last
     * because a StateListDrawable uses the first entry that matches. Listing pressed and selected
     * together means both states must be set for the highlight to show.
     */
    public Drawable createButtonDrawable(int bg, int hlBg, boolean stateful) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The highlight drawable always uses resDrawable's stateful default, while the normal
        // drawable follows the stateful argument.
        if (hlBg > 0)
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed,
                    android.R.attr.state_selected}, resDrawable(hlBg));
        stateListDrawable.addState(new int[]{}, resDrawable(bg, stateful));
        // Fade durations are set only above API level 10, since the setters appeared in API level
        // 11.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            stateListDrawable.setEnterFadeDuration(100);
            stateListDrawable.setExitFadeDuration(100);
        }
        return stateListDrawable;
    }

    public Drawable createButtonColorDrawable(int bgColor, int hlBgColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // mutate() gives this instance its own state, so setColor does not recolor other drawables
        // loaded from the same resource; the resource is loaded twice to get two separate
        // instances.
        GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.gray_bg_round).mutate();
        gradientDrawable.setColor(hlBgColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_selected}, gradientDrawable);

        gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.gray_bg_round).mutate();
        gradientDrawable.setColor(bgColor);
        stateListDrawable.addState(new int[]{}, gradientDrawable);

        if (android.os.Build.VERSION.SDK_INT > 10) {
            stateListDrawable.setEnterFadeDuration(100);
            stateListDrawable.setExitFadeDuration(100);
        }
        return stateListDrawable;
    }

    /**
     * Returns the type of the first Res with that id, or 0 when none matches.
     */
    public short getFileType(int resId) {
        for (Res r : resources) {
            if (r.id == resId) {
                return r.type;
            }
        }
        return 0;
    }

    /**
     * Distinguishes cases: a non-positive id gives null, a known id gives the stored data, and an
     * unknown positive id gives an empty array.
     */
    public byte[] getResData(int resId) {
        if (resId <= 0) return null;
        for (Res res : resources) {
            if (res.id == resId) {
                return res.data;
            }
        }
        return new byte[0];
    }

    /**
     * Returns the bitmap of the first Res with the id, or null for a non-positive or unknown id.
     */
    public Bitmap getBitmap(int resId) {
        if (resId <= 0) return null;
        for (Res r : resources) {
            if (r.id == resId) {
                return r.getBitmap();
            }
        }
        return null;
    }


    /**
     * Takes the first icon set of the given type and picks the pressed id when activited is true.
     * If no set matches, the id stays 0 and the result is null.
     */
    public Bitmap getIconBitmapByType(int type, boolean activited) {
        int resId = 0;
        for (int i = 0; i < icons.size(); i++) {
            IconSet iconSet = icons.get(i);
            if (iconSet.type == type) {
                resId = activited ? iconSet.pressedIconResId[Environment.nightMode] : iconSet.iconResId[Environment.nightMode];
                break;
            }
        }
        if (resId <= 0) return null;
        for (Res res : resources) {
            if (res.id == resId) {
                return res.getBitmap();
            }
        }
        return null;
    }

    public void release() {
    }
//End Region: drawable interface

    public Drawable toolbarBgColorDrawable(boolean stateful) {
        // The stateful argument is ignored, and the color always comes from index 0.
        return new ColorDrawable(global.boardBgColor[0]);
    }

    public Drawable getGlobalLayoutBg(boolean stateful) {
        // An image id above 0 wins over the color; Environment.nightMode selects the entry in both
        // arrays.
        if (global.boardBgResId[Environment.nightMode] > 0) {
            return resDrawable(global.boardBgResId[Environment.nightMode], stateful);
        }
        return new ColorDrawable(global.boardBgColor[Environment.nightMode]);
    }

    public Drawable getGlobalLayoutBg() {
        if (global.boardBgResId[Environment.nightMode] > 0) {
            return resDrawable(global.boardBgResId[Environment.nightMode]);
        }
        return new ColorDrawable(global.boardBgColor[Environment.nightMode]);
    }

    public Drawable getGlobalBarBg(boolean stateful) {
        // Uses the bar image when present; otherwise it falls back to the board color, since no
        // separate bar color is read.
        if (global.barBgResId[Environment.nightMode] > 0)
            return resDrawable(global.barBgResId[Environment.nightMode], stateful);
        return new ColorDrawable(global.boardBgColor[Environment.nightMode]);
    }

    public Drawable getGlobalBarBg() {
        if (global.barBgResId[Environment.nightMode] > 0)
            return resDrawable(global.barBgResId[Environment.nightMode]);
        return new ColorDrawable(global.boardBgColor[Environment.nightMode]);
    }

    public Drawable getGlobalButtonBg() {
        return getGlobalButtonBg(false);
    }

    /**
     * With an image, the same id serves as both normal and pressed drawable. Without one,
     * boardBgColor[0] is the normal color and buttonBgColor[0] the pressed color.
     */
    public Drawable getGlobalButtonBg(boolean stateful) {
        if (global.buttonBgResId[0] > 0) {
            return createButtonDrawable(global.buttonBgResId[0], global.buttonBgResId[0], stateful);
        } else {
            return createButtonColorDrawable(global.boardBgColor[0], global.buttonBgColor[0]);
        }
    }

    public Drawable getGlobalGridItemBg() {
        return getGlobalGridItemBg(false);
    }

    /**
     * The stateful argument is not used; an image id above 0 goes through resDrawable's stateful
     * default.
     */
    public Drawable getGlobalGridItemBg(boolean stateful) {
        if (global.gridItemBgResId[Environment.nightMode] > 0) {
            return resDrawable(global.gridItemBgResId[Environment.nightMode]);
        }
        return new ColorDrawable(global.gridItemBgColor[Environment.nightMode]);
    }

    public Drawable createLayoutBgColorSelector() {

        // Normal and pressed states use the same color, so pressing shows no color change.
        return createButtonColorDrawable(global.boardBgColor[0], global.boardBgColor[0]);
    }

    public ColorDrawable colorDrawable(int color) {
        return new ColorDrawable(color);
    }


    public Drawable drwableByIconSetType(int resId) {
        return drwableByIconSetType(resId, false);
    }

    /**
     * The parameter is compared with IconSet.type, not with a resource id. The first match yields
     * a button drawable with the normal icon as default and the pressed icon as highlight.
     */
    public Drawable drwableByIconSetType(int resId, boolean stateful) {
        if(icons == null) return null;
        for (IconSet iconSet : icons) {
            if (iconSet.type == resId) {
                return createButtonDrawable(iconSet.iconResId[Environment.nightMode], iconSet.pressedIconResId[Environment.nightMode], stateful);
            }
        }
        return null;
    }

    //获取未激活
    public Drawable drwableByDefaultIconType(int type) {
        return drwableByDefaultIconType(type, false);
    }

    //获取未激活
    public Drawable drwableByDefaultIconType(int type, boolean stateful) {
        // Unlike the activated lookup, this loop has no null check on icons, so icons must be set.
        for (IconSet iconSet : icons) {
            if (iconSet.type == type) {
                return resDrawable(iconSet.iconResId[Environment.nightMode], stateful);
            }
        }
        return null;
    }

    //获取激活
    public Drawable drwableByActivitedIconType(int type) {
        return drwableByActivitedIconType(type, false);
    }

    //获取激活
    public Drawable drwableByActivitedIconType(int type, boolean stateful) {
        // Returns the pressed icon of the first icon set of that type for the current nightMode,
        // or null.
        if(icons == null) return null;
        for (IconSet iconSet : icons) {
            if (iconSet.type == type) {
                return resDrawable(iconSet.pressedIconResId[Environment.nightMode], stateful);
            }
        }
        return null;

    }


    public int candidateColor() {
        return global.candidateTextColor[Environment.nightMode];
    }

    public int candidateRecommendColor() {
        // Reads the same array as candidateActivitedColor, so the two always return the same
        // color.
        return global.candidateSelectedTextColor[Environment.nightMode];

    }

    public int candidateActivitedColor() {
        return global.candidateSelectedTextColor[Environment.nightMode];
    }

    /**
     * Scans layouts and keys in order and returns textColor[0] of the first keyType 2 key with
     * non-empty text. It returns white when there are no layouts or no such key.
     */
    public int actionKeyTextColor() {
        if(layouts == null || layouts.isEmpty()) return Color.WHITE;
        for(Layout layout:layouts){
            for(Key key:layout.keys){
                if(key.keyType == 2 && key.text != null && key.text.length() > 0){
                    return key.textColor[0];
                }
            }
        }
        return Color.WHITE;
    }

    /**
     * Always returns null, so callers must handle a missing background.
     */
    public Drawable candidateHighlitedItemBg() {
        return null;
    }

    /**
     * Always returns null; callers get no separator drawable from the skin.
     */
    public Drawable candidateSeparator() {
        return null;
    }

}
