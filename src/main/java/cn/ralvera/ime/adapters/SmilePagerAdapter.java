/*
 * Builds the pages of the smile panel in a ViewPager, one page per inner list of whichever content
 * kind was set last. Each setter stores its list, overwrites type and refreshes the pager;
 * getCount and instantiateItem then read only the list that matches type, so that setter must have
 * run first. Type 13 builds emoji grids with a recent-emoji page in front, types 14 and 15 build
 * SmileGridView pages for pack images and standalone files, and type 16 builds a flow of text
 * smile buttons whose clicks come back to onClick. The recent grid is kept while it is on screen
 * so invalidateRecentEmojis can refresh it.
 */
package cn.ralvera.ime.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.emoji.Smile;
import cn.ralvera.ime.emoji.TextSmile;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.Util;
import cn.ralvera.ime.widgets.Search.FlowLayout;
import cn.ralvera.ime.widgets.SmileContentWrapper;
import cn.ralvera.ime.widgets.SmileGridView;

import com.vanniktech.emoji.EmojiGridView;
import com.vanniktech.emoji.RecentEmojiGridView;
import com.vanniktech.emoji.emoji.Emoji;

import java.io.File;
import java.util.List;

public class SmilePagerAdapter extends PagerAdapter
        implements View.OnClickListener {
    /**
     * Page 0 of the emoji type is the recent-emoji grid, and the category pages follow it.
     */
    private static final int RECENT_POSITION = 0;
    private int type;//指定显示哪一项内容
    private List<List<Emoji>> emojis;//emoji包内数据
    private List<List<Smile>> packSmiles;//表情包内数据
    private List<List<File>> soloSmiles;//单独添加的图片
    private List<List<TextSmile>> textSmiles;//文字表情
    private SmileContentWrapper smileContentWrapper;
    private RecentEmojiGridView recentEmojiGridView;

    public SmilePagerAdapter(SmileContentWrapper smileContentWrapper) {
        this.smileContentWrapper = smileContentWrapper;
    }

    public void setType(int type, List<List<Emoji>> datas) {
        this.type = type;
        emojis = datas;
        notifyDataSetChanged();
    }

    public void setSmiles(int type, List<List<Smile>> datas) {
        this.type = type;
        packSmiles = datas;
        notifyDataSetChanged();
    }

    public void setSoloSmiles(int type, List<List<File>> datas) {
        this.type = type;
        soloSmiles = datas;
        notifyDataSetChanged();
    }

    public void setTextSmiles(int type, List<List<TextSmile>> datas) {
        this.type = type;
        textSmiles = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        switch (type) {
            case 13:
                // One extra page holds the recent emojis, so three categories give four pages.
                return emojis.size() + 1;
            case 14:
                return packSmiles.size();
            case 15:
                return soloSmiles.size();
            case 16:
                return textSmiles.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so that view serves as the page key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View grid = null;
        if (type == 13) {
            int avWidth = Environment.getInstance().getScreenWidth();
            // Nine emoji cells fit across the screen width; for example, 1080 px gives 120 px per
            // cell.
            int emojiItemWidth = avWidth / 9;

            int hPadding = Util.dip2px(container.getContext(), 2);
            int vPadding = Util.dip2px(container.getContext(), 5);

            if (position == RECENT_POSITION) {
                // The recent grid reads its items from the wrapper's recent store and is kept so
                // it can be refreshed later.
                grid = new RecentEmojiGridView(container.getContext()).init(
                        smileContentWrapper, smileContentWrapper, smileContentWrapper.recentEmoji());
                recentEmojiGridView = (RecentEmojiGridView) grid;
            } else {
                // Shifts past the recent page by one, so position 2 shows emojis.get(1).
                Emoji[] emoji = new Emoji[emojis.get(position - 1).size()];
                emojis.get(position - 1).toArray(emoji);
                grid = new EmojiGridView(container.getContext()).init(
                        smileContentWrapper, smileContentWrapper, emoji, smileContentWrapper.variantEmoji());
            }

            ((EmojiGridView) grid).setColumnProps(6, Util.dip2px(container.getContext(), 16), 0, 0)
                    .setItemWidth(emojiItemWidth)
                    .setGridItemPadding(hPadding, vPadding);
            container.addView(grid);
        } else if (type == 14 || type == 15) {
            int avWidth = Environment.getInstance().getScreenWidth();
            // The space left for the grid is the keyboard height minus the candidate bar. Each
            // item gets half of that height and a sixth of the screen width; for example, 1080 px
            // wide gives 180 px per item.
            int avHeight = Environment.getInstance().getSkbHeight() - Environment.getInstance().getHeightForCandidates();
            int smileItemWidth = avWidth / 6;
            int smileItemHeight = avHeight / 2;

            int hPadding = Util.dip2px(container.getContext(), 2);
            int vPadding = Util.dip2px(container.getContext(), 5);

            grid = new SmileGridView(container.getContext());
            SmileGridView grid_ = (SmileGridView) grid;

            if (type == 14) {
                grid_.init(packSmiles.get(position), smileContentWrapper);
            } else if (type == 15) {
                grid_.initBySolo(soloSmiles.get(position), smileContentWrapper);
            }

            grid_.setColumnProps(5, -1, 0, 0)
                    .setItemHeight(smileItemHeight)
                    .setItemWidth(smileItemWidth)
                    .setGridItemPadding(hPadding, vPadding);

            container.addView(grid);
        } else if (type == 16) {
            grid = createFlowLayout(position);
            container.addView(grid);
        }
        return grid;
    }

    private FlowLayout createFlowLayout(int position) {
        // Text smile views use the service as their context and take their colors and background
        // from its current skin.
        NurIME service = smileContentWrapper.getService();
        Skin skin = service.currentSkin();
        List<TextSmile> datas = textSmiles.get(position);
        FlowLayout flowLayout = new FlowLayout(service);
        flowLayout.setPadding(10, 10, 10, 10);
        flowLayout.setHorizontalSpace(10);
        flowLayout.setVerticalSpace(10);

        // 50 px is taken off both the width and the height; the width is split into four columns
        // and the height into 3.7 row units.
        int height = Environment.getInstance().getSkbHeight() - 50 - Environment.getInstance().getHeightForCandidates();
        int width = (Environment.getInstance().getScreenWidth() - 50);

        int singleWidth = (int) (width / 4.0f);
        int singleHeight = (int) (height / 3.7f);
        for (int i = 0; i < datas.size(); i++) {
            TextSmile textSmile = datas.get(i);
            TextView textView = new TextView(service);
            textView.setText(textSmile.getSmile());
            textView.setTag(textSmile);
            textView.setClickable(true);
            textView.setOnClickListener(this);
            textView.setBackground(skin.getGlobalGridItemBg(true));
            textView.setTextColor(skin.global.textColor[Environment.nightMode]);
            textView.setGravity(Gravity.CENTER);
            // An item that spans several columns also covers the 10 px gaps between them: with a
            // width of 1000, singleWidth is 250, and colSize 2 gives 2*250+10 = 510.
            int hsize = textSmile.colSize * singleWidth + (textSmile.colSize - 1) * 10;
            flowLayout.addView(textView, new ViewGroup.MarginLayoutParams(hsize, singleHeight));
        }
        return flowLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
        // Dropping the reference when page 0 is removed keeps invalidateRecentEmojis from touching
        // a grid that is no longer shown.
        if (position == RECENT_POSITION) {
            recentEmojiGridView = null;
        }
    }

    public void invalidateRecentEmojis() {
        if (recentEmojiGridView != null) {
            recentEmojiGridView.invalidateEmojis();
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }

        if (tag instanceof TextSmile) {
            // Only TextSmile tags, which createFlowLayout sets, lead to a callback.
            smileContentWrapper.onTextSmileClick((TextSmile) tag);
        }
    }
}
