/*
 * Shows a bottom sheet that loads the avatar list from the server and reports the user's pick.
 * show builds the sheet; at bind time the state view switches to loading, retry is wired to
 * fetchAvatars, and the first fetch is posted 300 ms later. fetchAvatars then shows content, empty
 * or error depending on the response. For content, populateList builds an AvatarAdapter,
 * pre-checks the first item flagged "1" and wires up clicks. A click moves the check, notifies the
 * listener and closes the sheet through the shared dialog field.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogSelectAvatarBinding;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.avatar.AvatarItemData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;

import java.util.List;

import app.media.DimenUtils;

import compat.ColorUtils;

import retrofit2.Response;

import app.util2.DialogUtils;

import app.helper.StateViewHelper;

import app.avatar.AvatarAdapter;

/**
 * 头像选择工具类
 */
public class AvatarUtils {
    private Context context;
    private AvatarSelectListener listener;
    /**
     * Assigned once build(...).show() returns; every dismiss path checks it for null.
     */
    private BottomDialog dialog;

    public interface AvatarSelectListener {
        void onAvatarSelected(AvatarItemData avatar);
    }

    public AvatarUtils(Context context) {
        this.context = context;
    }

    public void show(AvatarSelectListener listener) {
        this.listener = listener;

        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogSelectAvatarBinding>() {
                                        // The retry handler, the delayed fetch and the network
                                        // callbacks all keep this binding, so each of them updates
                                        // this sheet's views.
                                        @Override
                                        public void onBind(BottomDialog dialog, View v, DialogSelectAvatarBinding binding) {
                                            // 使用工具类移除默认padding
                                            DialogUtils.removeDialogPadding(dialog);

                                            // 配置状态视图
                                            StateViewHelper.setupStateViewWithBackground(binding.stateView, true);

                                            // 重试回调
                                            binding.stateView.setOnRetryClickListener(() -> fetchAvatars(binding));

                                            // 显示loading
                                            binding.stateView.showLoading();

                                            // 绑定关闭按钮
                                            bindDismissButton(binding);

                                            // 延迟获取头像列表
                                            new Handler().postDelayed(() -> fetchAvatars(binding), 300L);
                                        }
                                    })
                .setScrollableWhenContentLargeThanVisibleRange(false)
                .setAllowInterceptTouch(false)
                .setRadius(DimenUtils.dimenPx(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bottom_dialog_bg))
                .show();
    }

    /**
     * Serves both the first load and every retry; showing loading again replaces the error view
     * when a retry starts.
     */
    private void fetchAvatars(DialogSelectAvatarBinding binding) {
        // 确保显示loading
        binding.stateView.showLoading();
        // 获取头像列表
        Api.create().getAvatarList().enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                // Only state "normal" counts as success; any other state leads to the same error
                // view as a network error or failure.
                if ("normal".equals(((HttpListData) response.body()).getState())) {
                    List<AvatarItemData> list = ((HttpListData) response.body()).getList();
                    // A null or empty list is shown as the empty state, not as an error.
                    if (list != null && !list.isEmpty()) {
                        // 显示内容
                        binding.stateView.showContent();
                        // 填充列表
                        populateList(binding, list);
                    } else {
                        // 显示空状态
                        showEmptyView(binding);
                    }
                } else {
                    // 显示错误状态
                    showErrorView(binding);
                }
            }

            // onError and onFail both end in the error view, whose retry button calls fetchAvatars
            // again.
            @Override
            public void onError(int code, String msg) {
                // 显示错误状态
                showErrorView(binding);
            }

            @Override
            public void onFail(String msg) {
                // 显示错误状态
                showErrorView(binding);
            }
        });
    }

    private void populateList(DialogSelectAvatarBinding binding, List<AvatarItemData> list) {
        // Each successful fetch creates a new adapter, so a retry replaces any earlier list.
        AvatarAdapter adapter = new AvatarAdapter();
        adapter.setData(list);
        binding.recyclerView.setAdapter(adapter);

        // 设置已选中的位置
        int checkedIndex = findCheckedIndex(list);
        // When no item has check "1", nothing is pre-checked and the adapter keeps its default.
        if (checkedIndex >= 0) {
            adapter.setCheckedPosition(checkedIndex);
            adapter.notifyDataChanged();
        }

        // 点击事件
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            // position indexes the same list handed to the adapter, so the clicked item is read
            // from it directly.
            AvatarItemData avatar = list.get(position);
            adapter.setCheckedPosition(position);
            // The check mark moves before selectAvatar closes the sheet.
            adapter.notifyDataChanged();
            selectAvatar(avatar);
        });
    }

    private void showErrorView(DialogSelectAvatarBinding binding) {
        binding.stateView.showError();
    }

    private void showEmptyView(DialogSelectAvatarBinding binding) {
        binding.stateView.showEmpty();
    }

    private void bindDismissButton(DialogSelectAvatarBinding binding) {
        binding.dismiss.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    private int findCheckedIndex(List<AvatarItemData> list) {
        for (int i = 0; i < list.size(); i++) {
            // Returns the first match, e.g. check values ["0","1","1"] give 1; a null check value
            // never matches.
            if ("1".equals(list.get(i).getCheck())) {
                return i;
            }
        }
        return -1;
    }

    private void selectAvatar(AvatarItemData avatar) {
        // The listener is notified first and the sheet then closes; a null listener is skipped,
        // but the sheet still closes.
        if (listener != null) {
            listener.onAvatarSelected(avatar);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
