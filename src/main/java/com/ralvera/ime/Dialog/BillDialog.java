/*
 * Shows a dialog with the details of one payment record fetched from the server, and tapping
 * outside does not close it. Call showDialog before getPayrecordViewfo, because the request
 * callback writes into the TextView fields that showDialog looks up. If the response arrives
 * first, those fields are still null and the resulting exception is caught and only printed. A
 * "normal" state fills the six fields from the "info" object; any other state shows the server's
 * "title" as a toast.
 */
package com.ralvera.ime.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvera.applibrary.network.HttpCallback;
import com.ralvera.applibrary.network.OkHttpUtil;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.R;

import org.json.JSONObject;

public class BillDialog extends Dialog {
    private BillDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Factory that builds the dialog with the AppCompat dialog theme; the private constructor
     * makes this the only way to create one from outside the class.
     */
    public static BillDialog getInstance(Context context) {
        return new BillDialog(context, R.style.Theme_AppCompat_Dialog);
    }

    /**
     * Assigned by showDialog and written by the network callback; they stay null until showDialog
     * has run.
     */
    private TextView inputimeTv, paymentTv, purposeTv, turTv, nameTv, trade_noTv;

    /**
     * Inflates the bill layout, binds the value views and wires the cancel text to dismiss; it
     * does not call show itself.
     */
    public void showDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bill_dialog_item, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        trade_noTv = findViewById(R.id.trade_noTv);
        inputimeTv = findViewById(R.id.inputimeTv);
        paymentTv = findViewById(R.id.paymentTv);
        purposeTv = findViewById(R.id.purposeTv);
        turTv = findViewById(R.id.turTv);
        nameTv = findViewById(R.id.nameTv);
        findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }

    /**
     * The id and token are appended to the Constant.API query string exactly as passed, with no
     * URL encoding.
     */
    public void getPayrecordViewfo(String id, String access_token) {
        OkHttpUtil.getInstance().get(Constant.API, "&a=payrecord_view&id="+id+"&access_token="+access_token, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject mJsonObject = new JSONObject(data);
                    String state = mJsonObject.getString("state");
                    if (state.equals("normal")) {
                        // A missing or null info object leaves the views unchanged and shows no
                        // message.
                        if (!mJsonObject.isNull("info")) {
                            JSONObject jsonObject = mJsonObject.getJSONObject("info");
                            trade_noTv.setText(jsonObject.getString("trade_no"));
                            inputimeTv.setText(jsonObject.getString("inputime"));
                            paymentTv.setText(jsonObject.getString("payment_type"));
                            purposeTv.setText(jsonObject.getString("purpose"));
                            turTv.setText(jsonObject.getString("tur"));
                            nameTv.setText(jsonObject.getString("name"));
                        }
                    } else {
                        // getString throws if title is absent; that exception is caught below and
                        // only printed.
                        Toast.makeText(getContext(), mJsonObject.getString("title"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Failures are only logged, and the dialog keeps whatever text it already shows.
                Log.e("------",error);
            }
        });
    }
}
