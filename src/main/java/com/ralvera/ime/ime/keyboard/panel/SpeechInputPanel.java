/*
 * Shows the voice input overlay: a status line, a voice animation view, and cancel and translate
 * buttons the user can slide a press onto. The caller drives the animation through showConnecting,
 * showReady, prepare, start and finish, and passes screen-space press coordinates to
 * resolveAction. resolveAction tests them against cached on-screen button rectangles, which
 * updateBounds rebuilds after each layout change. highlightAction then styles the buttons, sets a
 * hint text, and vibrates when the press enters cancel or translate. The feedback manager is
 * created outside edit mode and released when the view leaves the window.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeImageView;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.manager.KeyFeedbackManager;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;

import compat.ColorUtils;

import ui.Refreshable;

public class SpeechInputPanel extends FrameLayout implements Refreshable {

    private TextView statusText;

    private VoiceInputView voiceInputView;
    private ShapeImageView cancelButton;
    private ShapeImageView translateButton;
    private Context context;
    private KeyFeedbackManager voiceManager;


    /**
     * Button rectangles are kept in screen coordinates so they can be compared with screen-space
     * press positions; screenLocation is a reused scratch array.
     */
    private final Rect cancelBounds = new Rect();
    private final Rect translateBounds = new Rect();
    private final int[] screenLocation = new int[2];
    /**
     * Starts as NONE, so the highlightAction(NONE) call in init changes nothing and does not set
     * the hint text.
     */
    private SpeechAction currentAction = SpeechAction.NONE;
    /**
     * False until both buttons have been measured; resolveAction uses it to retry the bounds
     * lazily.
     */
    private boolean boundsReady = false;

    public SpeechInputPanel(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.panel_speech_input, this, true);
        setClickable(true);
        setFocusable(true);
        // Returning true consumes every touch on the panel, so nothing beneath it receives presses
        // while it is shown.
        setOnTouchListener((v, event) -> true);

        statusText = findViewById(R.id.statusText);
        voiceInputView = findViewById(R.id.voiceInputView);
        cancelButton = findViewById(R.id.actionCancelBtn);
        translateButton = findViewById(R.id.actionTranslateBtn);

        if (!isInEditMode()) {
            // Not created in layout editor previews, which is why every use of voiceManager checks
            // for null.
            voiceManager = new KeyFeedbackManager(context);
        }
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> updateBounds());
        // Before the first layout the widths are 0, which leaves boundsReady false until resolveAction
        // or a layout pass retries.
        updateBounds();
        highlightAction(SpeechAction.NONE);
        showConnecting();
    }

    /**
     * Language codes other than the two listed fall to the default prompt.
     */
    private int getReadyToSpeakTextResId() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        short currentLanguage = config.getCurrentLanguage();

        switch (currentLanguage) {
            case 104:
                return R.string.keyboard_voice_speak_kz;
            case 101:
                return R.string.keyboard_voice_speak_zh;
            default:
                return R.string.keyboard_voice_speak_ug;
        }
    }

    public void stop() {
        if (voiceInputView != null) {
            voiceInputView.stopSweep();
        }
    }

    public void showConnecting() {
        stop();
        if (statusText != null) {
            statusText.setText(getResources().getString(R.string.voice_input_connecting));
        }
    }

    /**
     * Stops the animation before showing the language-dependent prompt.
     */
    public void showReady() {
        stop();
        if (statusText != null) {
            statusText.setText(getReadyToSpeakTextResId());
        }
    }

    /**
     * 获取语音输入视图
     */
    public VoiceInputView getVoiceInputView() {
        return voiceInputView;
    }

    /**
     * 开始加载动画
     */
    public void prepare() {
        if (statusText != null) {
            statusText.setText(getResources().getString((R.string.speech_input_loading)));
        }
        if (voiceInputView != null) {
            voiceInputView.startListening();
        }
    }

    /**
     * 停止录音
     */
    public void start() {
        if (voiceInputView != null) {
            voiceInputView.onRelease();
        }
    }

    /**
     * 取消录音
     */
    public void finish() {
        if (voiceInputView != null) {
            voiceInputView.resetState();
        }
    }


    /**
     * 根据动作更新 UI 状态
     */
    public void highlightAction(SpeechAction action) {
        // Null is treated as NONE.
        if (action == null) {
            action = SpeechAction.NONE;
        }
        // Work happens only when the action changes, so moving within one button vibrates once,
        // not on every move event.
        if (currentAction != action) {
            currentAction = action;
            updateCancelButton(action == SpeechAction.CANCEL);
            updateTranslateButton(action == SpeechAction.TRANSLATE);
            updateStatusText(action);
            // Vibrates on entering cancel or translate, but not when the press moves back to
            // neither.
            if (action == SpeechAction.CANCEL || action == SpeechAction.TRANSLATE) {
                if (voiceManager != null) {
                    voiceManager.vibrateShortPress();
                }
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voiceManager != null) {
            voiceManager.release();
        }
    }

    /**
     * 取消按钮
     */
    private void updateCancelButton(boolean active) {
        if (cancelButton == null) {
            return;
        }
        // Active buttons grow to 1.1 scale over 100 ms and switch to active fill, border and tint
        // colors; inactive ones return to 1.0 scale and the normal colors.
        if (active) {
            cancelButton.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
            cancelButton
                    .getShapeDrawableBuilder()
                    .setSolidColor(ColorUtils.getColor(context, R.color.k_speech_cancel_btn_bg_active))
                    .setStrokeColor(ColorUtils.getColor(context, R.color.k_speech_cancel_btn_border_active))
                    .intoBackground();
            cancelButton.setColorFilter(
                    ColorUtils.getColor(context, R.color.k_speech_action_btn_tint_active));
        } else {
            cancelButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
            cancelButton
                    .getShapeDrawableBuilder()
                    .setSolidColor(ColorUtils.getColor(context, R.color.k_speech_cancel_btn_bg))
                    .setStrokeColor(ColorUtils.getColor(context, R.color.k_speech_cancel_btn_border))
                    .intoBackground();
            cancelButton.setColorFilter(
                    ColorUtils.getColor(context, R.color.k_speech_action_btn_tint));
        }
    }

    /**
     * 更新状态文本
     */
    private void updateStatusText(SpeechAction action) {
        if (statusText == null) {
            return;
        }
        switch (action) {
            case CANCEL:
                statusText.setText(R.string.speech_input_cancel_tip);
                break;
            case TRANSLATE:
                statusText.setText(R.string.speech_input_translate_tip);
                break;
            case NONE:
            default:
                statusText.setText(R.string.speech_input_keep_tip);
                break;
        }
    }

    /**
     * 翻译按钮
     */
    private void updateTranslateButton(boolean active) {
        if (translateButton == null) {
            return;
        }
        if (active) {
            translateButton.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
            translateButton
                    .getShapeDrawableBuilder()
                    .setSolidColor(ColorUtils.getColor(context, R.color.k_speech_translate_btn_bg_active))
                    .setStrokeColor(ColorUtils.getColor(context, R.color.k_speech_cancel_btn_border_active))
                    .intoBackground();
            translateButton.setColorFilter(
                    ColorUtils.getColor(context, R.color.k_speech_action_btn_tint_active));
        } else {
            translateButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
            translateButton
                    .getShapeDrawableBuilder()
                    .setSolidColor(ColorUtils.getColor(context, R.color.k_speech_cancel_btn_bg))
                    .setStrokeColor(ColorUtils.getColor(context, R.color.k_speech_cancel_btn_border))
                    .intoBackground();
            translateButton.setColorFilter(
                    ColorUtils.getColor(context, R.color.k_speech_action_btn_tint));
        }
    }

    /**
     * Builds each rectangle from its on-screen top-left corner plus its size: a button at (40,
     * 1200) that is 96 by 96 becomes (40, 1200, 136, 1296).
     */
    private void updateBounds() {
        if (cancelButton == null || translateButton == null) {
            boundsReady = false;
            return;
        }
        // Width is 0 before the first layout, so the bounds are marked not ready instead of being
        // stored as empty rectangles.
        if (cancelButton.getWidth() == 0 || translateButton.getWidth() == 0) {
            boundsReady = false;
            return;
        }
        cancelButton.getLocationOnScreen(screenLocation);
        cancelBounds.set(
                screenLocation[0],
                screenLocation[1],
                screenLocation[0] + cancelButton.getWidth(),
                screenLocation[1] + cancelButton.getHeight()
        );

        translateButton.getLocationOnScreen(screenLocation);
        translateBounds.set(
                screenLocation[0],
                screenLocation[1],
                screenLocation[0] + translateButton.getWidth(),
                screenLocation[1] + translateButton.getHeight()
        );

        boundsReady = true;
    }


    @Override
    public void refresh() {
        highlightAction(SpeechAction.NONE);
        showConnecting();
    }

    /**
     * 根据按压位置识别按钮
     */
    public SpeechAction resolveAction(float x, float y) {
        // Rebuilds the bounds if they were not ready, so a press before any layout change can
        // still find the buttons.
        if (!boundsReady) {
            updateBounds();
        }
        // Coordinates are rounded to whole pixels. Rect.contains excludes the right and bottom
        // edges, and cancel is checked first, so it wins where the rectangles overlap.
        int pointX = Math.round(x);
        int pointY = Math.round(y);
        if (cancelBounds.contains(pointX, pointY)) {
            return SpeechAction.CANCEL;
        }
        if (translateBounds.contains(pointX, pointY)) {
            return SpeechAction.TRANSLATE;
        }
        return SpeechAction.NONE;
    }


    public enum SpeechAction {
        NONE,
        CANCEL,
        TRANSLATE,

    }
}
