/*
 * Shows a strip of candidate-bar height that holds the newest clipboard text, and commits that
 * text to the input when tapped. hasClipboardContent reads the clipboard and stores a new,
 * non-empty value in a static field shared by all instances, so it must run before show() to
 * refresh the label. show() builds the view on first use, applies the current skin and places the
 * strip at the parent's window position; a tap commits the stored text and dismisses.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class QuickPastePopup extends android.widget.PopupWindow implements
        View.OnClickListener {

    private View mParent;
    private View mSkbContainer;

    private View mContentView;
    /**
     * Static, so the last seen clipboard text carries across instances and the same text is not
     * offered again.
     */
    private static String clipboardContent;

    private int mHeight;
    private MyTextView textButton;

    private NurIME mService;
    private Context mContext;

    public QuickPastePopup(NurIME service, View parent,
                           View skbContainer) {
        super(service, null, R.style.TransparentPopupStyle);
        mService = service;
        mContext = mService;

        mParent = parent;
        mSkbContainer = skbContainer;
    }

    private void init() {
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setTouchable(true);

        int width = Environment.getInstance().getScreenWidth();
        // Matches the candidate bar height.
        mHeight = Environment.getInstance().getHeightForCandidates();

        mContentView = LayoutInflater.from(mParent.getContext()).inflate(
                R.layout.quick_paste_content, null, false);
        setContentView(mContentView);

        textButton = (MyTextView) mContentView.findViewById(R.id.text);
        textButton.setOnClickListener(this);

        setWidth(width);
        setHeight(mHeight);
    }


    public QuickPastePopup show() {
        try {
            // Views are inflated lazily, so the first show() creates them.
            if (mContentView == null) {
                init();
            }

            Skin skin = mService.currentSkin();
            if (skin != null) {

                mContentView.setBackground(skin.getGlobalBarBg(false));
                textButton.setTextColor(skin.candidateRecommendColor());
                int padding = Util.dip2px(mContext, 8);
                textButton.setPadding(padding, 0, padding, 0);
            }

            int location[] = new int[2];
            mParent.getLocationInWindow(location);
            this.showAtLocation(mParent, Gravity.TOP | Gravity.RIGHT, location[0],
                    location[1]);

            if (clipboardContent != null) {
                // Line breaks are removed only from the label; the click commits the stored text
                // with them intact.
                String text = clipboardContent.replaceAll("\\r|\\n", "");
                textButton.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return this;
    }

    public int height() {
        return mHeight;
    }

    @Override
    public void onClick(View v) {

        if (v == textButton) {
            mService.commitResultText(clipboardContent);
            dismiss();
        }

    }

    public boolean hasClipboardContent() {
        String s = Util.getStringFromClipboard(mContext);

        if (s != null && s.length() > 0) {
            // Text already seen returns false, e.g. copying "abc" twice gives true and then false;
            // a null or empty clipboard also gives false and keeps the stored text.
            if (s.equals(clipboardContent)) {
                return false;
            }

            clipboardContent = s;

            return true;
        }

        return false;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later the height is reset to the space below the anchor's visible bottom,
        // e.g. 2000 - 1500 = 500 px; height() still reports the value from init().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels
                    - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Same height adjustment as the one-argument variant, applied before the offsets are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels
                    - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public String getClipboardContent() {
        return clipboardContent;
    }

}
