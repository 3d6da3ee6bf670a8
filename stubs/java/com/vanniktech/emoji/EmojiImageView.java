// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): one emoji cell; emoji without
// a picture are drawn as text.
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiLongClickListener;

public final class EmojiImageView extends AppCompatImageView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Emoji currentEmoji;
    OnEmojiClickListener clickListener;
    OnEmojiLongClickListener longClickListener;

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(v -> {
            if (clickListener != null && currentEmoji != null) {
                clickListener.onEmojiClick(EmojiImageView.this, currentEmoji);
            }
        });
        setOnLongClickListener(v -> {
            if (longClickListener != null && currentEmoji != null) {
                longClickListener.onEmojiLongClick(EmojiImageView.this, currentEmoji);
                return true;
            }
            return false;
        });
    }

    void setEmoji(Emoji emoji) {
        currentEmoji = emoji;
        Drawable drawable = emoji.getDrawable(getContext());
        setImageDrawable(drawable);
        setContentDescription(emoji.getUnicode());
        invalidate();
    }

    /**
     * Shows another variant of the same emoji in this cell.
     */
    public void updateEmoji(Emoji emoji) {
        if (!emoji.equals(currentEmoji)) {
            setEmoji(emoji);
        }
    }

    void setOnEmojiClickListener(OnEmojiClickListener listener) {
        clickListener = listener;
    }

    void setOnEmojiLongClickListener(OnEmojiLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The library shows a picture for each emoji; this stub draws an emoji with no picture as
        // text at 80% of the smaller inner side, so a 100 by 100 view with padding 10 all round
        // gets text size 64.
        if (getDrawable() == null && currentEmoji != null && currentEmoji.getUnicode().codePointAt(0) > 1) {
            int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
            textPaint.setTextSize(size * 0.8f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(currentEmoji.getUnicode(), getWidth() / 2f,
                    (getHeight() - fm.ascent - fm.descent) / 2f, textPaint);
        }
    }
}
