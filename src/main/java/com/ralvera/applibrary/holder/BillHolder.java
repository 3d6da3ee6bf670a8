/*
 * View holder for one bill row. The constructor looks up its views once, and setData copies the
 * bean's day, input time, price and purpose into the text views.
 */
package com.ralvera.applibrary.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.applibrary.R;
import com.ralvera.applibrary.bean.BillBean;

public class BillHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private TextView dayTv;
    private TextView mothTv;
    private TextView moneyTv;
    private TextView purposeTv;
    private View bilView;

    public BillHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        dayTv=itemView.findViewById(R.id.dayTv);
        mothTv=itemView.findViewById(R.id.mothTv);
        moneyTv=itemView.findViewById(R.id.moneyTv);
        purposeTv=itemView.findViewById(R.id.purposeTv);
        bilView=itemView.findViewById(R.id.bilView);
    }


    /**
     * Called on every bind, so each text field is overwritten when a row is recycled. The cast
     * needs a BillBean.
     */
    public void setData(Object object) {
        BillBean bean = (BillBean) object;
        dayTv.setText(bean.getDay());
        mothTv.setText(bean.getInputtime());
        moneyTv.setText(bean.getPrice());
        purposeTv.setText(bean.getPurpose());
    }
}
