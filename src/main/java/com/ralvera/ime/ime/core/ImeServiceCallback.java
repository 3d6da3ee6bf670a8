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
        ImeService.runOnMainThreadFor(this.imeService, () -> ImeService.clearCandidateTextFor(this.imeService));
    }

    @Override
    public void onTextInput(CharSequence text) {
        ImeService.runOnMainThreadFor(this.imeService, () -> ImeService.setCandidateTextFor(this.imeService, text));
    }
}
