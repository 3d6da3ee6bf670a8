// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): the variant (skin tone) last
// picked for each emoji.
package com.vanniktech.emoji;

import com.vanniktech.emoji.emoji.Emoji;

public interface VariantEmoji {
    Emoji getVariant(Emoji emoji);

    void addVariant(Emoji emoji);

    void persist();
}
