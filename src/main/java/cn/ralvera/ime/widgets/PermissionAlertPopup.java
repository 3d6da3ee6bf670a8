/*
 * Shows a full-width popup, as tall as the keyboard, that asks the user to continue to the
 * screen-overlay permission setting and opens it on confirmation. The constructor inflates the
 * content and hooks both buttons. show sizes and places the popup over the given container and
 * then fills in its texts. onClick dismisses it and, for the OK button, opens either the app's own
 * activity or the system settings page depending on the Android version.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.SkbContainer;
import cn.ralvera.ime.tools.MyTextView;

import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PermissionAlertPopup extends android.widget.PopupWindow implements View.OnClickListener {
    /**
     * Static, so the case and ü settings applied in init are shared by every instance of this
     * popup.
     */
    private static HanyuPinyinOutputFormat pinyinDefaultFormat = new HanyuPinyinOutputFormat();
    private MyTextView btnOk;
    private MyTextView btnCancel;
    private MyTextView title;
    private MyTextView text;
    private View contentPanel;
    private NurIME mService;
    private int mHeight;
    private Context mContext;
    private View mContentView;

    public PermissionAlertPopup(NurIME service) {
        super(service, null, R.style.TransparentPopupStyle);
        mService = service;
        mContext = service;
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.permission_alert_content_layout, null, false);

        setContentView(mContentView);
        contentPanel = mContentView.findViewById(R.id.contentPanel);
        btnOk = (MyTextView) mContentView.findViewById(R.id.btnOk);
        btnCancel = (MyTextView) mContentView.findViewById(R.id.btnCancel);
        title = (MyTextView) mContentView.findViewById(R.id.title);
        text = (MyTextView) mContentView.findViewById(R.id.txt);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        pinyinDefaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        pinyinDefaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    /**
     * Height stored by the last show call; 0 before show has run.
     */
    public int height() {
        return mHeight;
    }

    public PermissionAlertPopup setContent() {

        return this;
    }

    /**
     * Takes its width from the screen and its height from the keyboard, and places the popup at
     * offset 0,0 from the parent's top-left through the package's PopupWindow helper; the texts
     * are set after showing, and this is returned for chaining.
     */
    public PermissionAlertPopup show(SkbContainer parent) {
        Environment env = Environment.getInstance();
        int width = env.getScreenWidth();
        env.getScreenHeight();
        mHeight = env.getSkbHeight();
        setWidth(width);
        setHeight(mHeight);
        PopupWindow.show(this, parent, Gravity.LEFT | Gravity.TOP, new int[]{0, 0});

        title.setText(mContext.getText(R.string.title_dialog));
        text.setText(mContext.getText(R.string.display_window_for_pinyin_helper));
        btnCancel.setText(mContext.getText(R.string.cancel));
        btnOk.setText(mContext.getText(R.string.resume));
        return this;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed for both buttons; only OK goes on to open a permission screen.
        dismiss();
        if (v == btnCancel) {
            return;
        }

        // On Android 8.0 and later the request goes to Main2Activity through the action extra,
        // with CLEAR_TOP so activities above an existing instance of it are cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(mContext, Main2Activity.class);
            intent.putExtra("action", "OVERLAY_PERMISSION");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            // Older versions open the system overlay-permission screen directly, scoped to this
            // package by the package: URI.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + mService.getPackageName()));
            // Started from the input method service, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mService.startActivity(intent);
        }

    }
}
