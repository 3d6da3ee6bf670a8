/*
 * Shows a list of apps the server returns for the package names recorded in App.myAppList. For
 * each app the user can open its download link, open its update link, or uninstall it, and an edit
 * mode allows uninstalling several at once. onCreate wires the toolbar, the bottom select/delete
 * bar and the RecyclerView, then registers a package receiver. initData posts the recorded names
 * and refills appList from the response, and onResume repeats that fetch while rebuilding
 * App.installedAppList on a worker thread. At bind time the adapter reads isEdit, chekedList and
 * App.installedAppList to choose each row's action icon, checkbox state and slide offset.
 */
package com.ralvera.ime.App;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Listener.AppClickListener;
import com.ralvera.ime.App.Model.SimpleApp;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.App.Utils.JsonUtils;
import com.ralvera.ime.App.Utils.MyLog;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AppManagerActivity extends BaseActivity {
    RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter at construction, so it must be cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<SimpleApp> appList;
    RecyclerviewAdapter adapter;
    /**
     * True while checkboxes are shown; onBindViewHolder reads it to slide each row's content left
     * by 35dp and fade its checkbox in or out.
     */
    boolean isEdit=false;
    /**
     * Tracks only the selectAll toggle; unticking single rows leaves it true, so the next
     * selectAll tap empties chekedList rather than filling it.
     */
    boolean isAllCheked=false;
    TextView editButton;
    View bottomLayout;
    TextView selectAll,deleteAll;
    /**
     * This is static, so the selected package names are shared by every instance of this screen.
     * It is emptied when edit mode is entered or "select all" is turned off.
     */
    static ArrayList<String> chekedList=new ArrayList<>();
    /**
     * Built by initData from the App.myAppList keys, each followed by '|'; keys a and b give
     * "a|b|".
     */
    String appsString="";
    /**
     * Empty-state view, made visible only when the server response parses to no apps.
     */
    private View defTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏代码
        ImmersionBar.with(this)
                .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色
                .statusBarColor(  com.ralvera.ime.R.color.white)
                .statusBarDarkFont(true, 0.2f)  //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .navigationBarColor(  com.ralvera.ime.R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        setContentView(R.layout.app_activity_app_manager);
        // Both flags are reset on each creation, but the static chekedList keeps an earlier
        // instance's picks until edit mode is entered.
        isEdit = false;
        isAllCheked = false;
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        defTv = findViewById(com.ralvera.ime.R.id.defTv);
        editButton = findViewById(R.id.edit);
        editButton.setTypeface(App.UIFont);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode keeps chekedList, while entering clears it, so each edit
                // session starts with nothing selected; the bar slides 70dp down and fades out on
                // exit and returns to offset 0 on entry.
                if (isEdit)
                {
                    isEdit = false;
                    isAllCheked = false;
                    editButton.setText(getString(R.string.manage));
                    bottomLayout.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).alpha(0).translationY(DensityUtil.dp2px(AppManagerActivity.this, 70f)).start();
                }
                else
                {

                    isEdit = true;
                    editButton.setText(getString(R.string.complete));
                    chekedList.clear();
                    bottomLayout.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).alpha(100).translationY(0).start();
                }
                // Rebinding every row is what moves the row content and checkboxes, because
                // onBindViewHolder animates them from isEdit.
                adapter.notifyDataSetChanged();
            }
        });
        TextView title=findViewById(R.id.title);
        title.setTypeface(App.UIFont);

        bottomLayout = findViewById(R.id.bottomLayout);
        // Duration 0 puts the bar hidden and 70dp below its layout position at once, the same
        // state the edit button's exit animation ends in.
        bottomLayout.animate().setInterpolator(new DecelerateInterpolator()).setDuration(0).alpha(0).translationY(DensityUtil.dp2px(AppManagerActivity.this, 70f)).start();
        selectAll= findViewById(R.id.selectAll);
        deleteAll= findViewById(R.id.deleteAll);
        selectAll.setTypeface(App.UIFont);
        deleteAll.setTypeface(App.UIFont);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning select-all off empties the whole selection and greys deleteAll; turning
                // it on adds every listed package.
                if (isAllCheked)
                {
                    isAllCheked=false;
                    chekedList.clear();
                    deleteAll.setTextColor(getResources().getColor(R.color.app_color_666));
                }
                else {
                    isAllCheked=true;
                    // The contains check keeps chekedList free of duplicates when some rows were
                    // already ticked; with an empty appList nothing is added, yet deleteAll still
                    // turns to the accent colour.
                    for (SimpleApp app : appList) {
                        if (!chekedList.contains(app.getPackName())) chekedList.add(app.getPackName());
                    }
                    deleteAll.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                adapter.notifyDataSetChanged();
            }
        });
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing and no dialog opens.
                if (chekedList.size()>0)
                {

                    final AlertDialog dialog =  new AlertDialog.Builder(AppManagerActivity.this, R.style.EmojiDialog).create();
                    View view = LayoutInflater.from(AppManagerActivity.this).inflate(R.layout.emoji_dell_lyt,null);
                    ((TextView)view.findViewById(R.id.contentTv)).setText(getString(R.string.is_select_app_delete));
                    view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                          // One uninstall request is started per selected package, in list order,
                          // and the system shows its own uninstall confirmation for each. A
                          // failure to start one is swallowed, so the remaining packages are still
                          // tried. chekedList is not cleared here.
                          for (int i=0;i<chekedList.size();i++){
                              try {
                                  Uri packageURI = Uri.fromParts("package", chekedList.get(i), null);
                                  Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
                                  startActivity(intent);
                              }catch (Exception e){}
                          }

                        }
                    });
                    dialog.setView(view);
                    dialog.show();
                }
            }
        });
        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        appList=new ArrayList<>();
        adapter=new RecyclerviewAdapter(this,appList);
        recyclerView.setAdapter(adapter);

        // onResume runs right after onCreate and calls initData again, so the first display sends
        // two list requests.
        initData();
        initReceiver();
    }

    void initData(){
        MyLog.Log("clear---",""+appList.size());
        // If App.myAppList is null, appsString keeps its previous value, which is empty on the
        // first call.
        if (App.myAppList!=null) {
            // Resetting first stops repeated calls from onResume appending the same names again.
            appsString = "";
            for (Map.Entry<String, Integer> entry : App.myAppList.entrySet()) {
                appsString += entry.getKey() + "|";
            }
        }
        // The token goes both in the URL query and as a form parameter, next to the action name.
        // Errors are ignored, so after a failed request the list and empty view stay as they were.
        OkHttpUtils.post().url(Constant.API+"&a=myapp_list&access_token="+ SpUserInfo.getToken()).addParams("a","myapp_list").addParams("access_token",SpUserInfo.getToken()).addParams("data",""+appsString).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                ArrayList<SimpleApp> list= JsonUtils.getAppList(response);
                // clear plus addAll keeps the adapter's reference pointing at the live list.
                appList.clear();
                appList.addAll(list);
                adapter.notifyDataSetChanged();

                if (appList.size()<=0)
                {
                    defTv.setVisibility(View.VISIBLE);
                }
                else {
                    defTv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // In edit mode, back leaves edit mode exactly as the edit button does, keeping chekedList,
        // instead of closing the screen.
        if (isEdit) {
            isEdit = false;
            isAllCheked = false;
            editButton.setText(getString(R.string.manage));
            bottomLayout.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).alpha(0).translationY(DensityUtil.dp2px(AppManagerActivity.this, 70f)).start();
            adapter.notifyDataSetChanged();
        }
        else super.onBackPressedSupport();
    }

    void initReceiver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: URIs, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(AppReceiver,filter);
    }
    BroadcastReceiver AppReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
               intent.getData().getSchemeSpecificPart();
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // For a package: URI the scheme-specific part is the bare package name.
                String packName= intent.getData().getSchemeSpecificPart();
                // Removing the name from both shared maps leaves it out of the next request's data
                // and makes a later bind treat the app as not installed; the visible rows change
                // only when the list is rebound.
                App.myAppList.remove(packName);
                App.installedAppList.remove(packName);
                Log.i("这是监听事件：",""+packName + "_ACTION_PACKAGE_REMOVED监听");
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                intent.getData().getSchemeSpecificPart();
            }

        }
    };

    /**
     * Confirmation dialog built from emoji_dell_lyt with a fixed message; its two buttons only
     * dismiss it.
     */
    public void dellAlert(int position)
    {
        final AlertDialog dialog =  new AlertDialog.Builder(this, R.style.EmojiDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.emoji_dell_lyt,null);
        ((TextView)view.findViewById(R.id.contentTv)).setText("راستىنلا ئۆچۈرەمسىز؟");
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetch the list, and on a worker thread rebuild App.installedAppList so icons reflect
        // apps installed or removed while the screen was away. The rebind is posted back with
        // runOnUiThread because adapter notifications belong on the main thread.
        try {
            initData();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    App.initInstalledAppList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){}
                        }
                    });
                }
            }).start();
        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is guarded.
            unregisterReceiver(AppReceiver);
        }catch (Exception e){}

    }


    /**
     * Inner class, so it reads the activity's isEdit, chekedList and deleteAll, and calls
     * startActivity directly.
     */
    public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {
        private Context context;
        private List<SimpleApp> data;

        public RecyclerviewAdapter(Context context, List<SimpleApp> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.app_editlist_item, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Listeners below capture this bind-time position. Every change to appList goes
            // through notifyDataSetChanged, which rebinds the rows, so the captured index stays in
            // step with data.
            holder.name.setText(data.get(position).getTitle());
            holder.info.setText(data.get(position).getInfo());
            holder.name.setTypeface(App.UIFont);
            holder.info.setTypeface(App.UIFont);

            // The theme's selectableItemBackground is resolved on each bind, so every row gets its
            // own drawable; the TypedArray must be recycled after reading.
            TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            Drawable drawable = ta.getDrawable(0);
            holder.itemView.setBackgroundDrawable(drawable);
            ta.recycle();
            // Glide is tied to the activity, so loads stop with its lifecycle; the crossfade
            // softens icons swapping in recycled rows.
            Glide.with(AppManagerActivity.this).load(  data.get(position).getImage()).transition(new DrawableTransitionOptions().crossFade()).into(holder.image);
            holder.itemView.findViewById(R.id.itemContent).setOnClickListener(new AppClickListener(data.get(position).getId()));
                // Records the package name with the server's version code in App.myAppList, so the
                // next initData sends it. It then opens the download link in whatever app handles
                // it; if that fails, the failure is swallowed.
                holder.down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            App.myAppList.put(data.get(position).getPackName(),data.get(position).getVerCode());
                            Uri uri = Uri.parse(data.get(position).getDownUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }catch (Exception e){
                        }
                    }
                });
            // Same steps as the download button; only the icon differs, chosen by the version
            // comparison below.
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        App.myAppList.put(data.get(position).getPackName(),data.get(position).getVerCode());
                        Uri uri = Uri.parse(data.get(position).getDownUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }catch (Exception e){
                    }
                }
            });
            // Asks for confirmation, then starts the system uninstall for this row's package.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog dialog =  new AlertDialog.Builder(AppManagerActivity.this, R.style.EmojiDialog).create();
                    View view = LayoutInflater.from(AppManagerActivity.this).inflate(R.layout.emoji_dell_lyt,null);
                    ((TextView)view.findViewById(R.id.contentTv)).setText(getString(R.string.really_delete));
                    view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Uri packageURI = Uri.fromParts("package", data.get(position).getPackName()+"", null);
                            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
                            startActivity(intent);
                        }
                    });
                    dialog.setView(view);
                    dialog.show();
                }
            });



           // The listener is attached before setChecked at the end of the bind, so setting the box
           // from chekedList also runs it; adding is skipped for a name already present. "Select
           // all" fills or empties chekedList itself. CompoundButton only calls this when the
           // checked state actually changes.
           holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   MyLog.Log("cheked",isChecked+"------------");
                 if (isChecked){
                     if (!chekedList.contains(data.get(position).getPackName())) chekedList.add(data.get(position).getPackName());
                     deleteAll.setTextColor(getResources().getColor(R.color.colorAccent));
                 }else {
                     chekedList.remove(data.get(position).getPackName());
                     if (chekedList.size()>0){
                         deleteAll.setTextColor(getResources().getColor(R.color.colorAccent));
                     }else {
                         deleteAll.setTextColor(getResources().getColor(R.color.app_color_666));
                     }
                 }
               }
           });
            // All three icons start hidden because holders are reused; the branch below makes
            // exactly one of them visible.
            holder.down.setVisibility(View.INVISIBLE);
            holder.update.setVisibility(View.INVISIBLE);
            holder.delete.setVisibility(View.INVISIBLE);


            // Installed version 3 with server version 5 shows update; 5 against 5, or a newer
            // installed build, shows delete; a package missing from the map shows download.
            if (App.installedAppList.containsKey(data.get(position).getPackName())){
                int installedVerCode=App.installedAppList.get(data.get(position).getPackName());
                int newVerCode=data.get(position).getVerCode();
                if (installedVerCode<newVerCode)holder.update.setVisibility(View.VISIBLE);
                else holder.delete.setVisibility(View.VISIBLE);
            }else {
                holder.down.setVisibility(View.VISIBLE);
            }
            // chekedList controls every visible row. The selectAll toggle fills or empties it
            // before the rows are rebound.
            holder.checkBox.setChecked(chekedList.contains(data.get(position).getPackName()));
            // This runs on every bind, so rows scrolled into view also take the current edit
            // state.
            if (isEdit)
            {
                holder.itemView.findViewById(R.id.itemContent).animate().setInterpolator(new DecelerateInterpolator()).setDuration(200).translationX(-DensityUtil.dp2px(AppManagerActivity.this,35)).start();
                holder.checkBox.animate().alpha(100).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            }
            else {
                holder.itemView.findViewById(R.id.itemContent).animate().setInterpolator(new DecelerateInterpolator()).setDuration(200).translationX(0).start();
                holder.checkBox.animate().alpha(0).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            }

        }



        @Override
        public int getItemCount() {
            // Counts the shared appList, which initData refills in place.
            return data.size();
        }

        /**
         * Looks up each row's views once at creation so binds can reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name,info;
            private ImageView image,down,update,delete;
            private CheckBox checkBox;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.title);
                info = itemView.findViewById(R.id.info);
                image = itemView.findViewById(R.id.appIcon);
                down=itemView.findViewById(R.id.downAPk);
                update=itemView.findViewById(R.id.updateAPk);
                delete=itemView.findViewById(R.id.deleteApp);
                checkBox=itemView.findViewById(R.id.select_checkbox);
            }
        }



        }
    }
