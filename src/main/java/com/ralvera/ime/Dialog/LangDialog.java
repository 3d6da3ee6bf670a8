/*
 * Lets the user pick the interface and keyboard language from four options. Each pick stores a
 * code in App.selectLanguage and applies the matching NurIME keyboard locale through
 * App.changeConfigLanguage. If the code differs from the one captured when the dialog was built,
 * it is saved and Main2Activity is started with clear flags.
 */
package com.ralvera.ime.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.app.App;

import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;
import com.ralvera.ime.lnag.LocalSPUtil;

public class LangDialog extends Dialog implements View.OnClickListener {
    /**
     * Snapshot of the language at construction; onClick compares against it to decide whether to
     * save and relaunch.
     */
    private String defLang = App.selectLanguage;

    public LangDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lang_dialog_item, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.uy_lang).setOnClickListener(this);
        findViewById(R.id.zh_lang).setOnClickListener(this);
        findViewById(R.id.kz_lang).setOnClickListener(this);
        findViewById(R.id.kg_lang).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Uyghur is the default, so the uy_lang case needs no locale assignment; that case stores
        // the code "en".
        NurIME.KeyboardLocale locale = NurIME.KeyboardLocale.Uyghur;
        switch (v.getId()) {
            case R.id.kg_lang:
                App.selectLanguage = "kg";
                locale = NurIME.KeyboardLocale.Kirgiz;
                break;
            case R.id.kz_lang:
                App.selectLanguage = "kz";
                locale = NurIME.KeyboardLocale.Kazak;

                break;
            case R.id.uy_lang:
                App.selectLanguage = "en";
                break;
            case R.id.zh_lang:
                App.selectLanguage = "zh";
                locale = NurIME.KeyboardLocale.Chinese;
                break;
            case R.id.cancelTv:
                dismiss();
                return;
        }
        // Runs for every language choice, even one equal to the current language; only cancel
        // returns before reaching it.
        App.changeConfigLanguage(locale, false);
        // The dialog may already have been dismissed.
        if (isShowing()) {
            dismiss();
        }
        // Restart the main screen only when the language actually changed
        if (!App.selectLanguage.equals(defLang)) {
            // Only reached on a change, so choosing the current language again writes nothing and
            // starts no activity.
            LocalSPUtil.getInstance(getContext()).saveLanguage(App.selectLanguage);
            Intent intent = new Intent(getContext(), Main2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
        }
    }
}
