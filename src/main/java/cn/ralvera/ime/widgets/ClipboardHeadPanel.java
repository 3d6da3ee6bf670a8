/*
 * Builds the header bar of the clipboard overlay: a square back button on the left, sized from the
 * candidate bar height, and a centered title that fills the bar. onShow restyles both from the
 * current skin each time the overlay appears. Tapping the button asks the service to hide the
 * overlay.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class ClipboardHeadPanel extends SkbBaseOverlay implements View.OnClickListener {
    private ImageButton backBtn;
    private MyTextView titleTxt;


    public ClipboardHeadPanel(Context context) {
        super(context);
    }

    public ClipboardHeadPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipboardHeadPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // A clickable panel consumes touches, so they do not fall through to the views beneath it.
        setClickable(true);

        int spaceH = Environment.getInstance().getHeightForCandidates();
        // Padding is 20% of the bar height on every side. For example, a 100 px bar gives a 100 px
        // wide button with 20 px of padding.
        int pd = (int) (spaceH * 0.2f);
        backBtn = new ImageButton(getContext());
        backBtn.setBackground(null);
        backBtn.setImageResource(R.drawable.logo);
        backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backBtn.setPadding(pd, pd,pd, pd);
        backBtn.setOnClickListener(this);
        // The width equals the bar height and -1 (MATCH_PARENT) makes the button full height, so
        // the button is square.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(spaceH, -1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.leftMargin = Util.dip2px(getContext(), 9.9f);
        addView(backBtn, rlp);

        titleTxt =new MyTextView(mContext);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setText(R.string.clipboard_title);
        addView(titleTxt, rlp2);
    }

    @Override
    public boolean onShow() {
        boolean flag = super.onShow();
        Skin localSkin = mService.currentSkin();
        if (null != localSkin) {
            setBackground(localSkin.getGlobalBarBg(true));

            // The logo set in init is replaced by the skin's icon each time the panel shows.
            // Without a skin, the logo stays.
            backBtn.setImageDrawable(localSkin.drwableByIconSetType(33));

            titleTxt.setTextColor(localSkin.global.candidateSelectedTextColor[Environment.nightMode]);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            mService.hideOverlay();
        }
    }

}
