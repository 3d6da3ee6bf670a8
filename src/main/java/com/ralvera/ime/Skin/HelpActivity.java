/*
 * Shows a single help image decoded from the app's assets, with a back button that closes the
 * screen. The kg variant of the image is chosen when App.selectLanguage is "kg", and the default
 * image otherwise.
 */
package com.ralvera.ime.Skin;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;

import java.io.IOException;
import java.io.InputStream;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageView = findViewById(R.id.helpImg);

        String helpFile = "ic_help.png";
        // equals is called on selectLanguage itself, so that field must be non-null when this
        // screen opens.
        if(App.selectLanguage.equals("kg")){
            helpFile = "ic_help_kg.png";
        }
        imageView.setImageBitmap(getAssetsBitmap(helpFile));
    }

    /**
     * Decodes an asset file into a bitmap. If opening the file fails, the stream stays null,
     * decodeStream returns null for it, and the ImageView then shows nothing.
     */
    public Bitmap getAssetsBitmap(String file) {
        AssetManager manager = this.getAssets();
        InputStream in = null;
        try {
            in = manager.open(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // The stream is closed after decoding, whether or not a bitmap came out of it.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
