/*
 * Shows cloud word suggestions in a RecyclerView inside a skin-themed panel, and reports a tapped
 * CloudWord to a CloudWordActionCallback. The constructors capture the current skin and
 * background, and onFinishInflate wires the views and builds an adapter over the words list. The
 * adapter exists only after inflation, so setWords must not be called before it. refreshStyle
 * rereads the skin and reruns the inflation setup with a new, empty list. The first row uses a
 * different text color from the other rows.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.model.CloudWord;
import com.ralvera.ime.util.FontCache;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import callback.CloudWordActionCallback;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

import app.dialog.DrawableLoader;
import app.dialog.Skin;
import app.dialog.SkinManager;

public class CloudWordLayout extends RelativeLayout {
    private int backgroundRes;
    private Skin skin;
    /**
     * Raw list whose items the binder casts to CloudWord. It is the same instance the adapter
     * holds, so setWords refills it in place.
     */
    private List words;
    private RecyclerView recycler;
    private ItemAdapter adapter;
    private ImageView cloudImage;
    private CloudWordActionCallback actionCallback;

    public CloudWordLayout(Context context) {
        super(context);
        initState();
    }

    public CloudWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public CloudWordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {
        // A new list each time; onFinishInflate hands this list to a new adapter, so refreshStyle() and
        // the adapter share the same instance.
        words = new ArrayList();
        skin = SkinManager.getInstance(getContext()).getCurrentSkin();
        backgroundRes = skin.getStyle().getLayoutBounds40()[KeyboardGlobalConfig.isNightMode()];
    }

    /**
     * The view's original typeface is saved under a tag on the first call. On non-RTL keyboards it
     * is restored, so a recycled row does not keep an RTL font from an earlier bind.
     */
    private void applyWordTypeface(final TextView textView) {
        if (textView == null) {
            return;
        }
        Typeface defaultTypeface = (Typeface) textView.getTag(R.id.tag_default_typeface);
        if (defaultTypeface == null) {
            defaultTypeface = textView.getTypeface();
            textView.setTag(R.id.tag_default_typeface, defaultTypeface);
        }
        if (isRtlKeyboard()) {
            Typeface keyTypeface = getKeyTypefaceFromPreferences();
            if (keyTypeface != null) {
                textView.setTypeface(keyTypeface);
                return;
            }
            if (defaultTypeface != null) {
                textView.setTypeface(defaultTypeface);
                return;
            }
            // On RTL keyboards with neither a key font nor a saved typeface, the current typeface
            // is left unchanged.
            return;
        }
        if (defaultTypeface != null) {
            textView.setTypeface(defaultTypeface);
        }
    }

    private Typeface getKeyTypefaceFromPreferences() {
        String storagePath = KeyboardPreferences.getInstance(getContext()).getCurrentFontFaceId();
        if ("0".equals(storagePath)) {
            return FontCache.getKeyTypeface(getContext());
        }
        return FontCache.getStorageTypeface(getContext(), storagePath);
    }

    /**
     * Returns false until the config exists and its skin is initialized.
     */
    private boolean isRtlKeyboard() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        return KeyboardTagCategory.isRtlKeyboard(config.getSafeCurrentLayoutTag());
    }

    /**
     * onFinishInflate is called directly, so a new adapter is set on the same recycler. initState
     * supplies a new empty list, so no words show until the next setWords.
     */
    public void refreshStyle() {
        initState();
        onFinishInflate();
    }

    /**
     * The items are copied into the view's own list, so later changes to the caller's list are not
     * seen. The argument must not be null.
     */
    public void setWords(List words) {
        this.words.clear();
        this.words.addAll(words);
        adapter.setItems(this.words);
        adapter.notifyDataSetChanged();

        // Returns to the first item after new data arrives. With a LinearLayoutManager it scrolls
        // only if the list is not already at the top. With any other non-null manager it always
        // scrolls. Exceptions here are swallowed, so the data update still stands.
        try {
            if (recycler != null) {
                final RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 0) {
                        recycler.scrollToPosition(0);
                    }
                } else if (layoutManager != null) {
                    recycler.scrollToPosition(0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Consume clicks so they don't reach views underneath
        this.setOnClickListener(view -> {
        });
        Drawable bg = DrawableLoader.getDrawable(getContext(), backgroundRes);
        if (bg != null) {
            this.setBackground(bg);
        }
        cloudImage = findViewById(R.id.cloudImage);
        // The icon drawable comes from the skin's LayoutBounds41 array at the night-mode index.
        cloudImage.setImageDrawable(skin.loadDrawable(getContext(), skin.getStyle().getLayoutBounds41()[KeyboardGlobalConfig.isNightMode()]));
        recycler = findViewById(R.id.cloudRecycler);
        adapter = new ItemAdapter(getContext(), words);
        adapter.addDelegate(new CloudWordItemBinder());
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        // No item animator, so notifyDataSetChanged swaps rows without animation.
        recycler.setItemAnimator(null);
    }

    public void setCloudWordActionCallback(CloudWordActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * Accepts every item and binds each one with the same row layout.
     */
    private class CloudWordItemBinder implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int position) {
            return isWordAccepted((CloudWord) item, position);
        }

        public boolean isWordAccepted(CloudWord word, int position) {
            return true;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_cloud_word_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            bindWord(holder, (CloudWord) item, position);
        }

        public void bindWord(ItemViewHolder holder, final CloudWord word, final int position) {
            TextView textview = (TextView) holder.findView(R.id.text);
            applyWordTypeface(textview);
            // Position 0 takes its color from LayoutBounds42 and all other rows from
            // LayoutBounds43, both at the night-mode index.
            if (position == 0) {
                textview.setTextColor(skin.getStyle().getLayoutBounds42()[KeyboardGlobalConfig.isNightMode()]);
            } else {
                textview.setTextColor(skin.getStyle().getLayoutBounds43()[KeyboardGlobalConfig.isNightMode()]);
            }
            if (word != null) {
                textview.setText(word.getWord());
            }
            // The listener is reset on each bind and captures that bind's word, so a recycled row
            // reports the word it currently shows.
            textview.setOnClickListener(view -> {
                if (actionCallback != null && word != null) {
                    actionCallback.onWordSelected(word);
                }
            });
        }
    }
}
