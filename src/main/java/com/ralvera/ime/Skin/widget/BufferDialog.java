/*
 * Confirmation dialog for clearing cached data. Each getInstance call builds a new dialog, and
 * showDialog inflates the layout, wires both buttons and shows it. Cancel only dismisses. Submit
 * runs CleanDataUtils.clearAllCache and then dismisses even if clearing fails.
 */
package com.ralvera.ime.Skin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.ime.R;

public class BufferDialog extends Dialog {

    private BufferDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    public static BufferDialog getInstance(Context context){
        return new BufferDialog(context, R.style.Theme_AppCompat_Dialog);
    }


    public void showDialog(){
        // Inflated without a parent, so the root's XML layout params are not applied; explicit
        // width and height are given next instead.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.buffer_item, null);
        addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        // The lookups work only after the view is attached as content, so this must stay below
        // setContentView.
        findViewById(R.id.cancelBuffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.submitBuffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failing clear is only printed, so the dialog still closes.
                try {
                    CleanDataUtils.clearAllCache(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        // Only the two buttons, or the back key, can close it.
        setCanceledOnTouchOutside(false);
        show();
    }

}
