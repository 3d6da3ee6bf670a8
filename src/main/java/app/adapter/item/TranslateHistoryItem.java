/*
 * Shows one saved translation, with the translated and original text each having buttons to speak,
 * copy, share and add to notes. Both texts are decrypted for display, and their fonts depend on
 * whether the target language is "zh". setPendingId marks one entry so that its translated text is
 * spoken automatically the next time it is bound. consumePending clears the mark, so this happens
 * only once. Sharing runs only through PrivacyGuard.checkPrivacyThen.
 */
package app.adapter.item;

import android.content.Context;

import com.ralvera.ime.R;
import com.ralvera.ime.data.entity.TranslateHistory;
import com.ralvera.ime.databinding.ItemViewTranslateBinding;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.NoteUploader;
import com.ralvera.ime.util.WechatShareHelper;

import app.helper.PrivacyGuard;

import androidx.core.content.res.ResourcesCompat;

import ea.AudioPlayManager;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class TranslateHistoryItem implements AdapterDelegate {

    /**
     * Id of the entry to speak on its next bind, or null when none is waiting.
     */
    private Long pendingId;
    /**
     * Obtained once in the constructor and used by the speak buttons of every row this delegate
     * binds.
     */
    private AudioPlayManager speaker;

    public TranslateHistoryItem(Context context) {
        speaker = AudioPlayManager.getInstance(context);
    }

    /**
     * Returns true only when both ids are set and equal, and then clears pendingId. Example: with
     * pendingId 42, binding entry 7 keeps the id, while binding entry 42 returns true and leaves
     * null.
     */
    private boolean consumePending(TranslateHistory item) {
        if (pendingId == null || item.getId() == null) {
            return false;
        }
        if (!pendingId.equals(item.getId())) {
            return false;
        }
        pendingId = null;
        return true;
    }

    private void speakTranslated(TranslateHistory item, ItemViewTranslateBinding binding) {
        String text = item.getTranslatedText();
        String lang = item.getToLanguage();
        speaker.playTts(text, lang, binding.sound1, binding.progress1);
    }

    @Override
    public boolean accepts(Object data, int position) {
        return data instanceof TranslateHistory;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_translate;
    }

    @Override
    public void bind(ItemViewHolder holder, Object data, int position) {
        ItemViewTranslateBinding binding = ItemViewTranslateBinding.bind(holder.getItemView());
        final TranslateHistory item = (TranslateHistory) data;

        Context context = binding.getRoot().getContext();

        binding.translateText.setText(AesCipherUtils.decrypt(item.getTranslatedText()));
        binding.originalText.setText(AesCipherUtils.decrypt(item.getOriginalText()));

        // 检查目标语言是否是中文
        if (item.getToLanguage().equals("zh")) {
            // 处理其他语言转中文的情况
            binding.translateText.setTypeface(
                    ResourcesCompat.getFont(context, R.font.pinyin_font)
            );
            // Target "zh" gives the translated line pinyin_font at 22 and the original ukij_tor at
            // 18; any other target swaps the two fonts and sizes.
            binding.translateText.setTextSize(22);
            binding.originalText.setTypeface(
                    ResourcesCompat.getFont(context, R.font.ukij_tor)
            );
            binding.originalText.setTextSize(18);

        } else {
            // 处理中文转其他语言的情况
            binding.translateText.setTypeface(
                    ResourcesCompat.getFont(context, R.font.ukij_tor)
            );
            binding.translateText.setTextSize(18);
            binding.originalText.setTypeface(
                    ResourcesCompat.getFont(context, R.font.pinyin_font)
            );
            binding.originalText.setTextSize(22);
        }


// Auto play
        binding.sound1.setOnClickListener(v -> speakTranslated(item, binding));

        if (consumePending(item)) {
            // Posting waits until the view has been laid out, then runs the same listener as a
            // manual tap.
            binding.sound1.post(binding.sound1::performClick);
        }

        binding.sound2.setOnClickListener(v -> {
            String text = item.getOriginalText();
            String lang = item.getFromLanguage();
            speaker.playTts(text, lang, binding.sound2, binding.progress2);
        });




        // Copy
        binding.copy1.setOnClickListener(v ->
                ClipboardUtils.copyText(
            context,""+binding.translateText.getText()));

        // Each copy button reads the text now shown in its view, which is the decrypted text; the
        // "" prefix turns the CharSequence into a String.
        binding.copy2.setOnClickListener(v ->
                ClipboardUtils.copyText(
                        context, ""+binding.originalText.getText()));

        // Share
        binding.share1.setOnClickListener(v ->
                PrivacyGuard.checkPrivacyThen(context, () ->
                WechatShareHelper.getInstance(context)
                        .shareText(""+binding.translateText.getText()))
        );

        binding.share2.setOnClickListener(v ->
                PrivacyGuard.checkPrivacyThen(context, () ->
                WechatShareHelper.getInstance(context)
                        .shareText(""+binding.originalText.getText()))
        );

        // Add
        binding.add1.setOnClickListener(v -> NoteUploader.addNoteQuick(
                binding.translateText.getText().toString(),binding.add1,
                binding.add1Progress,null,null));

        binding.add2.setOnClickListener(v -> NoteUploader.addNoteQuick(
                binding.originalText.getText().toString(),binding.add2,
                binding.add2Progress,null,null));




    }

    /**
     * A null entry or an entry without an id is ignored, and any earlier pending id is kept. A new
     * call replaces the earlier id, so only one entry waits at a time.
     */
    public void setPendingId(TranslateHistory item) {
        if (item == null || item.getId() == null) {
            return;
        }
        pendingId = item.getId();
    }

}
