/*
 * Forwards composing events to ImeService: a cleared composition clears the candidate text and a
 * change sets it, each posted through runOnMainThread before the service is touched.
 */
package com.ralvera.ime.ime.core;

import callback.ComposingListener;

class ImeServiceCallback implements ComposingListener {
    final ImeService imeService;

    ImeServiceCallback(ImeService imeService) {
        this.imeService = imeService;
    }

    @Override
    public void onComposingCleared() {
        this.imeService.runOnMainThread(() -> this.imeService.clearCandidateText());
    }

    @Override
    public void onComposingChanged(CharSequence text) {
        this.imeService.runOnMainThread(() -> this.imeService.setCandidateText(text));
    }
}
