/*
 * Shows a full-window payment sheet where the user swipes a banner of price items and pays with
 * one of two buttons. The constructor takes the item list from the pay bean, fills the banner and
 * picks a starting item. It then keeps the price label and both buttons' tags in step with the
 * visible page. create() attaches click handlers that close the dialog and pass the selected
 * item's value, plus a fixed type string, to the PayCall listener. The button tags are the shared
 * state that links page changes to payment.
 */
package com.ralvera.ime.App.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralvera.ime.Emoji.Model.EmojiContentBean;
import com.ralvera.ime.Emoji.view.MyMZBannerView;
import com.ralvera.ime.R;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

public class GiftPayDialog extends Dialog {
    public GiftPayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    static public class Builder {
        private View mLayout;
        private GiftPayDialog mDialog;
        Context context;
        private ImageView payBtn;
        private ImageView zfPay_btn;
        PayCall payListener;
        private ImageView closeImage;
        /**
         * This is the same list the banner shows; page positions and button tags index into it.
         */
        ArrayList<EmojiContentBean.Pay.Items> list;
        private TextView priceTv;

        public Builder(Context context, EmojiContentBean.Pay pay) {
            this.context = context;
            mDialog = new GiftPayDialog(context, R.style.AppGiftDialog);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_dialog_gift_pay, null, false);
            list = pay.price_list;
            payBtn = mLayout.findViewById(R.id.pay_btn);
            zfPay_btn = mLayout.findViewById(R.id.zfPay_btn);

            priceTv = mLayout.findViewById(R.id.price_tv);
            closeImage = mLayout.findViewById(R.id.close_img);
            MyMZBannerView banner = mLayout.findViewById(R.id.banner);
            // Each page gets its own BannerViewHolder, which loads the item's thumbnail.
            banner.setPages(list, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            banner.setIndicatorVisible(false);
            final ViewPager viewPager = banner.getViewPager();

            // Start on the first item whose check is "1"; if none is marked, fall back to the last
            // item. For example, checks "0","1","1" give index 1, and "0","0","0" give index 2.
            int select = -1;
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).check)) {
                    select = i;
                    break;
                }
            }
            if (list.size() > 0 && select == -1) {
                select = list.size() - 1;
            }
            viewPager.setCurrentItem(select);
            priceTv.setText("￥ "+list.get(select).value);
            // Both buttons carry the selected index as a tag, so a click needs no other state to
            // know which item is being paid for.
            payBtn.setTag(select);
            zfPay_btn.setTag(select);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    priceTv.setText("￥ "+list.get(position).value);
                    payBtn.setTag(position);
                    zfPay_btn.setTag(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // Read only after setContentView, since the parentless inflated view gets layout
            // params only when the window adopts it.
            ViewGroup.LayoutParams params = mLayout.getLayoutParams();
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            mLayout.setLayoutParams(params);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setWindowAnimations(R.style.AppBottomDialog_Animation);
            mDialog.setCanceledOnTouchOutside(true);
            // The window is then stretched to match its parent in both directions, so the layout
            // fills the screen while the bottom gravity and window animation set above still
            // apply.
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }

        public Builder setPayListener(PayCall listener) {
            this.payListener = listener;
            return this;
        }


        /**
         * The close view only dismisses. Each pay button dismisses first and then, if a listener
         * is set, reports the tagged item's value string and its own fixed type string.
         */
        public GiftPayDialog create() {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (payListener != null) {
                        // The tag holds an Integer, so the cast unboxes it to the list index.
                        payListener.onPay(list.get((int) payBtn.getTag()).value,"wechat");
                    }
                }
            });
            zfPay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (payListener != null) {
                        payListener.onPay(list.get((int) zfPay_btn.getTag()).value,"alipay");
                    }
                }
            });
            return mDialog;
        }
    }

    /**
     * Receives the chosen item's value as a string and the type string of the button that was
     * pressed.
     */
    public interface PayCall {
        public void onPay(String price,String type);
    }

    /**
     * Fills one banner page: createView inflates the page and keeps its image view, and onBind
     * loads the item's thumb into that view with Glide.
     */
    public static class BannerViewHolder implements MZViewHolder<EmojiContentBean.Pay.Items> {
        private ImageView mImageView;
        private ImageView payBtn;
        private TextView priceTv;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.zanshang_banner_lyt, null);
            mImageView= view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, EmojiContentBean.Pay.Items data) {
            // 数据绑定
            Glide.with(mImageView).load(data.thumb).into( mImageView);
        }
    }
}
