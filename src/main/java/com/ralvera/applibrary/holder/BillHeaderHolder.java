/*
 * View holder for a bill list header. It finds headerTv once at construction, and setData shows
 * the bean's key there; the object passed must be a BillBean.
 */
package com.ralvera.applibrary.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.applibrary.R;
import com.ralvera.applibrary.bean.BillBean;

public class BillHeaderHolder extends RecyclerView.ViewHolder {
    private TextView headerTv;

    public BillHeaderHolder(@NonNull View itemView) {
        super(itemView);
        headerTv = itemView.findViewById(R.id.headerTv);
    }


    public void setData(Object object) {
        BillBean bean = (BillBean) object;
        headerTv.setText(bean.getKey());
    }
}
