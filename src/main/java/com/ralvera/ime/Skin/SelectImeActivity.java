/*
 * Walks the user through two setup steps for this keyboard: enabling it in the system input-method
 * settings, then making it the default input method. updateStatus reads the system's
 * enabled-keyboard list and its default input method, then redraws both step buttons. It runs at
 * creation, after the settings screen returns, on restart, and whenever the input-method-changed
 * broadcast arrives. Four language tabs change the texts, the highlighted tab and the icon side,
 * save the choice, and pass the matching keyboard locale to App. The finish label sets
 * App.imeSelectionJumped and moves on to Main2Activity.
 */
package com.ralvera.ime.Skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Permission.RuntimeRationale;
import com.ralvera.ime.Dialog.SystimPerDialog;
import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.lnag.LocalManageUtil;
import com.ralvera.ime.lnag.LocalSPUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class SelectImeActivity extends BaseActivity implements View.OnClickListener {

    TextView addEnable;
    TextView addDefult;
    TextView title;
    private TextView finshTV;
    /**
     * Passed when opening the input-method settings; onActivityResult ignores the request code and
     * refreshes the status for any returning result.
     */
    final int REQUEST_CODE = 11;

    /**
     * isEnable and isDefult are cleared and recomputed from scratch at the start of every
     * updateStatus call, so they never keep a stale value between refreshes.
     */
    boolean isEnable = false;
    boolean isDefult = false;
    /**
     * False when the selected language is Chinese. It is set from App.selectLanguage in onCreate
     * and on every tab tap. When true, status icons go on the left; when false, they go on the
     * right.
     */
    boolean isZH = true;
    /**
     * Uses the package/class form that InputMethodInfo.getId and the secure default-input-method
     * setting report; updateStatus compares against an identical literal.
     */
    public static final String INPUT_ID = "com.ralvera.ime/cn.ralvera.ime.NurIME";

    boolean languageChanged = false;
    /**
     * Holds the language in effect at creation; onClick updates App.selectLanguage but leaves this
     * field unchanged.
     */
    public String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ime);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        initView();
        // withSelectedLanguage runs before updateStatus because it sets plain arrow icons on both
        // buttons, which updateStatus then replaces with done marks where a step is complete.
        lang = App.selectLanguage;
        isZH = !"zh".equals(App.selectLanguage);
        withSelectedLanguage(App.selectLanguage);
        updateStatus();
        // Registered after initView, so the receiver's updateStatus always finds the button views
        // assigned.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        registerReceiver(MyInputreceiver, intentFilter);
        finshTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before starting Main2Activity; finish() then removes this screen
                // from the back stack.
                App.imeSelectionJumped = true;
                Intent intent = new Intent(SelectImeActivity.this, Main2Activity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    public void openStartActivity() {

    }

    void initView() {
        finshTV = findViewById(R.id.finishTv);
        addEnable = findViewById(R.id.select_addEnable);
        addDefult = findViewById(R.id.select_addDefult);
        title = findViewById(R.id.title);


        // The first step opens the system input-method settings screen, where the user switches
        // the keyboard on; onActivityResult refreshes the status when that screen returns.
        addEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivityForResult(i, REQUEST_CODE);
                } catch (Exception e) {

                }

            }
        });
        // The second step shows the system picker. Choosing a keyboard there changes the default
        // input method, and the system's ACTION_INPUT_METHOD_CHANGED broadcast then refreshes this
        // screen through MyInputreceiver.
        addDefult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(
                            INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                } catch (Exception e) {

                }

            }
        });

        // All four tabs share this activity's onClick(View), which tells them apart by view id.
        findViewById(R.id.zhLayout).setOnClickListener(this);
        findViewById(R.id.qzLayout).setOnClickListener(this);
        findViewById(R.id.qaLayout).setOnClickListener(this);
        findViewById(R.id.uyLayout).setOnClickListener(this);
    }


    /**
     * On grant it opens the same settings screen as the enable button. On denial, it shows
     * SystimPerDialog only when the system no longer offers a rationale for the first denied
     * permission.
     */
    private void requestPermission(String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .rationale(new RuntimeRationale())

                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                        try {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                            startActivityForResult(i, REQUEST_CODE);
                        } catch (Exception e) {

                        }

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (!shouldShowRequestPermissionRationale(permissions.get(0))) {
                            new SystimPerDialog(SelectImeActivity.this, permissions).show();
                        }
                    }
                })
                .start();

    }


    /**
     * Calls updateStatus only for ACTION_INPUT_METHOD_CHANGED, the one action added to the filter
     * in onCreate.
     */
    BroadcastReceiver MyInputreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                updateStatus();
            }
        }
    };

    /**
     * Picks one of three states, checked in order: default, enabled only, or neither. Example: the
     * enabled list contains this keyboard's id but the secure setting names a different keyboard.
     * isEnable is then true and isDefult false, so the middle branch marks the enable button done
     * and disables it, and leaves the default button active with an arrow.
     */
    void updateStatus() {
        isEnable = false;
        isDefult = false;
        Drawable drawable;
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(
                INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imeManager.getEnabledInputMethodList();
        Log.e("ids--", list.size() + "");
        // Any entry whose id matches sets isEnable; an empty list leaves it false.
        for (int i = 0; i < list.size(); i++) {
            if ("com.ralvera.ime/cn.ralvera.ime.NurIME".equals(list.get(i).getId())) {
                isEnable = true;
            }
            Log.e("ids--", list.get(i).getId() + "");
        }
        // The secure setting holds the id of the current default keyboard. Calling equals on the
        // literal keeps a null result from throwing; null simply leaves isDefult false.
        String defult = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if ("com.ralvera.ime/cn.ralvera.ime.NurIME".equals(defult)) {
            isDefult = true;
        }
        // Default is checked before enabled because a default keyboard is also enabled. This
        // branch marks both steps as done.
        if (isDefult) {
            addEnable.setBackgroundResource(R.drawable.select_button_bg);
            addDefult.setBackgroundResource(R.drawable.select_button_bg);
            drawable = getResources().getDrawable(R.mipmap.select_done);
            if (isZH) {
                addEnable.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                addEnable.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            addEnable.setEnabled(false);
            addDefult.setEnabled(false);
            // Called once the keyboard is both enabled and default.
            openStartActivity();

        } else if (isEnable) {
            addEnable.setBackgroundResource(R.drawable.select_button_bg);
            drawable = getResources().getDrawable(R.mipmap.select_done);
            if (isZH) {
                addEnable.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                addEnable.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            addEnable.setEnabled(false);
            addDefult.setBackgroundResource(R.drawable.select_button_bg_un);
            drawable = getResources().getDrawable(R.mipmap.select_left);
            if (isZH) {
                addDefult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                // Right-side placement uses the select_rghit drawable rather than the
                // left-pointing one loaded above.
                addDefult.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.select_rghit), null);
            }
            addDefult.setEnabled(true);
        } else {
            addEnable.setBackgroundResource(R.drawable.select_button_bg_un);
            drawable = getResources().getDrawable(R.mipmap.select_left);
            addEnable.setEnabled(true);
            addDefult.setBackgroundResource(R.drawable.select_button_bg);
            if (isZH) {
                addEnable.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                addEnable.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.select_rghit), null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.select_rghit), null);
            }
            addDefult.setEnabled(false);
        }
    }

    /**
     * Runs after the settings screen closes, whatever its result code, because the user may have
     * enabled the keyboard there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        updateStatus();
    }


    /**
     * Covers returns to this screen that bring no activity result, such as coming back from the
     * home screen after changing keyboards elsewhere.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        updateStatus();
    }


    @Override
    public void onClick(View v) {
        // isZH is reset first, and only the Chinese tab clears it again. Example: tapping qzLayout
        // selects Kirgiz with code "kg" and keeps isZH true, so the status icons go on the left.
        isZH = true;
        NurIME.KeyboardLocale selectedLocale = NurIME.KeyboardLocale.Uyghur;
        switch (v.getId()) {
            case R.id.zhLayout:
                selectedLocale = NurIME.KeyboardLocale.Chinese;
                isZH=false;
                App.selectLanguage = "zh";
                break;
            case R.id.qzLayout:
                selectedLocale = NurIME.KeyboardLocale.Kirgiz;
                App.selectLanguage = "kg";
                break;
            case R.id.qaLayout:
                selectedLocale = NurIME.KeyboardLocale.Kazak;
                App.selectLanguage = "kz";
                break;
            // The Uyghur tab and any other id land here, pairing the Uyghur keyboard with the "en"
            // code.
            default:
                selectedLocale = NurIME.KeyboardLocale.Uyghur;
                App.selectLanguage = "en";
                break;
        }
        // This resets both button icons to the language's arrows, and updateStatus then re-applies
        // the done marks.
        withSelectedLanguage(App.selectLanguage);
        updateStatus();
        // The choice is saved first, then resources are switched to the matching locale,
        // Constant.isSelectLang is set, and App applies the keyboard locale last.
        LocalSPUtil.getInstance(this).saveLanguage(App.selectLanguage);
        LocalManageUtil.updateResources(this, LocalManageUtil.getSystemLocale(this, App.selectLanguage));
        Constant.isSelectLang=true;
        App.changeConfigLanguage(selectedLocale, true);
    }

    /**
     * Any code other than "zh", "kg" or "kz" falls through to the "en" branch, so an unknown value
     * still shows the Uyghur texts and tab highlight.
     */
    private void withSelectedLanguage(String lang) {

        Drawable drawable;
        switch (lang) {
            case "zh":
                drawable = getResources().getDrawable(R.mipmap.select_rghit);
                addEnable.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                title.setText(getResources().getString(R.string.nur_key_bord_zh));
                addEnable.setText(getResources().getString(R.string.ime_enableZh));
                addDefult.setText(getResources().getString(R.string.ime_selectZh));
                // lineGone and tvColor first clear every tab's underline and colour, so exactly
                // one tab ends up highlighted after the lines below.
                lineGone();
                tvColor();
                findViewById(R.id.zh_line).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.zhLayout)).setTextColor(getResources().getColor(R.color.main_blue));
                // Each branch sets the finish label from a fixed literal rather than a string
                // resource, so it does not follow the resource locale switched in onClick.
                finshTV.setText("跳过");
                break;
            case "kg":
                drawable = getResources().getDrawable(R.mipmap.select_left);
                addEnable.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                title.setText(getResources().getString(R.string.nur_key_bord_kg));
                addEnable.setText(getResources().getString(R.string.ime_enableKg));
                addDefult.setText(getResources().getString(R.string.ime_selectKg));
                lineGone();
                tvColor();
                findViewById(R.id.qz_line).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.qzLayout)).setTextColor(getResources().getColor(R.color.main_blue));
                finshTV.setText("كىيىنكىسى");
                break;
            case "kz":
                drawable = getResources().getDrawable(R.mipmap.select_left);
                addEnable.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                title.setText(getResources().getString(R.string.nur_key_bord_kz));
                addEnable.setText(getResources().getString(R.string.ime_enableKz));
                addDefult.setText(getResources().getString(R.string.ime_selectKz));
                lineGone();
                tvColor();
                findViewById(R.id.qa_line).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.qaLayout)).setTextColor(getResources().getColor(R.color.main_blue));
                finshTV.setText("وتكىزۋ");
                break;
            case "en":
            default:
                drawable = getResources().getDrawable(R.mipmap.select_left);
                addEnable.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addDefult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                title.setText(getResources().getString(R.string.nur_key_bord_en));
                addEnable.setText(getResources().getString(R.string.ime_enableUg));
                addDefult.setText(getResources().getString(R.string.ime_selectUg));
                lineGone();
                tvColor();
                findViewById(R.id.uy_line).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.uyLayout)).setTextColor(getResources().getColor(R.color.main_blue));
                finshTV.setText("ئۆتكۈزۈش");
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each underline's space in the layout, so the tabs keep
     * their positions when the highlight moves.
     */
    private void lineGone() {
        findViewById(R.id.uy_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.qa_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.qz_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.zh_line).setVisibility(View.INVISIBLE);
    }
    /**
     * Resets every tab label to the neutral colour before withSelectedLanguage recolours the
     * selected one.
     */
    private void tvColor(){
        ((TextView) findViewById(R.id.zhLayout)).setTextColor(getResources().getColor(R.color.main_333));
        ((TextView) findViewById(R.id.qzLayout)).setTextColor(getResources().getColor(R.color.main_333));
        ((TextView) findViewById(R.id.qaLayout)).setTextColor(getResources().getColor(R.color.main_333));
        ((TextView) findViewById(R.id.uyLayout)).setTextColor(getResources().getColor(R.color.main_333));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the try keeps that from escaping during teardown.
        try {
            if (MyInputreceiver != null) {
                unregisterReceiver(MyInputreceiver);
            }
        } catch (Exception ex) {

        }
    }
}
