/*
 * Opens PhotoViewActivity when a view is clicked, passing the image list, the chosen image and the
 * from value as intent extras under the keys list, target and from.
 */
package com.ralvera.ime.App.Listener;

import android.content.Intent;
import android.view.View;

import com.ralvera.ime.App.PhotoViewActivity;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener {

    ArrayList<String> imgList;
    String targetImg;
    String from;

    public ImageClickListener(ArrayList<String> list, String target, String from) {
        imgList = list;
        targetImg = target;
        this.from = from;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), PhotoViewActivity.class);
        intent.putExtra("list", imgList);
        intent.putExtra("target", targetImg);
        intent.putExtra("from", from);
        // The view's own context starts the activity, so the listener needs no Activity reference.
        v.getContext().startActivity(intent);
    }
}
