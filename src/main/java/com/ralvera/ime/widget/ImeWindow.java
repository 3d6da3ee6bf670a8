/*
 * Draws a guide overlay as a popup over the keyboard, showing one image with a caption; taps on
 * the image go to the caller's listener.
 */
package com.ralvera.ime.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;

import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.R;

public class ImeWindow extends PopupWindow {
    private View mParent;
    private final ImageView imageView;
    private final TextView textView;

    public ImeWindow(NurIME context, View parent, View.OnClickListener onClickListener) {
        super(context, null, R.style.TransparentPopupStyle);

        mParent = parent;
        // With clipping off, the popup may extend past the screen edges.
        setClippingEnabled(false);
        View v = LayoutInflater.from(context).inflate(R.layout.ime_guide_dialog, null, false);

        imageView = v.findViewById(R.id.guidImg);
        textView = v.findViewById(R.id.guideText);
        imageView.setImageResource(R.mipmap.guid13);
        // Every "br" in the string becomes a line break.
        textView.setText(context.getResources().getString(R.string.guide13).replace("br","\n"));
        imageView.setOnClickListener(onClickListener);

        Environment env = Environment.getInstance();
        int keyboardHeight = env.getSkbHeight();
        setWidth(env.getScreenWidth());
        // Covers the candidate bar plus the keyboard plus 5 dp, using sizes read from Environment
        // once, at construction.
        setHeight(env.getHeightForCandidates() + keyboardHeight + DensityUtil.dp2px(context, 5.f));
        setContentView(v);
    }

    /**
     * Places the popup at the top-left corner of the parent's window and returns it for chaining.
     */
    public ImeWindow show() {
        showAtLocation(mParent, Gravity.NO_GRAVITY, 0, 0);
        return this;
    }

    public void setImageRec(int id){
        imageView.setImageResource(id);
    }

    public void setGuideText(String str){
        textView.setText(str);
    }
}
