/*
 * Shows emoji content as one SmileContentWrapper per tab, created the first time a tab is
 * requested and then reused by hiding and showing it. Each successful onShow discards every cached
 * tab, so the next onChangeType rebuilds the tab with the current skin background. The static
 * instance field points at the panel most recently initialized.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.ralvera.ime.skin.Skin;

import com.ralvera.ime.R;

import java.util.Map;
import java.util.TreeMap;

public class EmojiContentPanel extends SkbBaseOverlay {
    /**
     * Tab id currently visible; -1 after reset means no tab is shown.
     */
    private int currentView;
    private Map<Integer, SmileContentWrapper> tabViews = new TreeMap<>();

    public static EmojiContentPanel instance;

    public EmojiContentPanel(Context context) {
        super(context);
    }

    public EmojiContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiContentPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        instance = this;
    }

    public void reset() {
        currentView = -1;
        tabViews.clear();
        removeAllViews();
    }

    @Override
    public boolean onShow() {
        boolean flag = super.onShow();
        // When the base class declines to show the panel, the cached tabs are kept.
        if(!flag) return flag;
        reset();
        return flag;
    }

    /**
     * Hides the current tab, inflates the requested tab under the default theme if it is not
     * cached, and then shows it. For example, requesting tab 0 and then tab 2 leaves both cached,
     * with only tab 2 visible.
     */
    public void onChangeType(int tab) {
        if(tabViews == null) tabViews = new TreeMap<>();
        if(currentView >= 0 && tabViews.containsKey(currentView)) tabViews.get(currentView).setVisibility(GONE);
        Skin skin = null;
        if(mService != null) skin = mService.currentSkin();
        if (!tabViews.containsKey(tab)) {
            SmileContentWrapper wrapper = (SmileContentWrapper)LayoutInflater.from(new ContextThemeWrapper(mContext, R.style.defaultTheme)).inflate(R.layout.smile_tab_layout, null,false);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if(skin != null) wrapper.setBackground(skin.getGlobalLayoutBg(true));
            addView(wrapper, rlp);
            tabViews.put(tab, wrapper);
            // Hands the wrapper the service and its own tab id after it has been added to the
            // panel.
            wrapper.setService(mService, tab);
        }

        currentView = tab;
        tabViews.get(tab).setVisibility(VISIBLE);
    }
}
