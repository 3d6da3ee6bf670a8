/*
 * Shows a bottom sheet listing reward amounts in a two-column grid and pays the selected amount
 * for the current skin or emoji through WeChat or Alipay. Callers set the reward type and the
 * matching id with the setters, because the pay handlers read those fields only when a button is
 * tapped. showRewardDialog stores the selection listener and builds the dialog; onBind fills the
 * list, preselects an item and wires the buttons. On a successful payment the four reward callback
 * classes dismiss the sheet through the shared dialog field.
 */
package com.ralvera.ime.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogRewardBinding;
import com.ralvera.lib_common.data.reward.RewardItemData;

import java.util.List;

import app.util2.DialogUtils;

import app.media.DimenUtils;

import app.helper.PrivacyGuard;

import adapter.RewardAdapter;

import compat.ColorUtils;

public class RewardUtils {
    private RewardItemListener listener;
            
    /**
     * Shared with the reward callback classes, which dismiss it on payment success.
     */
    BottomDialog dialog;
    private String emojiId;
    private String skinId;
    /**
     * Null or unset means neither pay branch runs, so a tap on either pay button does nothing.
     */
    private RewardType rewardType;
    private Context context;

    public RewardUtils(Context context) {
        this.context = context;
    }

    /**
     * 找到默认选中的奖励项位置
     */
    private int findCheckedIndex(List<RewardItemData> data) {
        // Returns the first item whose check flag equals "1"; if none is flagged the first item is
        // chosen, and an empty list gives -1. For flags ["0", "1", "1"] the result is 1.
        for (int i = 0; i < data.size(); i++) {
            if ("1".equals(data.get(i).getCheck())) {
                return i;
            }
        }
        return data.isEmpty() ? -1 : 0;
    }

    /*
        获取当前表情id
     */
    private String getEmojiId() {
        return emojiId;
    }

    /*
    获取当前皮肤id
     */
    private String getSkinId() {
        return skinId;
    }

    /**
     * 通知选中监听器
     */
    private void notifySelected(RewardItemData item) {
        // With no listener, both the default preselection and later taps change the selection
        // silently.
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    /**
     * 绑定支付按钮点击事件
     */
    private void bindClickListeners(DialogRewardBinding dialog_reward) {
        // 关闭按钮
        dialog_reward.dismiss.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        
        // 微信支付
        dialog_reward.wechatLayout.setOnClickListener(v -> {
            // 检查隐私协议
            if (!PrivacyGuard.checkPrivacyThen(context, null)) {
                return;
            }
            
            // The current choice is kept in the adapter, not in this class, so it is read back
            // from the recycler on each tap.
            RewardAdapter adapter = (RewardAdapter) dialog_reward.rewardRecycler.getAdapter();
            // A negative checked position means nothing is selected, which happens only when the
            // list was empty.
            if (adapter == null || adapter.getCheckedPosition() < 0) {
                return;
            }
            RewardItemData item = adapter.getItems().get(adapter.getCheckedPosition());
            if (item == null) {
                return;
            }
            // Failure and cancel reach no caller here, because the reward callback classes leave
            // those methods empty.
            if (rewardType == RewardType.SKIN) {
                WechatPayHelper.getInstance(context).payForSkinReward(getSkinId(),
                        item.getValue(),
                        new WechatSkinRewardCallback(this));
            } else if (rewardType == RewardType.EMOJI) {
                WechatPayHelper.getInstance(context).payForEmojiReward(getEmojiId(),
                        item.getValue(),
                        new WechatEmojiRewardCallback(this));
            }
        });
        
        // 支付宝支付
        dialog_reward.alipayLayout.setOnClickListener(v -> {
            // 检查隐私协议
            if (!PrivacyGuard.checkPrivacyThen(context, null)) {
                return;
            }
            
            RewardAdapter adapter = (RewardAdapter) dialog_reward.rewardRecycler.getAdapter();
            if (adapter == null || adapter.getCheckedPosition() < 0) {
                return;
            }
            RewardItemData item = adapter.getItems().get(adapter.getCheckedPosition());
            if (item == null) {
                return;
            }
            // Unlike PayUtils, a non-Activity context returns silently with no message.
            if (!(context instanceof Activity)) return;
            Activity activity = (Activity) context;
            if (rewardType == RewardType.SKIN) {
                AlipayPayHelper.getInstance(context).payRewardSkin(activity,
                        getSkinId(),
                        item.getValue(),
                        new AlipaySkinRewardCallback(this));
            } else if (rewardType == RewardType.EMOJI) {
                AlipayPayHelper.getInstance(context).payRewardEmoji(activity,
                        getEmojiId(),
                        item.getValue(),
                        new AlipayEmojiRewardCallback(this));
            }
        });
    }

    /**
     * 绑定奖励列表
     */
    private void bindRewardList(DialogRewardBinding dialog_reward, List<RewardItemData> data) {
        RewardAdapter adapter = new RewardAdapter();
        adapter.setItems(data);
        // Two columns, so items fill left to right: indices 0 and 1 form the first row.
        dialog_reward.rewardRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        dialog_reward.rewardRecycler.setAdapter(adapter);

        // 设置默认选中
        int checkedIndex = findCheckedIndex(data);
        // Preselection notifies the listener once during binding, before any user tap, so the
        // listener learns the default choice.
        if (checkedIndex >= 0) {
            adapter.setCheckedPosition(checkedIndex);
            adapter.refresh();
            notifySelected(data.get(checkedIndex));
        }

        // 点击事件
        adapter.setOnItemClickListener((a, v, position) -> {
            // position indexes the same list passed to setItems, so that list must not change
            // after showRewardDialog.
            RewardItemData item = data.get(position);
            adapter.setCheckedPosition(position);
            adapter.refresh();
            notifySelected(item);
        });
    }
    
    public enum RewardType{
        SKIN,
        EMOJI
    }
    
    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    /**
     * Must be set, together with the id for the same type, before a pay button is tapped, since
     * each field is read at tap time.
     */
    public void setRewardType(RewardType rewardType) {
        this.rewardType = rewardType;
    }

    /*
    显示奖励底部弹窗
     */
    public void showRewardDialog(List<RewardItemData> rewardList, RewardItemListener listener) {
        // Stored before the build because onBind's preselection calls notifySelected, which reads
        // this field.
        this.listener = listener;
        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogRewardBinding>(
                
        ) {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogRewardBinding dialog_reward) {
                DialogUtils.removeDialogPadding(dialog);

                // 绑定奖励列表
                bindRewardList(dialog_reward, rewardList);

                // 绑定支付按钮点击事件
                bindClickListeners(dialog_reward);
            }
        }).setAllowInterceptTouch(false)
                .setRadius(DimenUtils.dimenPx(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bottom_dialog_bg))
                .show();
    }
    
    public interface RewardItemListener {
        void onItemSelected(RewardItemData item);
    }
}
