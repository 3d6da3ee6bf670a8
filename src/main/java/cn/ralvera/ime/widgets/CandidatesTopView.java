/*
 * Hosts the translation strip shown above the keyboard. The user types into transEdit through a
 * SimpleInputConnection, edits are debounced, and the text is AES-encrypted and posted to a
 * translation endpoint. The network callback never touches views directly: it posts message codes
 * to CandidatesTopPopupHandler, which passes the decrypted result to
 * mService.setValueOfOnStartInput, shows a toast or opens the login screen. currentTransLangIndex
 * is static, so the selected language, its icon and its hint carry over between instances. show
 * must run each time the strip opens, because it routes keyboard input into transEdit and
 * reapplies the language layout.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyEditText;
import cn.ralvera.ime.tools.NetHelper;

import com.ralvera.ime.App.Utils.Aes;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.othor.activity.FanyiActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CandidatesTopView
        extends RelativeLayout
        implements View.OnClickListener, SelectTranslatorLanguageWindow.SelectLangListener, View.OnKeyListener, SimpleInputConnection.OnEditAction {
    /**
     * Index of the selected source language. Values 0 and 1 each pick a source code in the 201
     * case, and any other value leaves both codes empty. It also indexes
     * SelectTranslatorLanguageWindow.languageIconResTypes, so it must stay within that array.
     */
    public static int currentTransLangIndex = 0;
    /**
     * Handles the view's message codes on the thread whose Looper was current when the handler was
     * created. This lets the HTTP callback update the UI by sending a code instead of touching
     * views.
     */
    class CandidatesTopPopupHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 201 runs a translation. The guard drops a run that fires less than 1400 ms after
                // the last edit. afterTextChanged schedules this message 1500 ms out, and onFinish
                // zeroes lastPressedTime so its run always passes the guard.
                case 201:
                    if (System.currentTimeMillis() - lastPressedTime < 1400) return;
                    String from = "";
                    String to = "zh";
                    String word = transEdit.getText().toString();
                    // Index 0 sends from "ug" to "zh" and index 1 sends from "kz" to "zh". Any
                    // other index sends an empty from and an empty to.
                    switch (currentTransLangIndex) {
                        case 0:
                            from = "ug";
                            break;
                        case 1:
                            from = "kz";
                            break;
                        default:
                            to = "";
                            break;
                    }
                    // Cancels any other queued 201 so that one burst of edits produces one
                    // request.
                    removeMessages(201);

                    if(word == null || word.isEmpty()) return;

                    terjiman(from, to, word);
                    break;
                // 202 follows a successful response: the input field is cleared, and the result
                // plus a trailing space is handed to the service.
                case 202:
                    transEdit.setText("");
                    mService.setValueOfOnStartInput(transResult + " ");
                    transFieldClear.setVisibility(View.GONE);
                    transBtn.setVisibility(View.GONE);
                    break;
                // 400 covers any response state other than normal or login. 401 means the server
                // asked for a login, so the login activity opens after the toast.
                case 400:
                    Toast.makeText(mService, "\u062e\u0627\u062a\u0627\u0644\u0649\u0642 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    ToastUtils.getInstance().showToast("\u0633\u06d0\u0633\u062a\u0649\u0645\u0649\u063a\u0627 \u0643\u0649\u0631\u0649\u067e \u0645\u06d5\u0634\u063a\u06c7\u0644\u0627\u062a \u0642\u0649\u0644\u0649\u06ad.");
                    goToLogin();
                    break;
                // 199 is posted by show 500 ms later to request focus and the cursor again after
                // show's immediate requestFocus.
                case 199:
                    transEdit.requestFocus();
                    transEdit.setCursorVisible(true);
                    break;
            }

        }

        CandidatesTopPopupHandler() {
        }
    }

    private NurIME mService;
    private View mContentView;
    private CandidatesTopPopupHandler mHandler;

    private RelativeLayout contaner;
    private ImageButton transFullScreenBtn;
    private MyEditText transEdit;
    private Button transBtn;
    private ImageButton transFieldClear;
    private ImageButton transLangSelectBtn;
    private SelectTranslatorLanguageWindow selectLangDialog;
    private SimpleInputConnection transInputConnection;
    /**
     * Last decrypted translation, written in the HTTP callback and read by the 202 case.
     */
    private String transResult;
    private NetHelper netHelper = new NetHelper();
    /**
     * Time of the last edit in ms. The value 0 makes the 201 guard pass at once.
     */
    private long lastPressedTime = 0;
    /**
     * When true, each non-empty edit schedules a translation 1500 ms later.
     */
    private boolean enabledAutoTranslate = true;

    public CandidatesTopView(NurIME paramNurIME) {
        super(paramNurIME);
        mService = paramNurIME;
        // The language dialog is anchored to the keyboard container view and reports the chosen
        // language back through onSelect.
        selectLangDialog = new SelectTranslatorLanguageWindow(mService, mService.skbContainerView(), this);
        init();
    }

    /**
     * Inflates the panel and wires its listeners, then applies the skin before
     * setLanguageSelection, which reads the skin and the RTL state. An App.selectLanguage of "kz"
     * starts at index 1, and any other value starts at 0.
     */
    private void init() {
        mHandler = new CandidatesTopPopupHandler();
        mContentView = LayoutInflater.from(mService).inflate(
                R.layout.top_translation_panel, null, false);
        this.addView(this.mContentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contaner = mContentView.findViewById(R.id.transContainer);
        transEdit = mContentView.findViewById(R.id.transEdit);
        transBtn = mContentView.findViewById(R.id.transBtn);
        transFieldClear = mContentView.findViewById(R.id.transFieldClear);
        transFullScreenBtn = mContentView.findViewById(R.id.transFullScreenBtn);
        transLangSelectBtn = mContentView.findViewById(R.id.transLangSelectBtn);
        // Keyboard input routed to this connection edits transEdit and calls back into
        // afterTextChanged on this view.
        transInputConnection = new SimpleInputConnection(mService, transEdit, CandidatesTopView.this);

        transFieldClear.setOnClickListener(this);
        transFullScreenBtn.setOnClickListener(this);
        transLangSelectBtn.setOnClickListener(this);
        transEdit.setOnKeyListener(this);

        transEdit.setFocusable(true);
        transEdit.setFocusableInTouchMode(true);
        transEdit.setCursorVisible(true);
        transEdit.setOnClickListener(this);
        transBtn.setVisibility(View.GONE);
        transBtn.setOnClickListener(this);
        onSkinChanged();
        setLanguageSelection(App.selectLanguage.equals("kz") ? 1 : 0);
    }

    /**
     * Re-reads colors and icons from the current skin, indexing each color array by
     * Environment.nightMode. The rounded background is mutated first so that setColor does not
     * tint other users of the shared drawable resource.
     */
    public CandidatesTopView onSkinChanged() {
        if (mService == null) {
            return this;
        }
        Skin localSkin = mService.currentSkin();
        this.setBackgroundColor(localSkin.global.boardBgColor[Environment.nightMode]);
        selectLangDialog.onSkinChanged();
        transFullScreenBtn.setImageDrawable(localSkin.drwableByIconSetType(28));
        transFieldClear.setImageDrawable(localSkin.drwableByIconSetType(29));
        transLangSelectBtn.setImageDrawable(localSkin.drwableByActivitedIconType(SelectTranslatorLanguageWindow.languageIconResTypes[currentTransLangIndex]));
        GradientDrawable gradientDrawable = (GradientDrawable) mService.getResources().getDrawable(R.drawable.gray_bg_round).mutate();
        gradientDrawable.setColor(localSkin.global.translatorInputBgColor[Environment.nightMode]);
        contaner.setBackground(gradientDrawable);
        transEdit.setTextColor(localSkin.global.translatorInputTextColor[Environment.nightMode]);
        transEdit.setHintTextColor(localSkin.global.translatorInputPlaceholderColor[Environment.nightMode]);
        return this;
    }

    /**
     * Applies the same restyling as onSkinChanged, taking the colors for the current
     * Environment.nightMode.
     */
    public CandidatesTopView onNightModeChanged() {
        if (mService == null) {
            return this;
        }
        Skin localNurSkin = mService.currentSkin();
        this.setBackgroundColor(localNurSkin.global.boardBgColor[Environment.nightMode]);
        selectLangDialog.onSkinChanged();
        transFullScreenBtn.setImageDrawable(localNurSkin.drwableByIconSetType(28));
        transFieldClear.setImageDrawable(localNurSkin.drwableByIconSetType(29));
        transLangSelectBtn.setImageDrawable(localNurSkin.drwableByActivitedIconType(SelectTranslatorLanguageWindow.languageIconResTypes[currentTransLangIndex]));
        GradientDrawable gradientDrawable = (GradientDrawable) mService.getResources().getDrawable(R.drawable.gray_bg_round).mutate();
        gradientDrawable.setColor(localNurSkin.global.translatorInputBgColor[Environment.nightMode]);
        contaner.setBackground(gradientDrawable);
        transEdit.setTextColor(localNurSkin.global.translatorInputTextColor[Environment.nightMode]);
        transEdit.setHintTextColor(localNurSkin.global.translatorInputPlaceholderColor[Environment.nightMode]);
        return this;
    }

    /**
     * The language button also works as a translate button: when the field has text, it triggers a
     * translation instead of opening the picker. Tapping the field routes keyboard input into it.
     */
    public void onClick(View paramView) {
        if (paramView == this.transFieldClear) {
            transEdit.setText("");
            transFieldClear.setVisibility(View.GONE);
            transBtn.setVisibility(View.GONE);
        } else if (paramView == this.transFullScreenBtn) {
            Intent localIntent = new Intent(mService, FanyiActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when an activity is
            // started from the input method service instead of from an activity.
            localIntent.addFlags(268435456);
            mService.startActivity(localIntent);
        } else if (paramView == this.transLangSelectBtn) {
            if (transEdit.getText().length() > 0) {
                onFinish();
            } else {
                this.selectLangDialog.show();
            }
        } else if (paramView == this.transEdit) {
            mService.setInnerInputConnection(transInputConnection);
        } else if (paramView == this.transBtn) {
            onFinish();
        }
    }

    /**
     * Requests a translation right away. Zeroing lastPressedTime gets past the 1400 ms guard, and
     * any pending 201 is replaced by one due in 100 ms.
     */
    public void onFinish() {
        lastPressedTime = 0;
        mHandler.removeMessages(201);
        mHandler.sendEmptyMessageDelayed(201, 100);
    }

    /**
     * Debounces translation. For example, edits at t=0 and t=900 ms leave one 201 due at 2400 ms;
     * it finds 1500 ms since the last edit and runs. Text that is only whitespace counts as empty
     * and cancels any pending run.
     */
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        lastPressedTime = System.currentTimeMillis();
        if (text == null || text.length() == 0) {
            transFieldClear.setVisibility(View.GONE);
            mHandler.removeMessages(201);
            transBtn.setVisibility(View.GONE);
            return;
        }

        transFieldClear.setVisibility(View.VISIBLE);
        transBtn.setVisibility(View.GONE);

        if(enabledAutoTranslate) {
            mHandler.removeMessages(201);
            mHandler.sendEmptyMessageDelayed(201, 1500);
        }
    }

    /**
     * Mirrors the field to match the keyboard's direction. RTL right-aligns the text and pins the
     * clear button to the left; otherwise the layout is reversed. The opposite rule is removed
     * because both parent-alignment rules together would stretch the button across the row.
     */
    public void onSwitchLanguage() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) transFieldClear.getLayoutParams();
        if (mService.isRTLKeyboard()) {
            transEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            transEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        transFieldClear.setLayoutParams(layoutParams);
    }

    /**
     * Returning false leaves every key event unconsumed, so the field's default key handling runs.
     */
    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        return false;
    }

    public void onSelect(int index, String name) {
        setLanguageSelection(index);
    }

    /**
     * Stores the index, swaps the language icon, reapplies the text direction, and sets the hint
     * and button label. Index 1 gets the kz strings and every other index gets the default ones.
     * The button's background must be a GradientDrawable or the cast fails.
     */
    private void setLanguageSelection(int language_selected) {
        if (mService == null) {
            return;
        }

        currentTransLangIndex = language_selected;

        Skin nurSkin = mService.currentSkin();
        int iconRes = SelectTranslatorLanguageWindow.languageIconResTypes[language_selected];
        transLangSelectBtn.setImageDrawable(nurSkin.drwableByActivitedIconType(iconRes));

        onSwitchLanguage();

        if(currentTransLangIndex == 1) {
            transEdit.setHint(R.string.hint_translation_kz);
            transBtn.setText(R.string.hint_translation_kz);
        } else {
            transEdit.setHint(R.string.hint_translation);
            transBtn.setText(R.string.hint_translation);
        }


        GradientDrawable gradientDrawable = (GradientDrawable) transBtn.getBackground();
        gradientDrawable.setColor(nurSkin.global.selectedTextColor[Environment.nightMode]);
        transBtn.setBackground(gradientDrawable);
        transBtn.setTypeface(App.globalFont());
        transBtn.setTextColor(Color.WHITE);
    }

    /**
     * Sends one translation request. The word and the push registration ID are each AES-encrypted
     * with Constant.AES_, and if either encryption throws, both are sent empty. The access token
     * is appended to the API URL, and the response's state field picks message 202, 401 or 400. An
     * exception while parsing or decrypting sends no message.
     */
    private void terjiman(String form, String to, String word) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("form", form);
        hashMap.put("to", to);
        String aw = "";
        String as = "";
        try {
            aw = Aes.aesEncrypt(word, Constant.AES_);
            as = Aes.aesEncrypt(JPushInterface.getRegistrationID(getContext()), Constant.AES_);
        } catch (Exception e) {
            aw = "";
        }

        hashMap.put("word", aw);
        hashMap.put("semi", as);
        Http.post(String.format(Constant.API, "tarjima_words") + "&access_token=" + SpUserInfo.getToken(), hashMap, new Http.MyCall() {
            @Override
            public void onResponse(String response) {
                try {
                    Constant.printJson(response);
                    String state = (String) BaseModle.get(response, "state");
                    String msg = (String) BaseModle.get(response, "title");
                    if (state.equals("normal")) {
                        JSONObject r = (JSONObject) BaseModle.get(response, "result");
                        // The translated text comes back encrypted under the same key and is
                        // decrypted before the 202 case reads it.
                        transResult = Aes.aesDecrypt(r.getString("words_text"), Constant.AES_);
                        mHandler.sendEmptyMessage(202);
                    } else if (state.equals("login")) {
                        mHandler.sendEmptyMessage(401);
                    } else {
                        mHandler.sendEmptyMessage(400);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    private void goToLogin() {
        Intent intent = new Intent(mService, LoginActivity.class);
        intent.addFlags(268435456);
        mService.startActivity(intent);
    }

    /**
     * Call this whenever the strip opens; with a hardware keyboard the soft input request is
     * skipped. onSelect reapplies the stored language so that the icon, hint and text direction
     * match the current skin and keyboard.
     */
    public CandidatesTopView show(boolean harddoard) {
        if (!harddoard) {
            InputMethodManager manager = (InputMethodManager) mService.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(transEdit, 0);
        }
        transEdit.requestFocus();
        mHandler.sendEmptyMessageDelayed(199, 500);

        mService.setInnerInputConnection(transInputConnection);
        onSelect(currentTransLangIndex, null);
        return this;
    }

    /**
     * Replaces the last clearLength characters with str followed by a space. For example, "salam"
     * with clearLength 3 and str "ab" gives "saab ". If the text is no longer than clearLength,
     * the whole text becomes str plus a space.
     */
    public void setCandidate(String str, int clearLength) {
        String o = transEdit.getText().toString();
        if(o.length() <= clearLength) {
            transEdit.setText(str+ " ");
            return;
        }
        transEdit.setText(o.substring(0, o.length() - clearLength) + str + " ");
    }
}
