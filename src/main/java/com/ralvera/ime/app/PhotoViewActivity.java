/*
 * Reads the "list", "target" and "from" extras and fills a ViewPager with one ImageView per entry.
 * When "from" is "crop", each entry is Base64 text that is decoded into a bitmap on the main
 * thread as its page is created. Otherwise each entry is an address that Glide loads. Every page
 * closes the activity when tapped, and the pager opens at the index of "target".
 */
package com.ralvera.ime.App;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralvera.ime.R;

import java.util.ArrayList;

/**
 * Shows the pictures of the "list" extra full screen, one a page, starting at "target". From
 * "crop" the pictures are Base64 text (a translated photo), otherwise addresses. A tap closes it.
 */
public class PhotoViewActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // The cast is unchecked; the extra must be an ArrayList of String.
        final ArrayList<String> list = (ArrayList<String>) getIntent().getSerializableExtra("list");
        String target = getIntent().getStringExtra("target");
        // The literal comes first, so a missing "from" extra gives false and the pictures are
        // treated as addresses.
        final boolean base64 = "crop".equals(getIntent().getStringExtra("from"));
        ViewPager pager = findViewById(R.id.photoPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (base64) {
                    // Decodes each page's text every time that page is built, so pages scrolled
                    // back into view are decoded again.
                    byte[] bytes = Base64.decode(list.get(position), Base64.DEFAULT);
                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // the page blank.
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } else {
                    Glide.with(container.getContext()).load(list.get(position)).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any page closes the whole viewer.
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // indexOf gives -1 when target is missing or not in the list, and max turns that into page
        // 0. For example, a target at index 2 opens page 2, and an unknown target opens page 0.
        pager.setCurrentItem(Math.max(0, list.indexOf(target)));
    }
}
