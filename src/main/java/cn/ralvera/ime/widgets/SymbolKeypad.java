/*
 * Builds a numeric and symbol keypad in code and forwards each key press to the input service.
 * addDefaultKeys lays out a scrolling left column of operator keys, three rows of digit keys to
 * its right and a full-width bottom row. All of these are sized as fractions of the screen width
 * and keyboard height taken from Environment. Every key is a KeyButton that reports to this view,
 * and onClick passes the button's SoftKey to NurIME.responseSoftKeyEvent.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.SoftKey;

import com.ralvera.ime.R;

import java.util.LinkedList;
import java.util.List;

public class SymbolKeypad extends SkbBaseOverlay implements View.OnClickListener {

    private List<ViewGroup> subLayouts = new LinkedList<>();
    private List<Button> keys = new LinkedList<>();

    private int xMargin = 0;
    private int yMargin = 0;

    public SymbolKeypad(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        addDefaultKeys();
    }

    private void addDefaultKeys(){
        // The keypad is its own content panel: views are added directly to it and positioned by
        // the RelativeLayout rules in their layout params.
        contentPanel = this;
        setBackgroundColor(Color.parseColor("#dcdee1"));
        // Margins scale with the device. For example, an 800 px keyboard height gives (int) 9.6 =
        // 9 px, and a 1080 px screen width gives (int) 7.992 = 7 px.
        yMargin = (int) (Environment.getInstance().getSkbHeight() * 0.012f);
        xMargin = (int) (Environment.getInstance().getScreenWidth() * 0.0074f);
        setPadding(0,yMargin,0,yMargin);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setBackgroundResource(R.drawable.normal_key_bg);
        scrollView.setPadding(0,yMargin,0,yMargin);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the column fills the scroll view's width
        // and grows with its keys, so it can scroll.
        scrollView.addView(layout,new FrameLayout.LayoutParams(-1,-2));
        // Ids 11 to 15 serve as anchors for the RIGHT_OF and BELOW rules of the rows added after
        // them.
        scrollView.setId(11);
        addView(scrollView,createDefaultLayoutParams(0.135f,0.696f));
        // Each left key is 15% of the keyboard height tall, so the six keys (90%) exceed the
        // column's 69.6% and the rest must be scrolled into view.
        LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(-1,(int)(Environment.getInstance().getSkbHeight() * 0.15f));
        layout.addView(new KeyButton(this,"/",0).leftButton(),leftBtnParams);
        layout.addView(new KeyButton(this,"*",0).leftButton(),leftBtnParams);
        layout.addView(new KeyButton(this,"+",0).leftButton(),leftBtnParams);
        layout.addView(new KeyButton(this,"-",0).leftButton(),leftBtnParams);
        layout.addView(new KeyButton(this,"%",0).leftButton(),leftBtnParams);
        layout.addView(new KeyButton(this,"~",0).leftButton(),leftBtnParams);
        // Width 0 with a weight shares the row's width by weight. A row of three 237 keys and one
        // 145 key splits 856 parts, so each digit key gets about 27.7% and the last key about
        // 16.9%, before margins.
        LinearLayout.LayoutParams paramsNormalButton = new LinearLayout.LayoutParams(0,-1);
        paramsNormalButton.leftMargin = xMargin;
        paramsNormalButton.rightMargin = xMargin;
        paramsNormalButton.weight = 237f;
        LinearLayout.LayoutParams paramsDefaultButton = new LinearLayout.LayoutParams(0,-1);
        paramsDefaultButton.leftMargin = xMargin;
        paramsDefaultButton.rightMargin = xMargin;
        paramsDefaultButton.weight = 145f;
        LinearLayout layoutR1 = new LinearLayout(mContext);
        layoutR1.setId(12);
        RelativeLayout.LayoutParams relativeLayoutParams = createDefaultLayoutParams(0.8502f, 0.22f);
        // Rows 1 to 3 sit to the right of the left column, and each later row is also placed BELOW
        // the previous one, which stacks them.
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 11);
        addView(layoutR1,relativeLayoutParams);
        layoutR1.addView(new KeyButton(this,"1",0).normalButton(),paramsNormalButton);
        layoutR1.addView(new KeyButton(this,"2",0).normalButton(),paramsNormalButton);
        layoutR1.addView(new KeyButton(this,"3",0).normalButton(),paramsNormalButton);
        layoutR1.addView(new KeyButton(this,"",KeyEvent.KEYCODE_DEL).defaultButton().icon(R.drawable.delete_icon),paramsDefaultButton);
        LinearLayout layoutR2 = new LinearLayout(mContext);
        layoutR2.setId(13);
        relativeLayoutParams = createDefaultLayoutParams(0.8502f, 0.22f);
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 11);
        relativeLayoutParams.addRule(RelativeLayout.BELOW, 12);
        addView(layoutR2,relativeLayoutParams);
        layoutR2.addView(new KeyButton(this,"4",0).normalButton(),paramsNormalButton);
        layoutR2.addView(new KeyButton(this,"5",0).normalButton(),paramsNormalButton);
        layoutR2.addView(new KeyButton(this,"6",0).normalButton(),paramsNormalButton);
        layoutR2.addView(new KeyButton(this,"@",0).defaultButton(),paramsDefaultButton);
        LinearLayout layoutR3 = new LinearLayout(mContext);
        layoutR3.setId(14);
        relativeLayoutParams = createDefaultLayoutParams(0.8502f, 0.22f);
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 11);
        relativeLayoutParams.addRule(RelativeLayout.BELOW, 13);
        addView(layoutR3,relativeLayoutParams);
        layoutR3.addView(new KeyButton(this,"7",0).normalButton(),paramsNormalButton);
        layoutR3.addView(new KeyButton(this,"8",0).normalButton(),paramsNormalButton);
        layoutR3.addView(new KeyButton(this,"9",0).normalButton(),paramsNormalButton);
        layoutR3.addView(new KeyButton(this,"",0).defaultButton(),paramsDefaultButton);
        LinearLayout layoutR4 = new LinearLayout(mContext);
        layoutR4.setId(15);
        // 0.9852 equals the left column's 0.135 plus the rows' 0.8502, so the bottom row spans
        // both, below row 3.
        relativeLayoutParams = createDefaultLayoutParams(0.9852f, 0.22f);
        relativeLayoutParams.addRule(RelativeLayout.BELOW, 14);
        addView(layoutR4,relativeLayoutParams);
        // The bottom row's weights run 145, 237, 237, 237, 145, so the two outer keys are narrower
        // than the three middle ones.
        layoutR4.addView(new KeyButton(this,"",-315).defaultButton().icon(R.drawable.icon_back),paramsDefaultButton);
        layoutR4.addView(new KeyButton(this,"#=",-303).defaultButton(),paramsNormalButton);
        layoutR4.addView(new KeyButton(this,"0",0).normalButton(),paramsNormalButton);
        layoutR4.addView(new KeyButton(this,"",KeyEvent.KEYCODE_SPACE).defaultButton().icon(R.drawable.key_icon_space),paramsNormalButton);
        layoutR4.addView(new KeyButton(this,"",KeyEvent.KEYCODE_ENTER).hlButton().icon(R.drawable.key_icon_search),paramsDefaultButton);
    }

    /**
     * Converts fractions of screen width and keyboard height to pixels, truncating, and adds the
     * shared margins on all sides; for example, 0.22 of an 800 px keyboard is 176 px tall.
     */
    private RelativeLayout.LayoutParams createDefaultLayoutParams(float widthRatio,float heightRatio){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (widthRatio * Environment.getInstance().getScreenWidth()), (int) (heightRatio * Environment.getInstance().getSkbHeight()));
        params.setMargins(xMargin,yMargin,xMargin,yMargin);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Only KeyButtons carry a SoftKey, and a button without one is ignored. The cast below
        // requires mService to be a NurIME.
        if(v instanceof KeyButton){
            SoftKey softKey = ((KeyButton) v).key();
            if(softKey != null){
                ((NurIME) mService).responseSoftKeyEvent(softKey,0);
            }
        }
    }
}
