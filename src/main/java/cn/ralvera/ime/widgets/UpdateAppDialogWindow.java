/*
 * A popup that offers an app update over the keyboard area. It is sized to the screen width and
 * the full soft input height, and shown anchored bottom-left in mParent. The close and no buttons
 * only dismiss it; OK opens Main2Activity with the fragment extra set to updateApp, then
 * dismisses.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;

public class UpdateAppDialogWindow extends PopupWindow implements View.OnClickListener {
    private View mParent;
    private Context mContext;
    private View mContentView;
    private MyTextView okBtn;
    private MyTextView noBtn;
    private ImageButton closeBtn;
    private NurIME mService;

    /**
     * mService is both the context for inflation and the launcher of the activity, while mParent
     * is used only later as the anchor in show.
     */
    public UpdateAppDialogWindow(NurIME mService, View mParent){
        super(mService, null, R.style.TransparentPopupStyle);
        this.mService = mService;
        this.mContext = mService;
        this.mParent = mParent;
        this.setClippingEnabled(false);
        this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.update_app_dialog_window_content, null, false);
        okBtn = mContentView.findViewById(R.id.okBtn);
        noBtn = mContentView.findViewById(R.id.noBtn);
        closeBtn = mContentView.findViewById(R.id.closeBtn);
        okBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setWidth(Environment.getInstance().getScreenWidth());
        setHeight(Util.getSoftInputViewFullHeight(this.mService));
        setContentView(mContentView);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.closeBtn || v.getId() == R.id.noBtn){
            dismiss();
        }else {
            if(v.getId() == R.id.okBtn){
                Intent intent = new Intent(mService, Main2Activity.class);
                intent.putExtra("fragment","updateApp");
                // Needed because the activity is started from the input service rather than from
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mService.startActivity(intent);
            }
            dismiss();
        }
    }

    /**
     * Returns this so that creating and showing the popup can be chained.
     */
    public UpdateAppDialogWindow show() {
        this.showAtLocation(this.mParent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return this;
    }
}
