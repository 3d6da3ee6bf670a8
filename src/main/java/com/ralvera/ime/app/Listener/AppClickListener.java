package com.ralvera.ime.App.Listener;

import android.content.Intent;
import android.view.View;

import com.ralvera.ime.App.AppShowActivity;

/**
 * Opens the detail screen of the app with the given id.
 */
public class AppClickListener implements View.OnClickListener {

    private final String id;

    public AppClickListener(String id) {
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), AppShowActivity.class);
        intent.putExtra("id", id);
        v.getContext().startActivity(intent);
    }
}
