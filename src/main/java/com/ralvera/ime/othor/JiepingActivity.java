/*
 * Opens on the system picture picker: onCreate wires the two buttons and at once starts the picker
 * for any image type. The chosen picture comes back in onActivityResult, where it is decoded and
 * placed in the crop view. If the pick is cancelled or the load fails, the screen closes with no
 * answer. The confirm button then reads the framed region from the crop view, encodes it to Base64
 * and returns it. It does nothing while the crop view yields no image.
 */
package com.ralvera.ime.othor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvera.ime.R;
import com.ralvera.ime.crop.CropImageView;
import com.ralvera.ime.widget.Base64Utils;

/**
 * Cuts the part to translate out of a picture: the user picks a picture, moves the frame over
 * the text and confirms. The answer carries the cut part in Base64 as "url" (sent for
 * recognition) and "cropUrl" (kept with the translation), and the "lang" it was started with.
 */
public class JiepingActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's answer back to onActivityResult; answers with any other
     * code are ignored there.
     */
    private static final int PICK_REQUEST = 1;
    private CropImageView cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jieping);
        cropImage = findViewById(R.id.cropImage);
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the activity's default RESULT_CANCELED for
                // the caller.
                finish();
            }
        });
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap crop = cropImage.getCropImage();
                // With no cropped image the tap is ignored and the screen stays open.
                if (crop == null) {
                    return;
                }
                String base64 = Base64Utils.Bitmap2StrByBase64(crop);
                Intent data = new Intent();
                data.putExtra("url", base64);
                data.putExtra("cropUrl", base64);
                // The language is passed through unchanged from the starting intent, and is null
                // when the intent carried none.
                data.putExtra("lang", getIntent().getStringExtra("lang"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST) {
            return;
        }
        // A cancelled pick or an answer without a content URI ends the screen, since there is
        // nothing to crop.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            // The crop view gets the whole picture plus half its width and a quarter of its
            // height; a 1000x800 picture passes 500 and 200.
            cropImage.setDrawable(new BitmapDrawable(getResources(), bitmap), bitmap.getWidth() / 2, bitmap.getHeight() / 4);
        } catch (Exception e) {
            // Any decode or read failure closes the screen instead of leaving an empty crop view.
            e.printStackTrace();
            finish();
        }
    }
}
