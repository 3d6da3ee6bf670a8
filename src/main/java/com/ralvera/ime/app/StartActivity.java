package com.ralvera.ime.App;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start of the old app: goes on to the keyboard set-up screen, which opens the main screen once
 * the keyboard is enabled and chosen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ImeSelectActivity_.class));
        finish();
    }
}
