package com.ralvera.ime.ime.core;

import callback.ImeCallback;

/**
 * Both callbacks post their work to the main thread before touching the candidate text.
 */
class ImeServiceCallback implements ImeCallback {
    final ImeService imeService;

    ImeServiceCallback(ImeService imeService) {
        this.imeService = imeService;
    }

    @Override
    public void onPrimaryAction() {
        this.imeService.runOnMainThread(() -> this.imeService.clearCandidateText());
    }

    @Override
    public void onTextInput(CharSequence text) {
        this.imeService.runOnMainThread(() -> this.imeService.setCandidateText(text));
    }
}
