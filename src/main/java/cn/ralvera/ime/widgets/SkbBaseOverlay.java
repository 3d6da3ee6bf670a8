/*
 * Base view for the keyboard's overlay panels, each known by one of the OVERLAY_ integer ids. The
 * service must be set through service() before onShow, which returns false when the service or its
 * current skin is missing, and otherwise records the skin title and applies the skin's layout
 * background. previous() asks the service to show the overlay whose id is held in
 * previousOverlayId. onHide and onBackPress are empty hooks, and openActivity starts activities
 * from the overlay's context.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvera.ime.NurIME;

public class SkbBaseOverlay extends RelativeLayout {
    public static final int OVERLAY_USER_SYMBOL_KEYPAD = 1;
    public static final int OVERLAY_SETTING = 2;
    public static final int OVERLAY_EMOJI = 3;
    public static final int OVERLAY_TRANSLATOR = 4;
    public static final int OVERLAY_LANGUAGE_PANEL = 5;
    public static final int OVERLAY_RECOMMEND_APP_PANEL = 6;
    public static final int OVERLAY_OPERATION_PANEL = 7;
    public static final int OVERLAY_HOT_SENTENCES_PANEL = 8;
    public static final int OVERLAY_SPECIAL_SYMBOL_PANEL = 9;
    public static final int OVERLAY_KEYBOARD_FONT_SIZE_SETTING_PANEL = 10;
    public static final int OVERLAY_CANDIDATES_FONT_SIZE_SETTING_PANEL = 11;
    public static final int OVERLAY_KEYBOARD_HEIGHT_PANEL = 12;
    public static final int OVERLAY_CLIPBOARD = 13;
    public static final int OVERLAY_ANTI_INDENT = 14;
    public static final int OVERLAY_KEYPADS = 15;

    /**
     * Values of 0 or below mean there is no overlay to go back to, and previous() then does
     * nothing.
     */
    protected int previousOverlayId;
    protected NurIME mService;
    protected ViewGroup contentPanel;
    protected Context mContext;
    private String skinName;

    public SkbBaseOverlay(Context context) {
        super(context);
        init(context);
    }

    public SkbBaseOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkbBaseOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SkbBaseOverlay service(NurIME service){
        mService = service;
        return this;
    }

    /**
     * All three constructors end here, so mContext is set whichever one is used.
     */
    protected void init(Context context) {
        mContext = context;
    }

    protected void previous(){
        if (previousOverlayId <= 0){
            return;
        }
        mService.showOverlay(previousOverlayId);
    }

    public boolean onShow() {
        if (mService==null){
            return false;
        }
        if (mService.currentSkin()==null ){
            return false;
        }
        skinName = mService.currentSkin().title;
        setBackground(mService.currentSkin().getGlobalLayoutBg(true));
        return true;
    }

    public void onHide() {
    }

    public void onBackPress(){
    }

    // extras are given as key/value pairs
    protected void openActivity(Class<?> actClass, String... strings) {
        // Strings are read in pairs: ("a","1","b","2") adds extras a=1 and b=2, so callers pass an
        // even count.
        Intent intent = new Intent(mContext, actClass);
        if (strings!=null && strings.length>0){
            for (int i=0;i<strings.length;i+=2){
                intent.putExtra(strings[i], strings[i+1]);
            }
        }
        // NEW_TASK lets startActivity run from a context that is not an Activity; CLEAR_TOP clears
        // activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    protected void openActivity(Class<?> actClass, Bundle options) {
        Intent intent = new Intent(mContext, actClass);
        // Here the bundle is passed as start options, not as extras, and only NEW_TASK is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent, options);
    }

}
