// Stand-in for the vanniktech emoji library (com.vanniktech.emoji) in the modified form the older
// keyboard used; not served in that form (the served 0.6.0 is built on the old support library).
// An emoji is its text; its picture is drawn by a drawable creator, from a resource, or as text.
package com.vanniktech.emoji.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Emoji implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Draws an emoji that has no picture of its own (blank cells, the delete key).
     */
    public interface EmojiDrawableCreator {
        Drawable getDrawale(Emoji emoji);
    }

    private String unicode;
    private int resource;
    private boolean isDuplicate;
    private List<Emoji> variants = new ArrayList<>();
    private transient Emoji base;
    private transient EmojiDrawableCreator drawableCreator;

    public Emoji(int codePoint, int resource, boolean isDuplicate, Emoji... variants) {
        this(new int[]{codePoint}, resource, isDuplicate, variants);
    }

    public Emoji(int[] codePoints, int resource, boolean isDuplicate, Emoji... variants) {
        this.unicode = new String(codePoints, 0, codePoints.length);
        this.resource = resource;
        this.isDuplicate = isDuplicate;
        this.variants = new ArrayList<>(Arrays.asList(variants));
        for (Emoji variant : variants) {
            variant.base = this;
        }
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    public int getResource() {
        return resource;
    }

    public boolean isDuplicate() {
        return isDuplicate;
    }

    public void isDuplicate(boolean duplicate) {
        isDuplicate = duplicate;
    }

    public List<Emoji> getVariants() {
        return variants;
    }

    public boolean hasVariants() {
        return variants != null && !variants.isEmpty();
    }

    /**
     * The emoji this one is a variant of (a skin tone of), or itself.
     */
    public Emoji getBase() {
        return base != null ? base.getBase() : this;
    }

    public void setDrawableCreator(EmojiDrawableCreator creator) {
        drawableCreator = creator;
    }

    /**
     * The creator's picture, else the resource's, else null (drawn as text).
     */
    public Drawable getDrawable(Context context) {
        if (drawableCreator != null) {
            return drawableCreator.getDrawale(this);
        }
        return resource != 0 ? ContextCompat.getDrawable(context, resource) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Emoji)) {
            return false;
        }
        Emoji other = (Emoji) o;
        return resource == other.resource && isDuplicate == other.isDuplicate
                && (unicode == null ? other.unicode == null : unicode.equals(other.unicode));
    }

    /**
     * From the text, resource and duplicate flag only, so a copy restored from storage matches.
     */
    @Override
    public int hashCode() {
        int result = unicode == null ? 0 : unicode.hashCode();
        result = 31 * result + resource;
        result = 31 * result + (isDuplicate ? 1 : 0);
        return result;
    }
}
