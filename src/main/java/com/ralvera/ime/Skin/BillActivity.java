/*
 * Lists the payment records for the access token passed in the "token" extra. A refresh, started
 * automatically when the screen opens and again on each pull, calls the payrecord_list API. It
 * rebuilds the list shared with the adapter as header and record rows, then notifies the adapter.
 * Tapping a row opens a BillDialog that loads that record's detail with the same token. A "login"
 * state from the server sets ApiConfig.BILL_LOGIN, shows the server's title in a toast and closes
 * the screen.
 */
package com.ralvera.ime.Skin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.applibrary.adapter.BillAdapter;
import com.ralvera.applibrary.bean.BillBean;
import com.ralvera.applibrary.interfaces.OnItemClickListener;
import com.ralvera.applibrary.network.HttpCallback;
import com.ralvera.applibrary.network.OkHttpUtil;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.Dialog.BillDialog;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private BillAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Flat list shared with the adapter. Header beans (view type 1) and record beans (view type 0)
     * are interleaved in server order.
     */
    private List<Object> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.bill_ref);

        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecycler();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list instance, and getBillInfo changes it in place before
        // calling notifyDataSetChanged. Assigning a new list to the field would leave the adapter
        // showing the old one.
        adapter = new BillAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onclick(int position) {
                // Header and record rows are both BillBean, so the cast holds for either. Header
                // beans never get an id set in this class.
                BillBean billBean = (BillBean) list.get(position);
                BillDialog billDialog = BillDialog.getInstance(BillActivity.this);
                billDialog.showDialog();
                billDialog.getPayrecordViewfo(billBean.getId(),getIntent().getStringExtra("token"));
                billDialog.show();
            }
        });
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The fetch is asynchronous, so the refresh is ended from its callbacks, not here.
                getBillInfo();
                refreshLayout.setHeaderHeight(0);
                refreshLayout.setEnableRefresh(true);
            }
        });
    }

    /**
     * Fetches the payment records for the token and fills the list with them as header and record
     * rows, replacing what it held.
     */
    private void getBillInfo() {
        OkHttpUtil.getInstance().get(Constant.API, "&a=payrecord_list&access_token="+getIntent().getStringExtra("token"),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Any parse error, such as a missing state or result, is caught here, so
                        // finishRefresh below still runs. The adapter is only notified once the
                        // whole result has been read.
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.getString("state");
                            if(state.equals("normal")){
                                JSONArray result = object.getJSONArray("result");
                                // Cleared only after a result array has been obtained, so a login
                                // or error response keeps the rows already shown.
                                list.clear();
                                for (int i = 0 ; i < result.length() ; ++ i){
                                    JSONObject keyObj = result.getJSONObject(i);
                                    // A group with a key adds one header row before its records.
                                    // For example, a group with key K and two records gives the
                                    // rows K, r1, r2. A group without a key adds no header, so its
                                    // records follow the previous group's rows.
                                    BillBean keyBean = new BillBean();
                                    if(!keyObj.isNull("key")){
                                        keyBean.setViewType(1);
                                        keyBean.setKey(keyObj.getString("key"));
                                        list.add(keyBean);
                                    }
                                    if(!keyObj.isNull("value")){
                                        JSONArray value = keyObj.getJSONArray("value");
                                        for (int j = 0 ; j < value.length() ; ++ j){
                                            BillBean valueBean = new BillBean();
                                            JSONObject valueObj = value.getJSONObject(j);
                                            // id is required: a record without it throws and stops
                                            // the parse. The other fields are optional and stay
                                            // unset when they are null or absent.
                                            valueBean.setId(valueObj.getString("id"));
                                            if(!valueObj.isNull("day")){
                                                valueBean.setDay(valueObj.getString("day"));
                                            }
                                            if(!valueObj.isNull("inputtime")){
                                                valueBean.setInputtime(valueObj.getString("inputtime"));
                                            }
                                            if(!valueObj.isNull("price")){
                                                valueBean.setPrice(valueObj.getString("price"));
                                            }
                                            if(!valueObj.isNull("purpose")){
                                                valueBean.setPurpose(valueObj.getString("purpose"));
                                            }
                                            if(!valueObj.isNull("icon")){
                                                valueBean.setIcon(valueObj.getString("icon"));
                                            }
                                            valueBean.setViewType(0);
                                            list.add(valueBean);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else if(state.equals("login")){
                                // The flag is static, so it keeps its value after this activity
                                // finishes.
                                ApiConfig.BILL_LOGIN = true;
                                Toast.makeText(BillActivity.this,object.getString("title"),Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Runs after every successful response, whether the state was normal,
                        // login, something else, or failed to parse.
                        refreshLayout.finishRefresh();
                    }
                    @Override
                    public void onError(String error) {
                        // A network error also ends the refresh animation, and it leaves the list
                        // as it was.
                        refreshLayout.finishRefresh();
                        Log.e("------",error);
                    }
                });
    }

}
