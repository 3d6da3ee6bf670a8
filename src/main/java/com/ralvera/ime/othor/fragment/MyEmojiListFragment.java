/*
 * Shows the user's saved emoji for one type in a three-column grid, fetched page by page from the
 * server, and deletes them singly or in bulk. The host MyEmojiActivity drives edit mode,
 * select-all and deletion through the public methods, and each of them calls back into it. Loading
 * starts in onLazyInitView, which needs mainView from onCreateView, and every further page comes
 * from the footer's load-more. A deletion removes the server entry, the local file and the list
 * item, then sets Constant.isRefrash and App.reloadSmiles.
 */
package com.ralvera.ime.othor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvera.ime.App.Utils.FileUtils;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.Model.EmojiList;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.othor.activity.MyEmojiActivity;
import com.ralvera.ime.othor.adapter.MyEmojiListAdapter;
import com.ralvera.ime.widget.SpUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONArray;

public class MyEmojiListFragment extends SupportFragment {

    /**
     * The int type is stored as a string argument, and that string goes unchanged into request
     * URLs and the file-path choice.
     */
    public static MyEmojiListFragment getInstance(int type) {
        MyEmojiListFragment fragment = new MyEmojiListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_my_emoji_list, container, false);
        return mainView;
    }

    String type;
    RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;
    private int pages = 1;
    private View defTv;

    /**
     * Runs on first lazy init, after onCreateView, so mainView is already inflated.
     * Pull-to-refresh is off, so the footer's load-more is the only way more pages are requested
     * after the first one loaded here.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        type = getArguments().getString("type");
        defTv = mainView.findViewById(R.id.defTv);
        BallPulseFooter refrashLoadView = mainView.findViewById(R.id.refrashLoadView);
        refrashLoadView.setNormalColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));
        refrashLoadView.setAnimatingColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));
        recyclerView = mainView.findViewById(R.id.recyclerView);
        refreshLayout = mainView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getListInfo();
            }
        });
        // The adapter must exist before getListInfo, because the response handler writes straight
        // into it.
        setAdapter();
        getListInfo();
    }


    public MyEmojiListAdapter adapter;

    /**
     * Each item's span size decides how many of the three grid columns it fills.
     */
    private void setAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MyEmojiListAdapter(new ArrayList<EmojiList>(), type);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return adapter.getData().get(position).getSpanSize();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, int position) {
                ArrayList<EmojiList> data = (ArrayList<EmojiList>) baseQuickAdapter.getData();
                switch (view.getId()) {
                    //删除按钮
                    case R.id.dell_iv:
                        // Only the item is remembered here; the request is sent when the activity
                        // calls dell_Single after its confirmation dialog.
                        singleDelBean = data.get(position);
                        ((MyEmojiActivity) getActivity()).singleDellAlert();
                        break;
                    case R.id.img:
                        // Outside edit mode, taps on the image or the cell do nothing; in edit
                        // mode they toggle the item's check flag and the activity is told to
                        // refresh its delete state.
                        if (adapter.isEdit) {
                            EmojiList p = data.get(position);
                            p.check = !p.check;

                            adapter.isShow(p, position);
                            ((MyEmojiActivity) getActivity()).isDell();
                        }
                        break;
                    case R.id.parent:
                        if (adapter.isEdit) {
                            EmojiList emojiList = data.get(position);
                            emojiList.check = !emojiList.check;
                            adapter.isShow(emojiList, position);
                            ((MyEmojiActivity) getActivity()).isDell();
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public boolean isEdit = false;

    /**
     * Does nothing before setAdapter has run, so a call before lazy init is dropped rather than
     * queued.
     */
    public void isEdt(boolean isEdit) {
        if (adapter == null) return;
        this.isEdit = isEdit;
        adapter.isEdt(isEdit);
        ((MyEmojiActivity) getActivity()).isDell();
    }

    public boolean isAll = false;

    /**
     * Same null guard as isEdt; the check flags themselves are applied by the adapter.
     */
    public void isAll(boolean isAll) {
        if (adapter == null) return;
        this.isAll = isAll;
        adapter.isAll(isAll);
        ((MyEmojiActivity) getActivity()).isDell();
    }

    /**
     * Requests page number pages for this type; the same method serves both the first load and
     * each load-more.
     */
    private void getListInfo() {
        String url = String.format(Constant.API, "myemoji_list") + "&access_token=" + SpUserInfo.getToken() + "&type=" + type + "&page=" + pages;
        Http.get(url, new Http.MyCall() {
            @Override
            public void onResponse(String result) {
                Constant.printJson(result);
                String state = (String) BaseModle.get(result, "state");
                if (state != null && state.equals("normal")) {
                    JSONArray array = (JSONArray) BaseModle.get(result, "list");
                    final ArrayList<EmojiList> list = EmojiList.getList(array);
                    // The empty view shows only when the first page is empty; an empty later page
                    // just means there is nothing more.
                    if (list.size() <= 0 && pages == 1) {
                        defTv.setVisibility(View.VISIBLE);
                    } else {
                        defTv.setVisibility(View.GONE);
                    }
                    // Page 1 replaces all data, so the activity's current edit and select-all
                    // flags are applied again to the new items.
                    if (pages == 1) {
                        adapter.setNewData(list);
                        adapter.isEdt(((MyEmojiActivity) getActivity()).isEdit);
                        adapter.isAll(((MyEmojiActivity) getActivity()).isAll);
                    } else {
                        adapter.addData(list);
                    }

                    // Load-more may be running on any page, so the footer is stopped after every
                    // response.
                    refreshLayout.finishLoadMore();
                    // The counter moves on only after a non-empty page, so after an empty page the
                    // next load-more asks for the same page number again.
                    if (list.size() > 0) {
                        pages++;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                refreshLayout.finishLoadMore();
            }
        });
    }

    private EmojiList singleDelBean;

    /**
     * Deletes the item stored by the dell_iv click; it is copied into a final local so the
     * callback keeps it even if the field changes.
     */
    public void dell_Single() {
        if (singleDelBean == null) return;
        final EmojiList emojiList = singleDelBean;
        String url = String.format(Constant.API, "myemoji_dell") + "&access_token=" + SpUserInfo.getToken() + "&id=" + emojiList.id;
        Http.get(url, new Http.MyCall() {
            @Override
            public void onResponse(String result) {
                Constant.printJson(result);
                String id = emojiList.id;

                // The local copy is named from the id, for example id 42 gives "42.jpg" in the
                // single-emoji directory for type "1", and "emoji42.nemo" in the emoji directory
                // otherwise.
                File file;
                if (type.equals("1")) {
                    file = new File(FileUtils.createSingleEmojiDir(getContext()).getAbsolutePath() + File.separator + id + ".jpg");
                } else {
                    file = new File(FileUtils.createEmojiDir(getContext()).getAbsolutePath() + File.separator + "emoji" + id + ".nemo");
                }
                FileUtils.deleteFile(file.getAbsolutePath());

                // Removing by object matches the first equal element, and singleDelBean is cleared
                // only after a response, so after an error the same item can be sent again.
                adapter.getData().remove(emojiList);
                adapter.notifyDataSetChanged();
                singleDelBean = null;
                Constant.isRefrash = true;
                App.reloadSmiles = true;
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    /**
     * Sends all checked items in one request. For example, checked ids 3 and 7 build "3,7,", and
     * the trailing comma is cut off to give "3,7"; with nothing checked the loop leaves the string
     * empty and nothing is sent.
     */
    public void dell() {
        if (adapter == null) return;
        final List<EmojiList> data = adapter.getData();
        if (data.size() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            EmojiList item = data.get(i);
            if (item.check) {
                sb.append(item.id);
                sb.append(",");
            }
        }
        String string = sb.toString().trim();
        if (string.length() == 0) return;
        string = string.substring(0, string.length() - 1);

        String url = String.format(Constant.API, "myemoji_dell") + "&access_token=" + SpUserInfo.getToken() + "&id=" + string;
        Http.get(url, new Http.MyCall() {
            @Override
            public void onResponse(String result) {
                Constant.printJson(result);
                // Goes from the end so that removing index i - 1 does not shift items not yet
                // visited. data is the adapter's own list, so the removals change it directly and
                // a single notify afterwards refreshes the grid.
                for (int i = data.size(); i > 0; i--) {
                    EmojiList emojiList = data.get(i - 1);
                    if (emojiList.check) {
                        data.remove(i - 1);

                        String id = emojiList.id;

                        File file = null;
                        if (type.equals("1")) {
                            file = new File(FileUtils.createSingleEmojiDir(getContext()).getAbsolutePath() + File.separator + id + ".jpg");
                        } else {
                            file = new File(FileUtils.createEmojiDir(getContext()).getAbsolutePath() + File.separator + "emoji" + id + ".nemo");
                        }
                        FileUtils.deleteFile(file.getAbsolutePath());
                    }
                }
                adapter.notifyDataSetChanged();
                Constant.isRefrash = true;
                App.reloadSmiles = true;
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
