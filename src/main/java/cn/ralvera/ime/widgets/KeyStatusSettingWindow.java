/*
 * A full-width popup, as tall as the soft input view, that lets the user pick between a simple and
 * a standard key-status mode. show() first recolors the window from the current skin and puts a
 * ring around the button that matches Environment.keyStatusSimpleMode, then shows the popup
 * anchored at the bottom-left. A tap on the close button or on the outer transparent area
 * dismisses it, and a tap on the inner panel is ignored. A mode button passes its choice to the
 * service's changeKeyStatus and then dismisses.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class KeyStatusSettingWindow extends PopupWindow implements
        View.OnClickListener {
    private Context mContext;
    private View mParent;
    private View mContentView;

    private View content;
    private TextView title;
    private ImageButton closeBtn;
    private ImageButton keyStatusSimpleBtn;
    private ImageButton keyStatusStandardBtn;
    private MyTextView keyStatusSimpleLabel;
    private MyTextView keyStatusStandardLabel;

    private NurIME mService;

    public KeyStatusSettingWindow(NurIME service, View parent) {
        super(service, null, R.style.TransparentPopupStyle);
        mService = service;
        mContext = service;
        mParent = parent;
        // Turning clipping off lets the popup be placed and sized past the screen edges instead of
        // being squeezed inside them.
        setClippingEnabled(false);
        // input method not needed
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        // The layout is inflated with a null root, so the popup's size comes from setWidth and
        // setHeight below rather than from the layout's root parameters.
        mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.key_status_setting_window_content, null, false);
        content = mContentView.findViewById(R.id.parent_lyt);
        title = (TextView) mContentView.findViewById(R.id.title);
        keyStatusSimpleBtn = (ImageButton) mContentView
                .findViewById(R.id.keyStatusSimpleBtn);
        keyStatusStandardBtn = (ImageButton) mContentView
                .findViewById(R.id.keyStatusStandardBtn);
        closeBtn = (ImageButton) mContentView.findViewById(R.id.closeBtn);
        keyStatusStandardLabel = (MyTextView) mContentView
                .findViewById(R.id.keyStatusStandardLabel);
        keyStatusSimpleLabel = (MyTextView) mContentView
                .findViewById(R.id.keyStatusSimpleLabel);
        // Both the root view and the inner panel listen, so onClick can tell a tap outside the
        // panel (dismiss) from a tap inside it (ignored).
        mContentView.setOnClickListener(this);
        content.setOnClickListener(this);
        keyStatusStandardBtn.setOnClickListener(this);
        keyStatusSimpleBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // The popup covers the full screen width and the full keyboard height, so the area around
        // the panel acts as a tap-to-close backdrop.
        setWidth(Environment.getInstance().getScreenWidth());
        setHeight(Util.getSoftInputViewFullHeight(mService));
        setContentView(mContentView);
    }

    /**
     * Builds a new ring drawable on every call, so the ring always uses the skin and night mode
     * that are current when the window is shown.
     */
    private void refreshButtonStatus() {
        final Skin skin = mService.currentSkin();
        // 初始化背景尺寸
        final float strokeWidth = Util.dip2px(mContext, 2.0F);
        // The circle is centred at (radius, radius) with radius radius − strokeWidth, so the ring
        // fits a 90dp square. For example, at density 2 it is centred at (90,90) px with radius 86
        // px.
        final float radius = Util.dip2px(mContext, 45.0F);

        // The shape ignores the drawable's bounds and always draws from the top-left of the
        // button's background.
        Shape shape = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(skin.global.selectedTextColor[Environment.nightMode]);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
            }
        };
        final ShapeDrawable drawable = new ShapeDrawable(shape);
        content.setBackground(skin.getGlobalLayoutBg(false));
        title.setTextColor(skin.global.textColor[Environment.nightMode]);
        // Only one button gets the ring and the selected text color; the other's background is
        // cleared so no ring from an earlier call stays on it.
        if (Environment.keyStatusSimpleMode) {
            keyStatusSimpleBtn.setBackground(drawable);
            keyStatusStandardBtn.setBackground(null);
            keyStatusSimpleLabel.setTextColor(skin.global.selectedTextColor[Environment.nightMode]);
            keyStatusStandardLabel.setTextColor(skin.global.textColor[Environment.nightMode]);
        } else {
            keyStatusStandardBtn.setBackground(drawable);
            keyStatusSimpleBtn.setBackground(null);
            keyStatusSimpleLabel.setTextColor(skin.global.textColor[Environment.nightMode]);
            keyStatusStandardLabel.setTextColor(skin.global.selectedTextColor[Environment.nightMode]);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.parent_lyt) {
            return;
        }
        // Tapping the close button or the backdrop dismisses without changing the mode.
        if (v.getId() == R.id.closeBtn || v == mContentView) {
            dismiss();
            return;
        }
        // Every remaining id other than the simple button selects standard mode.
        boolean simpleMode = false;
        if (v.getId() == R.id.keyStatusSimpleBtn) {
            simpleMode = true;
        }
        // The window does not change Environment.keyStatusSimpleMode itself; the service is left
        // to apply the choice.
        mService.changeKeyStatus(simpleMode);
        dismiss();
    }

    /**
     * Refreshing before showing makes the ring match the current mode. The window is returned so
     * calls can be chained.
     */
    public KeyStatusSettingWindow show() {
        refreshButtonStatus();
        showAtLocation(mParent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return this;
    }

}
