/*
 * Shows a carousel of price options taken from the "info" argument, keeps track of which option is
 * selected, and starts a payment through GiftPayUtils for that price and the "id" argument, via
 * WeChat or Alipay. The views and data are wired in onLazyInitView, which reads mainView, so
 * onCreateView must have run first. The selected index lives as a tag on both pay buttons; it is
 * set at start and on every page change, then read back in onClick. On resume, a set
 * ApiConfig.IS_PAY flag closes the fragment and is cleared.
 */
package com.ralvera.ime.Emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralvera.ime.App.Utils.GiftPayUtils;
import com.ralvera.ime.Emoji.Model.EmojiContentBean;
import com.ralvera.ime.Emoji.view.MyMZBannerView;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.base.BaseFragment;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

public class ZanShangFragment extends BaseFragment implements View.OnClickListener {

    private View mainView;
    private ImageView payBtn, zfPay_btn;
    /**
     * Price options indexed by the tag stored on the pay buttons.
     */
    ArrayList<EmojiContentBean.Pay.Items> list;
    private TextView priceTv;
    private String parentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_zan_shang, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        Bundle arguments = getArguments();
        // Needs arguments holding "id" and an EmojiContentBean.Pay under "info"; a missing bundle
        // or "info" entry throws here.
        parentId = arguments.getString("id");
        list = ((EmojiContentBean.Pay) arguments.getSerializable("info")).price_list;
        payBtn = mainView.findViewById(R.id.pay_btn);
        zfPay_btn = mainView.findViewById(R.id.zfPay_btn);
        priceTv = mainView.findViewById(R.id.price_tv);

        mainView.findViewById(R.id.close_img).setOnClickListener(this);
        payBtn.setOnClickListener(this);
        zfPay_btn.setOnClickListener(this);

        MyMZBannerView banner = mainView.findViewById(R.id.banner);
        banner.setPages(list, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        banner.setIndicatorVisible(false);
        // The inner pager is used to pick the starting page and to follow page changes.
        ViewPager viewPager = banner.getViewPager();

        // preselect the first checked price, otherwise the last one
        int ii = -1;
        // Example: check values ["0","1","1"] give ii = 1; ["0","0"] find none, so the fallback
        // below also gives 1, the last index.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).check)) {
                ii = i;
                break;
            }
        }

        if (list.size() > 0 && ii == -1) {
            ii = list.size() - 1;
        }

        viewPager.setCurrentItem(ii);


        priceTv.setText("￥ " + list.get(ii).value);
        // The tag holds a boxed Integer, which onClick unboxes with an (int) cast.
        payBtn.setTag(ii);
        zfPay_btn.setTag(ii);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("CCCCCCCC           iiiiii=" + position);
                // Updating the text and both tags together means a tap pays the price of the page
                // now selected.
                priceTv.setText("￥ " + list.get(position).value);
                payBtn.setTag(position);
                zfPay_btn.setTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                int position = 0;
                // Without a tag index 0 is used; v is payBtn in this case, so checking v's tag and
                // reading payBtn's tag reach the same object.
                if (v.getTag() != null) {
                    position = (int) payBtn.getTag();
                }
                String price = list.get(position).value;
                // The price goes through as the option's value string; the last argument selects
                // the channel, "wechat" here and "alipay" below.
                GiftPayUtils.pay(getContext(), GiftPayUtils.GIFT_TYPE.Emoji, parentId, price, "wechat");
                break;
            case R.id.zfPay_btn:
                int position1 = 0;
                if (v.getTag() != null) {
                    position1 = (int) zfPay_btn.getTag();
                }
                String price1 = list.get(position1).value;
                GiftPayUtils.pay(getContext(), GiftPayUtils.GIFT_TYPE.Emoji, parentId, price1, "alipay");
                break;
            case R.id.close_img:
                pop();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // IS_PAY is a static flag, so whichever instance of this fragment resumes first after it
        // is set closes itself and clears it.
        if (ApiConfig.IS_PAY) {
            pop();
            ApiConfig.IS_PAY = false;
        }
    }


    /**
     * MZBannerView asks the creator for one holder per page and calls createView before onBind,
     * which uses the ImageView kept here; being static, it holds no reference to the fragment.
     */
    public static class BannerViewHolder implements MZViewHolder<EmojiContentBean.Pay.Items> {
        private ImageView mImageView;
        private TextView priceTv;
        private ImageView payBtn;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.zanshang_banner_lyt, null);
            mImageView = view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, EmojiContentBean.Pay.Items data) {
            // 数据绑定
            Glide.with(mImageView).load(data.thumb).into(mImageView);
        }
    }
}
