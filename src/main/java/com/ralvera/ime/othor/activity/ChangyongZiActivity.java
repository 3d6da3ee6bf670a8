/*
 * Shows the user's saved phrases, fetched page by page from a server, and lets the user add, edit,
 * delete and reorder them. A server response counts as a success only when its "state" field is
 * "normal"; a successful add, edit or delete also sets App.reloadSentences. Tapping an item opens
 * the same dialog used for adding, filled with that item's text, while the header's left icon
 * opens it empty. Long-pressing a non-system item starts an ItemTouchHelper drag that reorders the
 * shared datas list in place. When the finger lifts, the full new id order is sent to the server
 * if the item ended up somewhere other than where it started.
 */
package com.ralvera.ime.othor.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.othor.adapter.MenuAdapter;
import com.ralvera.ime.othor.modle.ChangYongZiBean;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.ralvera.ime.swipe.OnRecyclerItemClickListener;
import com.ralvera.ime.swipe.SwipeAdapter;
import com.ralvera.ime.swipe.SwipeRecyclerView;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

public class ChangyongZiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays true until the first onMove of a drag records the start index and id; the finger-lift
     * handler resets it so the next drag records its own start.
     */
    boolean initialSet = true;
    /**
     * Set when a long press starts a drag; the touch listener ignores events unless it is set.
     */
    boolean dragging;
    /**
     * Adapter positions where the dragged item started and where the latest onMove left it; equal
     * values mean the drag had no net effect.
     */
    int itemFirstIndex;
    int itemLastIndex;
    /**
     * Id of the item being dragged, captured at the first onMove of the drag.
     */
    String itemId;
    private MenuAdapter adapter;
    /**
     * Backing list shared by the adapter, the dialog, delete and reorder code; positions reported
     * by the list views index straight into it.
     */
    private ArrayList<ChangYongZiBean> datas = new ArrayList<>();
    /**
     * Next page number to request; reset to 1 to reload from the start, and increased only when a
     * page returns items.
     */
    private int pages = 1;

    /**
     * Assigned later in onCreate, before any long press can reach startDrag.
     */
    private ItemTouchHelper mItemTouchHelper;
    SwipeRecyclerView recyclerView;
    SwipeAdapter sadapter;
    /**
     * Sets up the header, the list and its listeners, starts loading page 1, then builds and
     * attaches the drag helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        setContentView(R.layout.activity_changyong_zi);
        ImageView add = findViewById(R.id.left_iv);
        findViewById(R.id.right_iv).setOnClickListener(this);
        add.setOnClickListener(this);

        add.setImageResource(R.mipmap.ic_add);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.setting_sentences));
        recyclerView = findViewById(R.id.swipeRcycle);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        sadapter = new SwipeAdapter(datas,this);
        recyclerView.setAdapter(sadapter);


        // Returning false only observes touches, so the list and the drag helper still receive
        // every event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(dragging) {

                    // A finger lift ends the drag, and resetting initialSet lets the next drag
                    // capture a fresh start index and id.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dragging = false;
                        initialSet = true;
                        // Just to check if the index is same or not...
                        Log.i("SwipeItem", "Original Index: " + itemFirstIndex + "  , Last Index: " + itemLastIndex);
                        // For example, dragging an item from 2 down to 5 and back to 2 leaves both
                        // indexes at 2, so no request is sent.
                        if (itemFirstIndex != itemLastIndex) {
                            // Send the new order to the server
                            sendIndexChangeMsg(itemId, itemLastIndex);
                        }
                    }
                }
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Click callback of list item
                int adapterPosition = vh.getLayoutPosition();
                addAlert(adapterPosition);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Dragging depends on the pressed entry's system flag; entries with a missing or
                // "1" flag cannot be dragged.
                String system = datas.get(vh.getLayoutPosition()).system;
                if(system != null && !system.equals("1")) {
                    dragging = true;
                    mItemTouchHelper.startDrag(vh);
                    //开启震动
                    Vibrator vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
            }
        });
        // SwipeRecyclerView's own item click callback also opens the edit dialog for the tapped
        // position.
        recyclerView.setItemClickListener(new SwipeRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                addAlert(position);
            }
        });          //  重写item的点击事件
        // Left-menu delete button: system items (flag missing or "1") only show a toast, and other
        // items are deleted through the server.
        recyclerView.setLeftClickListener(new SwipeRecyclerView.OnLeftClickListener() {
            @Override
            public void onLeftClick(final int position, String text) {
                if(datas.get(position).system== null || datas.get(position).system.equals("1")){
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.chang_toast_systim));
                }else{
                    dell(position);
                }
            }
        });
        // Builds a left swipe menu holding one delete image item that fills the row height.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                leftMenu.setOrientation(SwipeMenu.HORIZONTAL);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                        .setImage(R.mipmap.ic_dell_red_bg)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                leftMenu.addMenuItem(deleteItem);
            }
        };


        // Loading starts from page 1; the response arrives asynchronously and fills datas later.
        pages = 1;
        getInfo();

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drags move only up or down; swipeFlags of 0 turns off swipe gestures in this
                // helper.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // onMove can fire many times during one drag, each call moving the item one step
                // from its current position to the target.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // Only the first onMove of a drag records the start position and the item id,
                // before any swap changes datas.
                if(initialSet){
                    itemFirstIndex = fromPosition;
                    initialSet = false;
                    itemId = datas.get(itemFirstIndex).id;
                }

                itemLastIndex = toPosition;

                // Adjacent swaps shift each item in between by one place; moving from 1 to 3 runs
                // swap(1,2) then swap(2,3), so the item at 1 lands at 3 and the old items at 2 and
                // 3 move up to 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(datas, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(datas, i, i - 1);
                    }
                }
                // Tells the adapter about the move so it animates it without rebinding the whole
                // list.
                sadapter.notifyItemMoved(fromPosition, toPosition);


                // 返回true表示消化了此次操作
                return true;
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                                RecyclerView.ViewHolder target, int toPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

           // * 长按选中Item的时候开始调用

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The picked-up item is shaded gray while dragged; clearView sets it back to
                // transparent on release.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            //手指松开的时候还原参数

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            /**
             * 是否支持长按拖动
             *
             * @return true enable false false
             */
            @Override
            public boolean isLongPressDragEnabled() {
                // Returning true also lets ItemTouchHelper start a drag by itself on a long press.
                return true;
            }

        });
       mItemTouchHelper.attachToRecyclerView(recyclerView);

    }
    /**
     * Sends the whole current order as comma-joined ids in the "data" field, so ids 7, 3, 9 become
     * "7,3,9"; itemId and index appear only in the log line.
     */
    private void sendIndexChangeMsg(String itemId, int index) {
        HashMap mapData = new HashMap();
        String data="";
        for(int y=0;y<datas.size();y++){
            if(y>0){
                data+=",";
            }
            data+=datas.get(y).id;
        }
        mapData.put("data",data);
        // The endpoint name is formatted into Constant.API and the access token is appended as a
        // query parameter.
        Http.post(String.format(Constant.API,"sentences_renew")+"&access_token="+ SpUserInfo.getToken(), mapData, new Http.MyCall(){

            @Override
            public void onResponse(String response) {
                Constant.printJson(response);
                String state = (String) BaseModle.get(response, "state");
                if(state!=null&& state.equals("normal")){
                    Log.i("SwipeItem", "Item " + itemId + " moved to " + index);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i("SwipeItem", "Error: "+ e.toString());
            }
        });
    }
    /**
     * Requests page `pages`; page 1 replaces the list, later pages append to it. An empty page
     * leaves the counter unchanged, and errors are dropped silently.
     */
    private void getInfo() {
        Http.get(String.format(Constant.API,"sentences_list2")+"&access_token="+ SpUserInfo.getToken()+"&page="+pages,  new Http.MyCall(){

            @Override
            public void onResponse(String response) {
                Constant.printJson(response);
                String state = (String) BaseModle.get(response, "state");
                if(state!=null&& state.equals("normal")){

                    ArrayList<ChangYongZiBean> pageItems= ChangYongZiBean.getList((JSONArray) BaseModle.get(response,"list"));
                    if(pages==1){
                        datas.clear();
                        datas.addAll(pageItems);
                        sadapter.notifyDataSetChanged();
                    }else{
                        datas.addAll(pageItems);
                        sadapter.notifyDataSetChanged();
                    }
                    if(pageItems.size()>0){
                        pages++;
                    }


                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
    /**
     * Deletes by the item's server id; the local row is removed only after the server reports
     * success.
     */
    private void dell(int position) {
        Http.get(String.format(Constant.API,"sentences_dell")+"&access_token="+SpUserInfo.getToken()+"&id="+datas.get(position).id,new Http.MyCall(){

            @Override
            public void onResponse(String response) {
                Constant.printJson(response);
                String state = (String) BaseModle.get(response, "state");
                if(state!=null&&state.equals("normal")){
                    // Removes by the position given when the delete was requested.
                    datas.remove(position);
                    sadapter.notifyDataSetChanged();
                    App.reloadSentences=true;
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
    /**
     * Posts the text as "content" to the given endpoint, with params carrying "&id=..." for an
     * edit or nothing for an add. On success the list is reloaded from page 1 instead of being
     * patched locally.
     */
    private void add_Edit(String data, String url,String params,int position) {
        System.out.println("CCCCCCC       data="+data);
        HashMap map = new HashMap();
        map.put("content",data);
        String urlStr = String.format(Constant.API,url);
        urlStr+="&access_token="+SpUserInfo.getToken()+params;
        System.out.println("CCCCCCCC    url="+urlStr);
        Http.post(urlStr, map, new Http.MyCall() {
            @Override
            public void onResponse(String response) {
                Constant.printJson(response);
                String state = (String) BaseModle.get(response, "state");
                if(state!=null&&state.equals("normal")){
                    pages=1;
                    getInfo();
                    App.reloadSentences=true;
                }
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }
    /**
     * Position -1 opens an empty "new" dialog; any other position opens an edit dialog filled with
     * that item's text.
     */
    public void addAlert(int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.EmojiDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.chang_yong_zi_add_dialog_lyt,null);

        TextView title_tv = view.findViewById(R.id.title_tv);
        final EditText valEdt = view.findViewById(R.id.valEdt);
        if(position==-1){
            title_tv.setText(getString(R.string.new_addition));
        }else{
            title_tv.setText(getString(R.string.edit));
            valEdt.setText(datas.get(position).text);
        }
        final TextView nowCount = view.findViewById(R.id.nowCount);
        valEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the trimmed length. Past 200 characters the text is cut to the
                // first 200 trimmed characters, which fires this callback again with a length of
                // 200.
                String nick = valEdt.getText().toString().trim();
                int length = nick.length();
                if((200-length)>=0){
                    nowCount.setText(String.valueOf(length));
                }else{
                    valEdt.setText(nick.substring(0,200));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String data = valEdt.getText().toString().trim();
                // Empty or blank input keeps the dialog open and sends nothing.
                if(data.equals("")){
                    return;
                }
                String params = "";
                String action = "";
                // Picks "sentences_add" with no id, or "sentences_edit" with the item's id
                // appended.
                if(position==-1){
                    action = "sentences_add";

                }else{
                    params="&id="+datas.get(position).id;
                    action = "sentences_edit";

                }

                add_Edit( data,action,params,position);
                // The dialog closes as soon as the request is sent, before the server answers.
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();





    }
    @Override
    public void onClick(View view) {
        // The left icon, set to the add image in onCreate, opens an empty add dialog; the right
        // icon closes the screen.
        switch (view.getId()){
            case R.id.left_iv:
                addAlert(-1);
                break;
            case R.id.right_iv:
                finish();
                break;
        }
    }
}
