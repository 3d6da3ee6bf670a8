/*
 * Runs a chat-style translation screen. It sends typed text, speech or a cropped picture to a
 * remote service and appends each reply as a FanyiBean to a RecyclerView. Typed text goes from the
 * search action to getFanyiInfo. Speech is captured by the iFlytek recognizer, whose listener
 * passes the recognized text to getFanyiInfoAvaz. A picture from CropDialog or the gallery is
 * cropped on screen, Base64-encoded and sent to getFanyiInfoBase64, which feeds the recognized
 * text back into getFanyiInfo. The indexes currentLeftLan and currentrightLan select entries of
 * lanItems and set both the labels and the source language of typed text, while fromLan and toLan
 * carry the direction of a voice request.
 */
package com.ralvera.ime.othor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;
import cn.ralvera.ime.app.App;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvera.ime.App.Permission.RequestPermission;
import com.ralvera.ime.App.PhotoViewActivity;
import com.ralvera.ime.App.Utils.Aes;
import com.ralvera.ime.Dialog.CropDialog;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.crop.CropImageView;
import com.ralvera.ime.othor.fragment.FanyiAdapter;
import com.ralvera.ime.othor.modle.FanyiBean;
import com.ralvera.ime.othor.modle.LanBean;
import com.ralvera.ime.view.RippleAnimationView;
import com.ralvera.ime.widget.Base64Utils;
import com.ralvera.ime.widget.GuidAc;
import cn.ralvera.ime.speech.JsonParser;
import com.ralvera.ime.widget.SpGuidInfo;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and long clicks and receives the platform TextToSpeech init callback; the
 * iFlytek recognizer and synthesizer are separate objects held in fields.
 */
public class FanyiActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, TextToSpeech.OnInitListener {

    /**
     * avazBox takes the place of valEdt while voice input is selected; transBox opens the chooser
     * for the left language.
     */
    private View avazBox, transBox, transImg;
    private ImageView delIv,edtRightIv;
    private TextView leftTvTop,rightTvTop,rightTvEdt, leftTvEdt;
    private EditText valEdt;
    private RecyclerView recyclerView;
    FanyiAdapter fanyiAdapter;
    ArrayList<FanyiBean> fanyiItems;
    /**
     * Language options indexed by currentLeftLan and currentrightLan; their order is fixed in
     * onCreate.
     */
    ArrayList<LanBean> lanItems;
    /**
     * Built once and reused: showBottomDialog puts a freshly inflated view into it each time.
     */
    QMUIBottomSheet qmuiBottomSheet;

    /**
     * True while the voice box is shown instead of the text field; only the edt_right_iv branch
     * flips it.
     */
    boolean isShowAvazLyt = false;
    /**
     * Indexes into lanItems. The left one is the source language for typed and picture text. The
     * right one only feeds the top label, the dialog guards and the swap. They start on ug and zh,
     * and onCreate may move the left one to kz.
     */
    int currentLeftLan = 1 , currentrightLan = 0;
    private RelativeLayout cropLyt;
    private CropImageView cropImage;
    /**
     * Recreated each time the edt_left_iv permission callback runs; its type is read later as the
     * OCR target language, with ug used while it is null.
     */
    private CropDialog cropDialog;
    /**
     * A layout used as an in-page loading indicator by toggling its visibility, not a real dialog.
     */
    private QMUILinearLayout loadingDialog;
    /**
     * Platform engine, separate from the iFlytek synthesizer used for playback; created in
     * onCreate and shut down in onStop.
     */
    private TextToSpeech toSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the status and navigation bars white with dark icons; keyboardEnable lets the
        // library adjust the layout for the soft keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        setContentView(R.layout.activity_fanyi);
        // Runs before the recognizer and synthesizer below are created, passing APP_ID in the init
        // string.
        SpeechUtility.createUtility(this, "http://uyghur.openspeech.cn/index.htm,appid=" + APP_ID);
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, null);
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        qmuiBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(this).build();

        lanItems = new ArrayList<>();
        fanyiItems = new ArrayList<>();

        // The insertion order here fixes the indexes used everywhere else: 0 is zh, 1 is ug, 2 is
        // kz. Reordering it changes what every hard-coded index in this class means.
        LanBean lanBean = new LanBean();
        lanBean.name = getString(R.string.zh_language);
        lanBean.type = "zh";
        lanItems.add(lanBean);


        lanBean = new LanBean();
        lanBean.name = getString(R.string.ug_language);
        lanBean.type = "ug";
        lanItems.add(lanBean);


        lanBean = new LanBean();
        lanBean.name = getString(R.string.simplified_kz);
        lanBean.type = "kz";
        lanItems.add(lanBean);

        // Views must be bound before setAdapter and setEditAction attach listeners, and lanItems
        // must be filled before setbtnStyle reads it below.
        findID();
        setAdapter();
        setEditAction();
        // Passing this as the listener means onInit sets the Chinese locale once the engine is
        // ready.
        toSpeech = new TextToSpeech(this, this);

        // A kz app language starts the left side on kz (index 2); any other value starts it on ug
        // (index 1). The right side stays on zh (index 0).
        if (App.selectLanguage.equals("kz")){
            currentLeftLan = 2;
            setbtnStyle();
        }else {
            currentLeftLan = 1;
            setbtnStyle();
        }

        // Opens the guide screen unless the stored flag says it was already seen.
        spGuidInfo();

    }

    /**
     * Only the search action is handled. The trimmed text, if any, is cleared from the field and
     * sent to getFanyiInfo. An empty or all-space entry still consumes the action and drops focus
     * but sends nothing. Any other action returns false so default handling runs.
     */
    private void setEditAction() {
        valEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String content = v.getText().toString().trim();

                    valEdt.clearFocus();
                    if (!content.isEmpty()) {
                        valEdt.setText("");
                        getFanyiInfo(content);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Binds views and registers this activity as click and long-click listener; the two edt text
     * buttons get both, so a tap and a long press each open voice input.
     */
    private void findID(){
        cropImage = findViewById(R.id.cropImage);
        cropLyt = findViewById(R.id.cropLyt);
        findViewById(R.id.cropTvBtn).setOnClickListener(this);
        findViewById(R.id.cropBackLyt).setOnClickListener(this);
        leftTvTop = findViewById(R.id.left_tv_top);
        rightTvTop = findViewById(R.id.right_tv_top);
        edtRightIv = findViewById(R.id.edt_right_iv);
        valEdt = findViewById(R.id.val_edt);
        avazBox = findViewById(R.id.avaz_box);
        recyclerView = findViewById(R.id.recyclerView);
        leftTvEdt = findViewById(R.id.left_tv_edt);
        rightTvEdt = findViewById(R.id.right_tv_edt);
        delIv = findViewById(R.id.del_iv);
        transImg = findViewById(R.id.transImg);
        transBox = findViewById(R.id.transBox);

        leftTvEdt.setOnLongClickListener(this);
        rightTvEdt.setOnLongClickListener(this);

        delIv.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.edt_left_iv).setOnClickListener(this);
        leftTvEdt.setOnClickListener(this);
        rightTvEdt.setOnClickListener(this);
        edtRightIv.setOnClickListener(this);
        transBox.setOnClickListener(this);

        loadingDialog = findViewById(R.id.progress1);
    }


    /**
     * Binds the result list and its item-child clicks; the delete icon starts hidden until the
     * first result arrives.
     */
    private void setAdapter() {
        delIv.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        fanyiAdapter = new FanyiAdapter(fanyiItems);
        recyclerView.setAdapter(fanyiAdapter);
        // 设置键盘展开的判断
        valEdt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r1 = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r1);
                // 根布局被遮挡的高度
                int rootInVisibleHeight = getWindow().getDecorView().getRootView().getHeight() - r1.bottom;
                if (rootInVisibleHeight != 0) {
                    // Keeps smoothScrollToPosition from receiving -1 on an empty list.
                    if (fanyiAdapter.getData().size() > 0)
                        recyclerView.smoothScrollToPosition(fanyiAdapter.getData().size() - 1);
                }
            }
        });
        // position indexes fanyiItems directly, so that list has to stay aligned with the
        // adapter's data.
        fanyiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.copy_img) {
                    String words_text = fanyiItems.get(position).words_txt;
                    ClipboardManager mClipboardManager =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData;
                    try {
                        // words_txt holds the text as the server returned it and is decrypted with
                        // Constant.AES_ before copying. A decryption failure is only logged; no
                        // toast is shown.
                        mClipData = ClipData.newPlainText("Label", Aes.aesDecrypt(words_text, Constant.AES_));
                        mClipboardManager.setPrimaryClip(mClipData);

                        showTip(getString(R.string.dismiss_copy));
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (id == R.id.avaz_img) {
                    FanyiBean fanyiBean = fanyiItems.get(position);
                    try {
                        String aesDecrypt = Aes.aesDecrypt(fanyiBean.words_txt, Constant.AES_);
                        // Playback uses the iFlytek synthesizer, not the platform TextToSpeech
                        // engine, and passes no listener.
                        mTts.startSpeaking(aesDecrypt, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.cropImg){
                    FanyiBean fanyiBean = fanyiItems.get(position);
                    // PhotoViewActivity receives a one-item list, the same path as target, and the
                    // origin tag crop.
                    Intent intent = new Intent(view.getContext() , PhotoViewActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(fanyiBean.pic);
                    intent.putExtra("list" , list);
                    intent.putExtra("target" , list.get(0));
                    intent.putExtra("from" , "crop");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Dispatches by view id. Several actions run only inside a permission callback, so their
     * effects happen after the permission request rather than during this call.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.left_tv_top) {
            // 切换左侧语言
            showLanDialog("left");
        } else if (id == R.id.right_tv_top) {
            // 切换右侧语言
            showLanDialog("right");
        } else if (id == R.id.edt_right_iv) {
            // 选择语音输入或键盘输入
            new RequestPermission(FanyiActivity.this, new Action() {
                @Override
                public void onAction(List<String> permissions) {
                    // Each call flips between voice and keyboard input: the icon changes, the
                    // voice box and the text field swap visibility, and the keyboard is hidden
                    // when switching to voice.
                    isShowAvazLyt = !isShowAvazLyt;
                    edtRightIv.setImageResource(isShowAvazLyt ? R.mipmap.ic_fanyi_edt_jianpan : R.mipmap.ic_fanyi_edt_avaz);
                    avazBox.setVisibility(isShowAvazLyt ? View.VISIBLE : View.GONE);
                    valEdt.setVisibility(isShowAvazLyt ? View.GONE : View.VISIBLE);
                    if (isShowAvazLyt)
                        hiddenSoft();
                }
            },Manifest.permission.RECORD_AUDIO);
        } else if (id == R.id.del_iv) {
            showCleanDialog();
        } else if (id == R.id.edt_left_iv) {
            // 打开图片识别对话框
            new RequestPermission(FanyiActivity.this, new Action() {
                @Override
                public void onAction(List<String> permissions) {
                    // A new dialog each time; cropTvBtn and onActivityResult read its type
                    // afterwards.
                    cropDialog = new CropDialog(FanyiActivity.this);
                    cropDialog.show();
                }
            },Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (id == R.id.left_tv_edt) {
            // The left button speaks zh into the left language; the right button speaks the left
            // language into zh. fromLan and toLan must be set before showBottomDialog, which starts
            // listening at once.
            fromLan = "zh";
            // Example: with the left side on kz (index 2), zh speech is sent for translation into
            // kz.
            toLan = lanItems.get(currentLeftLan).type;
            showBottomDialog(getString(R.string.speak_zh));
        } else if (id == R.id.right_tv_edt) {
            LanBean leftBean = lanItems.get(currentLeftLan);
            fromLan = leftBean.type;
            toLan = "zh";
            // The sheet title follows the left language: ug gets the speak_uy prompt, and any
            // other type, zh included, gets the simplified_kz string.
            showBottomDialog(leftBean.type.equals("ug") ? getString(R.string.speak_uy) : getString(R.string.simplified_kz));
        } else if (id == R.id.cropBackLyt) {
            // Opens the gallery; the chosen image comes back through onActivityResult with
            // CHOOSE_REQUEST.
            prepareInitilize();
        } else if (id == R.id.cropTvBtn) {
            cropLyt.setVisibility(View.GONE);
            // Encodes the user's crop from cropImage. The OCR target is the dialog's type, or ug
            // when no dialog was opened.
            String bitmap2StrByBase64 = Base64Utils.Bitmap2StrByBase64(cropImage.getCropImage());
            getFanyiInfoBase64(bitmap2StrByBase64 ,cropDialog != null ? cropDialog.type : "ug");
        }else if (id == R.id.transImg){
            // Disabled during the 200 ms fade so a second tap cannot swap again mid-animation; the
            // onStop of either label enables it again.
            transImg.setEnabled(false);
            // Each label slides by the icon's x offset toward the other side, the left one by +x
            // and the right one by -x, and fades out before its text changes.
            float x = transImg.getX();
            int tempLeft = currentLeftLan;
            int currentright= currentrightLan;
            currentrightLan = tempLeft;
            currentLeftLan = currentright;
            // The captured texts are the labels from before the swap, so after the fade each side
            // shows what the other side showed.
            String leftStr = leftTvTop.getText().toString();
            String rightStr = rightTvTop.getText().toString();
            ViewAnimator.animate(leftTvTop).duration(200).translationX(x).alpha(0).start()
                    .onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    leftTvTop.setText(rightStr);
                    transImg.setEnabled(true);
                    ViewAnimator.animate(leftTvTop).duration(200).translationX(0).alpha(1).start();
                }
            });

            ViewAnimator.animate(rightTvTop).duration(200).translationX(-x).alpha(0).start()
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            rightTvTop.setText(leftStr);
                            transImg.setEnabled(true);
                            ViewAnimator.animate(rightTvTop).duration(200).translationX(0).alpha(1).start();
                        }
                    });
            // Runs right away, before the animations end, so the hint and the voice button label
            // switch at once.
            setbtnStyle();

        } else if (id == R.id.transBox){
            // Opens the ug/kz chooser for the left side.
            translateDialog();
        }
    }

    /**
     * Opens a single-image gallery picker with the picker's own crop turned off. Cropping happens
     * afterwards in cropImage, once onActivityResult loads the picked file.
     */
    private void prepareInitilize() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .freeStyleCropEnabled(true)
                .previewEggs(true)
                .cropWH(256, 256)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // 语言类型可有3种（ug：维文，kz：哈文，zh：汉文）。
    public void setbtnStyle() {
        // Refreshes the hint and the labels from the current indexes; call it after any change to
        // currentLeftLan or currentrightLan.
        LanBean leftBean = lanItems.get(currentLeftLan);
        LanBean rightBean = lanItems.get(currentrightLan);

        switch (leftBean.type) {
            case "ug":
                valEdt.setText(valEdt.getText().toString()  );
                valEdt.setHint(getString(R.string.enter_uy_hint));
                break;
            case "kz":
                valEdt.setText(valEdt.getText().toString());
                valEdt.setHint(getString(R.string.enter_kz_hint));
                break;
            default:
                // Reached for zh, the only other type in lanItems; shows a fixed bilingual hint
                // instead of a string resource.
                valEdt.setHint("ئۇيغۇرچە خەت كىرگۈزۈڭ / 翻译内容");
                break;
        }

        // Any left type other than ug, zh included, labels this button with the simplified_kz
        // string.
        rightTvEdt.setText(getString(leftBean.type.equals("ug") ? R.string.ug_language : R.string.simplified_kz));

        leftTvTop.setText(leftBean.name);
        rightTvTop.setText(rightBean.name);
    }

    // 隐藏软键盘
    private void hiddenSoft() {
        // getCurrentFocus() returns null when no view has focus. The exception that follows is
        // caught and logged, so hiding is simply skipped in that case.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button writes a fixed index for the chosen side. It returns without closing the dialog
     * when the other side already holds that index, so the two sides cannot become equal here.
     * Example: with the right side at 1, tapping zh_btn for the left side does nothing.
     */
    public void showLanDialog(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EmojiDialog);
        final AlertDialog dialog = builder.create();

        View dialog_view = LayoutInflater.from(this).inflate(R.layout.lan_dialog_item, null);

        // This button selects index 0; zh_btn selects 1 and en_btn selects 2.
        dialog_view.findViewById(R.id.uy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("left")){
                    if (currentrightLan == 0)
                        return;
                    currentLeftLan = 0;
                }else {
                    if (currentLeftLan == 0)
                        return;
                    currentrightLan = 0;
                }

                setbtnStyle();

                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.zh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("left")){
                    if (currentrightLan == 1)
                        return;
                    currentLeftLan = 1;
                }else {
                    if (currentLeftLan == 1)
                        return;
                    currentrightLan = 1;
                }

                setbtnStyle();
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.en_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("left")){
                    if (currentrightLan == 2)
                        return;
                    currentLeftLan = 2;
                }else {
                    if (currentLeftLan == 2)
                        return;
                    currentrightLan = 2;
                }

                setbtnStyle();
                dialog.dismiss();
            }
        });

        dialog.setView(dialog_view);
        dialog.show();
    }

    /**
     * Asks before wiping the history. ok clears both the activity list and the adapter data,
     * refreshes the view and hides the delete icon again; no only closes the dialog.
     */
    public void showCleanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EmojiDialog);
        final AlertDialog dialog = builder.create();

        View dialog_view = LayoutInflater.from(this).inflate(R.layout.clean_dialog_item, null);

        dialog_view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanyiItems.clear();
                fanyiAdapter.getData().clear();
                fanyiAdapter.notifyDataSetChanged();

                delIv.setVisibility(View.GONE);

                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.setView(dialog_view);
        dialog.show();
    }

    /**
     * Mirrors the tap actions of the two voice buttons and also relabels rightTvEdt. It returns
     * true so a long press is not followed by a click.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.left_tv_edt) {
            fromLan = "zh";
            toLan = lanItems.get(currentLeftLan).type;
            showBottomDialog(getString(R.string.speak_zh));
        } else if (id == R.id.right_tv_edt) {
            LanBean leftBean = lanItems.get(currentLeftLan);
            fromLan = leftBean.type;
            toLan = "zh";
            rightTvEdt.setText( leftBean.type.equals("ug") ? getString(R.string.ug_language) : getString(R.string.simplified_kz));
            showBottomDialog(leftBean.type.equals("ug") ? getString(R.string.speak_uy) : getString(R.string.simplified_kz));
        }
        return true;
    }

    /**
     * Opens the shared bottom sheet with a fresh voice view whose start button toggles listening
     * and the ripple together.
     */
    public void showBottomDialog(String title) {

        View dialog_view = LayoutInflater.from(this).inflate(R.layout.avaz_dialog_item, null);
        final RippleAnimationView anim_view = dialog_view.findViewById(R.id.anim_view);
        final TextView type_tv = dialog_view.findViewById(R.id.type_tv);

        ((TextView) dialog_view.findViewById(R.id.title_tv)).setText(title);

        dialog_view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also stops the recognizer, so audio capture does not go on after the
                // sheet is gone.
                qmuiBottomSheet.dismiss();
                mIat.stopListening();
            }
        });

        dialog_view.findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ripple's running state doubles as the listening flag; there is no separate
                // field.
                boolean rippleRunning = anim_view.isRippleRunning();
                if (rippleRunning) {
                    type_tv.setVisibility(View.VISIBLE);
                    // 停止动画并停止听写
                    anim_view.stopRippleAnimation();
                    mIat.stopListening();
                } else {
                    // Parameters are rebuilt from fromLan on every start, so a sheet reopened for
                    // another direction uses the new language.
                    setParam(fromLan);
                    type_tv.setVisibility(View.GONE);

                    // 开始动画并开始听写
                    anim_view.startRippleAnimation();
                    int ret = mIat.startListening(mRecognizerListener);
                    // When listening fails to start, the prompt text and the idle ripple are
                    // restored; no error is shown here.
                    if (ret != ErrorCode.SUCCESS) {
                        type_tv.setVisibility(View.VISIBLE);
                        // 启动失败，停止动画并停止听写
                        anim_view.stopRippleAnimation();
                        mIat.stopListening();
                    }
                }
            }
        });

        // Clicking start_img here starts listening as soon as the sheet opens. The caller must
        // therefore set fromLan first, because setParam reads it inside this click.
        dialog_view.findViewById(R.id.start_img).performClick();
        qmuiBottomSheet.setContentView(dialog_view);
        qmuiBottomSheet.show();
    }

    /**
     * Handles two results, both only on RESULT_OK: request 120 returns a url and a cropUrl, and
     * CHOOSE_REQUEST returns the gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 120) {
                // url is sent as the data field of the OCR request. cropUrl is held until
                // getFanyiInfo attaches it to the next result it appends.
                String url = data.getStringExtra("url");
                cropUrl = data.getStringExtra("cropUrl");

                // Language order: the lang extra if it is present and not empty, otherwise the
                // dialog's type. With no dialog the value stays ug and the extra is ignored.
                String lang = "ug";
                if (cropDialog != null){
                    lang = data.getStringExtra("lang");
                    if (lang == null || lang.isEmpty()){
                        lang = cropDialog.type;
                    }
                }
                getFanyiInfoBase64(url , lang);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST ){
                List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used; prepareInitilize sets maxSelectNum to 1.
                Uri contentUri = Uri.fromFile(new File(mSelectList.get(0).getPath()));
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentUri);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    // Each side is capped at 300 before being passed to cropImage. Example: a 1080
                    // x 720 image gives 300 x 300, and a 200 x 500 image gives 200 x 300.
                    cropImage.setDrawable(bitmapDrawable , bitmap.getWidth() > 300 ? 300 : bitmap.getWidth(), bitmap.getHeight() > 300 ? 300 : bitmap.getHeight());
                    cropLyt.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sends typed or recognized text from the left language to zh and appends the reply. The text
     * and the JPush registration id are AES-encrypted and sent as word and semi; if encryption
     * throws, both are sent as empty strings. Example: with the left side on kz, the request posts
     * form kz and to zh.
     */
    public void getFanyiInfo(String content) {
        loadingDialog.setVisibility(View.VISIBLE);

        String words = "", semi = "";
        HashMap<String, String> map = new HashMap<>();
        map.put("form", lanItems.get(currentLeftLan).type);
        // Index 0 is zh, so typed text targets zh whatever the right side shows.
        map.put("to", lanItems.get(0).type);
        System.out.println("CCCCCC           e.message0=" + content);
        try {
            words = Aes.aesEncrypt(content, Constant.AES_);
            semi = Aes.aesEncrypt(JPushInterface.getRegistrationID(getApplicationContext()), Constant.AES_);
        } catch (Exception e) {
            System.out.println("CCCCCC           e.message1=" + e.getMessage());
            e.printStackTrace();
            words = "";
            semi = "";
        }
        System.out.println("CCCCCC           e.message2=" + words);

        map.put("word", words);
        map.put("semi", semi);

        // Constant.API is a format string filled with the endpoint name, and the stored token is
        // appended as access_token.
        Http.post(String.format(Constant.API, "tarjima_words") + "&access_token=" + SpUserInfo.getToken(), map, new Http.MyCall() {
            @Override
            public void onResponse(String data) {

                Constant.printJson(data);
                String state = (String) BaseModle.get(data, "state");
                String title = (String) BaseModle.get(data, "title");
                // normal builds a bean, login shows a toast and opens the login screen, and any
                // other state only shows the title as a toast. The loading overlay is hidden
                // afterwards in all three cases.
                if (state.equals("normal")) {
                    JSONObject result = (JSONObject) BaseModle.get(data, "result");
                    FanyiBean fanyiBean = new FanyiBean();
                    try {
                        // Each field is read on its own, so a missing key leaves only that field
                        // empty instead of dropping the whole result.
                        fanyiBean.key_words = result.getString("key_words");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.key_words = "";
                    }
                    try {
                        fanyiBean.words_txt = result.getString("words_text");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.words_txt = "";
                    }
                    try {
                        fanyiBean.form = result.getString("from");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.form = "";
                    }
                    try {
                        fanyiBean.to = result.getString("to");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.to = "";
                    }
                    // A pending cropUrl from request 120 goes to the first bean built after it and
                    // is then cleared, so later text results carry no picture.
                    if (!cropUrl.isEmpty()) {
                        fanyiBean.pic = cropUrl;
                        cropUrl = "";
                    }
                    // Records the left language at reply time, which can differ from the language
                    // sent if the user switched while the request was pending.
                    fanyiBean.type = lanItems.get(currentLeftLan).type;
                    fanyiAdapter.addData(fanyiBean);
                    recyclerView.smoothScrollToPosition(fanyiAdapter.getData().size() - 1);

                    delIv.setVisibility(View.VISIBLE);

                } else if (state.equals("login")) {
                    ToastUtils.getInstance().showToast(title);
                    startLoginActivity();
                } else {
                    ToastUtils.getInstance().showToast(title);
                }

                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // A network failure hides the overlay and shows the generic network message.
                loadingDialog.setVisibility(View.GONE);
                ToastUtils.getInstance().showToast(getString(R.string.query_net));
            }
        });
    }

    /**
     * Empty means no picture is pending; only request 120 in onActivityResult sets it.
     */
    private String cropUrl = "";

    /**
     * Voice counterpart of getFanyiInfo, called from the recognizer listener. It does not show the
     * loading overlay, has no login branch, and sets the bean's type from fromLan instead of the
     * left index.
     */
    public void getFanyiInfoAvaz(String content) {

        String words = "";
        HashMap<String, String> map = new HashMap<>();
        // fromLan and toLan come from the button that opened the voice sheet. No semi is sent
        // here, and an encryption failure leaves word empty.
        map.put("form", fromLan);
        map.put("to", toLan);
        try {
            words = Aes.aesEncrypt(content, Constant.AES_);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("word", words);

        Http.post(String.format(Constant.API, "tarjima_words") + "&access_token=" + SpUserInfo.getToken(), map, new Http.MyCall() {
            @Override
            public void onResponse(String data) {

                Constant.printJson(data);
                String state = (String) BaseModle.get(data, "state");
                String title = (String) BaseModle.get(data, "title");
                if (state.equals("normal")) {
                    JSONObject result = (JSONObject) BaseModle.get(data, "result");
                    FanyiBean fanyiBean = new FanyiBean();
                    try {
                        fanyiBean.key_words = result.getString("key_words");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.key_words = "";
                    }
                    try {
                        fanyiBean.words_txt = result.getString("words_text");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.words_txt = "";
                    }
                    try {
                        fanyiBean.form = result.getString("from");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.form = "";
                    }
                    try {
                        fanyiBean.to = result.getString("to");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.to = "";
                    }
                    fanyiBean.type = fromLan;
                    fanyiAdapter.addData(fanyiBean);
                    recyclerView.smoothScrollToPosition(fanyiAdapter.getData().size() - 1);

                    delIv.setVisibility(View.VISIBLE);

                } else {
                    ToastUtils.getInstance().showToast(title);
                }

                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.getInstance().showToast(getString(R.string.query_net));
            }
        });
    }


    /**
     * Sends the image data with the target language as to, plus the encrypted registration id when
     * encryption succeeds. On a normal reply this bean is not shown. Its decrypted words_text is
     * passed to getFanyiInfo, so the list entry comes from that second request.
     */
    public void getFanyiInfoBase64(String base64Str ,String lang) {
        loadingDialog.setVisibility(View.VISIBLE);

        HashMap<String, String> map = new HashMap<>();
        map.put("data", base64Str);
        map.put("to", lang);

        try {
            // If encryption fails, semi is left out of the map entirely, whereas getFanyiInfo
            // sends it empty.
            String semi = Aes.aesEncrypt(JPushInterface.getRegistrationID(getApplicationContext()), Constant.AES_);
            map.put("semi", semi);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Http.post(String.format(Constant.API, "tarjima_ocr_base64") + "&access_token=" + SpUserInfo.getToken(), map, new Http.MyCall() {
            @Override
            public void onResponse(String data) {

                Constant.printJson(data);
                String state = (String) BaseModle.get(data, "state");
                String title = (String) BaseModle.get(data, "title");
                if (state.equals("normal")) {
                    JSONObject result = (JSONObject) BaseModle.get(data, "result");
                    FanyiBean fanyiBean = new FanyiBean();
                    try {
                        fanyiBean.key_words = result.getString("key_words");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.key_words = "";
                    }
                    try {
                        fanyiBean.words_txt = result.getString("words_text");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.words_txt = "";
                    }
                    try {
                        fanyiBean.form = result.getString("from");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.form = "";
                    }
                    try {
                        fanyiBean.to = result.getString("to");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.to = "";
                    }
                    fanyiBean.type = lanItems.get(currentLeftLan).type;
                    try {
                        // If decryption fails, no second request is made and nothing is added to
                        // the list.
                        String s = Aes.aesDecrypt(fanyiBean.words_txt, Constant.AES_);
                        getFanyiInfo(s);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (state.equals("login")) {
                    ToastUtils.getInstance().showToast(title);
                    startLoginActivity();
                } else {
                    ToastUtils.getInstance().showToast(title);
                }

                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.getInstance().showToast(getString(R.string.query_net));
                loadingDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appended to the SpeechUtility init string in onCreate.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;

    // 语音听写
    private SpeechRecognizer mIat;

    /**
     * Receives dictation results for the voice sheet; the volume, begin, end and event callbacks
     * are left empty.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // JsonParser reduces the JSON chunk to text. Results of at most one character after
            // trimming are skipped, such as a lone punctuation mark. isLast is not checked, so
            // each longer chunk starts its own request.
            String text = JsonParser.parseIatResult(results.getResultString());
            if (text.trim().length() <= 1)
                return;

            getFanyiInfoAvaz(text);

            // The sheet closes once a chunk has been accepted.
            if (qmuiBottomSheet.isShowing())
                qmuiBottomSheet.dismiss();
        }

        @Override
        public void onError(SpeechError error) {
            try {
                // Six error codes have their own string resources, and any other code shows the
                // SDK's plain description. Exceptions thrown while showing the tip are swallowed.
                switch (error.getErrorCode()) {
                    case 10118:
                        showTip(getResources().getString(R.string.err_10118));
                        break;
                    case 10205:
                        showTip(getResources().getString(R.string.err_10205));
                        break;
                    case 16005:
                        showTip(getResources().getString(R.string.err_16005));
                        break;
                    case 20006:
                        showTip(getResources().getString(R.string.err_20006));
                        break;
                    case 20001:
                        showTip(getResources().getString(R.string.err_20001));
                        break;
                    case 20002:
                        showTip(getResources().getString(R.string.err_20002));
                        break;
                    default:
                        showTip(error.getPlainDescription(true));
                        break;
                }
            } catch (Exception ignored) {

            }

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

    };

    private void showTip(final String str) {
        ToastUtils.getInstance().showToast(str);
    }

    /**
     * iFlytek synthesizer used to play back results; released in onDestroy.
     */
    private SpeechSynthesizer mTts;

    /**
     * Rebuilds dictation settings for one source language. zh selects Mandarin Chinese, ug sets
     * the uyghur16k entry through PARAMS, en selects US English, and anything else, kz included,
     * keeps only the shared settings below.
     */
    public void setParam(String type) {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置识别引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果为json格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        switch (type) {
            case "zh":
                // 设置语言
                mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
                // 设置语言区域
                mIat.setParameter(SpeechConstant.ACCENT, "mandarin");

                break;
            case "ug":
                mIat.setParameter(SpeechConstant.DOMAIN, "iat");
                // Set after the PARAMS reset at the top of this method, so a later call for
                // another language drops this entry again.
                mIat.setParameter(SpeechConstant.PARAMS, "ent=uyghur16k");
                mIat.setParameter(SpeechConstant.ACCENT, "uyghur");
                break;
            case "en":
                mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
                break;
            default:
                break;
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
    }

    /**
     * Set by the voice buttons just before showBottomDialog and empty until then; setParam and
     * getFanyiInfoAvaz read them.
     */
    String fromLan = "", toLan = "";

    /**
     * Opens the guide screen with guide image six, its text and type tar while the flag stored
     * under text is false.
     */
    private void spGuidInfo() {
        Boolean is = SpGuidInfo.getGuidInfo("text");
        if (!is) {
            Intent intent = new Intent(this, GuidAc.class);
            intent.putExtra("img", R.mipmap.guid6);
            intent.putExtra("text", getResources().getString(R.string.guide6));
            intent.putExtra("type", "tar");
            startActivity(intent);
        }
    }


    /**
     * Cancels any running dictation before destroying the recognizer. The synthesizer is
     * null-checked, and errors during release are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mIat.cancel();
            mIat.destroy();
            if (mTts != null)
                mTts.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and shuts down the platform TextToSpeech engine created in onCreate.
     */
    @Override
    protected void onStop() {
        super.onStop();
        toSpeech.stop();
        toSpeech.shutdown();
    }

    // 与TextToSpeech.OnInitListener一起使用，用于初始化操作
    @Override
    public void onInit(int status) {
        // A failed init leaves the engine language unset.
        if (status == TextToSpeech.SUCCESS) {
            toSpeech.setLanguage(Locale.CHINA);
        }
    }

    /**
     * Shows a centred, full-width chooser for the left language: uy_lyt sets index 1, kz_lyt sets
     * index 2, and the right index is left unchanged. The current choice is marked by a
     * highlighted image.
     */
    private void translateDialog() {
        Dialog dialog = new Dialog(this, R.style.no_border_dialog);
        View view = getLayoutInflater().inflate(R.layout.translate_dialog_item, null);
        ImageView uyImg = view.findViewById(R.id.uy_img);
        ImageView kzImg = view.findViewById(R.id.kz_img);
        // Any left index other than 1, including 0, highlights the kz image.
        if (currentLeftLan == 1) {
            uyImg.setImageResource(R.mipmap.ic_translactor_in);
        } else {
            kzImg.setImageResource(R.mipmap.ic_translactor_kz_in);
        }
        view.findViewById(R.id.uy_lyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentLeftLan = 1;
                setbtnStyle();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.kz_lyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentLeftLan = 2;
                setbtnStyle();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Window attributes are changed after show(), stretching the dialog to the screen width
        // with no decor padding.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the crop overlay is open, back only hides it; super is skipped, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && cropLyt.getVisibility() == View.VISIBLE) {
            cropLyt.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
