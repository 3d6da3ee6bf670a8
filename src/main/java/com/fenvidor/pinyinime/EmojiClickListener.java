package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The emoji button opens the emoji panel in place of the keyboard.
 */
public class EmojiClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public EmojiClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.imeService.handleSoftKey(new TouchKey(null, KeyCodes.EMOJI, 1f, 0, false, false, false));
    }
}
