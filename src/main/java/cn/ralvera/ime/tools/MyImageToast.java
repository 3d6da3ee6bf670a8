/*
 * Builds a long-duration Toast whose custom layout, image_toast_view, shows a drawable next to a
 * message. The constructor prepares the toast, and show must be called to display it.
 */
package cn.ralvera.ime.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvera.ime.R;

public class MyImageToast {
    Toast toast;

    /**
     * Inflates the layout, fills the image from resid and the text from msg, and then creates a
     * fresh Toast for this instance.
     */
    public MyImageToast(Context context, String msg, int resid) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.image_toast_view,null);
        TextView tvMsg = layout.findViewById(R.id.toast_text);
        ImageView imageView = layout.findViewById(R.id.image);
        imageView.setImageDrawable(context.getResources().getDrawable(resid));
        tvMsg.setText(msg);
        if (toast != null)
            toast.cancel();
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
    }

    public void show() {
        toast.show();
    }
}
