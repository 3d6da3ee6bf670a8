/*
 * Setup screen that walks the user through enabling this input method and making it the default.
 * refreshButtons reads the system's list of enabled input methods and the default-input-method
 * secure setting and compares both with a fixed id. It then sets each of the three buttons'
 * enabled state, colour and label. It runs on creation, when a started activity returns and on
 * restart, so changes the user makes in system settings show up on return. The click listener
 * classes bound in bindListeners handle the button presses.
 */
package com.fenvidor.pinyinime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralvera.ime.R;

import java.util.List;

/**
 * 显示输入法配置和选择界面
 * 
 */
public class SelectActivity extends Activity {

    TextView enableButton;
    TextView defaultButton;
    TextView finishButton;
    /**
     * Compared by exact string equality with both the enabled methods' ids and the default
     * setting, so it must match the id string the system reports.
     */
    final String imeId = "com.ralvera.ime/.PinyinIME";
    boolean imeEnabled = false;
    boolean isDefault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        findViews();
        bindListeners();
        refreshButtons();
    }

    void refreshButtons() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        // Both flags are cleared first, so a method that was disabled since the last refresh is
        // not still reported as enabled.
        imeEnabled = false;
        isDefault = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(imeId))
                imeEnabled = true;
        }
        String ident = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // Comparing from the constant's side keeps a null setting from throwing.
        if (imeId.equals(ident))
            isDefault = true;
        // The enable button is active only while the method is not enabled; the default button is
        // active only while the method is enabled but not yet the default.
        if (imeEnabled) {
            enableButton.setBackgroundColor(getResources().getColor(R.color.appBackground));
            enableButton.setText("قوشۇلدى");
            if (enableButton.isEnabled())
                enableButton.setEnabled(false);
            if (isDefault) {
                defaultButton.setBackgroundColor(getResources().getColor(R.color.appBackground));
                defaultButton.setText("تاللاندى");
                if (defaultButton.isEnabled())
                    defaultButton.setEnabled(false);
            } else {
                if (!defaultButton.isEnabled())
                    defaultButton.setEnabled(true);
                defaultButton.setBackgroundColor(getResources().getColor(R.color.topBackground));
                defaultButton.setText("تاللاش");
            }
        } else {
            if (!enableButton.isEnabled())
                enableButton.setEnabled(true);
            enableButton.setBackgroundColor(getResources().getColor(R.color.topBackground));
            enableButton.setText("قوشۇش");
            if (defaultButton.isEnabled())
                defaultButton.setEnabled(false);
            defaultButton.setBackgroundColor(getResources().getColor(R.color.appBackground));
            defaultButton.setText("تاللاش");
        }
        // Finish is clickable only once both steps are done; for example, enabled but not default
        // leaves it disabled on a white background.
        if (imeEnabled && isDefault) {
            if (!finishButton.isEnabled())
                finishButton.setEnabled(true);
            finishButton.setBackgroundColor(getResources().getColor(R.color.topBackground));
        } else {
            if (finishButton.isEnabled())
                finishButton.setEnabled(false);
            finishButton.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    void findViews() {
        enableButton = findViewById(R.id.tx_enable);
        defaultButton = findViewById(R.id.tx_defult);
        finishButton = findViewById(R.id.tx_finish);
    }

    void bindListeners() {
        enableButton.setOnClickListener(new EnableClickListener(this));
        defaultButton.setOnClickListener(new DefaultClickListener(this));
        finishButton.setOnClickListener(new FinishClickListener(this));
    }

    BroadcastReceiver imeReceiver = new ImeChangeReceiver(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes whenever any started activity returns, whatever its request code.
        refreshButtons();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshButtons();
    }

}
