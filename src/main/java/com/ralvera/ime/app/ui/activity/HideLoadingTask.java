/*
 * Runnable that hides a VideoDownActivity's loading overlay through hideLoadingAsync; it is posted
 * with a delay after a successful parse.
 */
package com.ralvera.ime.app.ui.activity;

class HideLoadingTask implements Runnable {
    final VideoDownActivity activity;

    HideLoadingTask(VideoDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoDownActivity.hideLoadingAsync(activity);
    }
}
