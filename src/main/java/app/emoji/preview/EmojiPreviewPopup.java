/*
 * Shows an image preview in a bubble popup next to a touched view, with the bubble's arrow
 * pointing at that view. The constructor calls initViews once: it inflates the layout, records the
 * screen size, and sets an ArrowBubbleDrawable as the preview container's background. showPreview
 * loads the image with Glide, measures the content, and places it above the view (arrow DOWN) or
 * below it (arrow UP), clamped to the screen. It then converts the view's center into an arrow
 * fraction, toggles the spacer on the arrow side, measures again, and shows the popup or moves it.
 */
package app.emoji.preview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvera.ime.R;
import compat.ColorUtils;

/**
 * 表情键盘专用的预览弹窗
 * <p>
 * 能确保弹窗完整显示在屏幕内
 */
public class EmojiPreviewPopup extends PopupWindow {

    private Context context;
    private ImageView previewImage; // 显示表情预览图的 ImageView
    /**
     * Filled once in initViews; it serves as the limit for measuring and as the edge for every
     * placement check.
     */
    private Point screenSize = new Point(); // 屏幕尺寸
    private int margin; // 边缘边距（px）

    private LinearLayout contentLayout;

    private ArrowBubbleDrawable bubble;

    public EmojiPreviewPopup(Context context) {
        super(context, null, R.style.PopupAnimation);
        this.context = context;

        // 初始化弹窗内容视图
        initViews();

        // 设置弹窗的动画效果
        setAnimationStyle(R.style.PopupAnimation);
    }

    private void initViews() {
        // 定义弹窗的容器布局和控制
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 用LinearLayout容器放置ImageView
        contentLayout = (LinearLayout) inflater.inflate(R.layout.popup_emoji_preview, null, false);
        // 获取显示表情的ImageView
        previewImage = contentLayout.findViewById(R.id.iv_emoji_preview_actual_content);

        // 将内容视图设置为弹窗的内容视图
        setContentView(contentLayout);

        // 设置弹窗的宽度和高度
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 允许弹窗获得焦点
        setOutsideTouchable(true); // 允许点击弹窗外部区域关闭弹窗
        // 设置弹窗的背景 Drawable，使用透明背景以避免默认的背景样式
        setBackgroundDrawable(new BitmapDrawable());

        // 获取屏幕的大小
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);

        // 设置边界边距为0
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The margin is always 0 here, so the edge checks compare directly against the screen
        // edges.
        margin = (int) (0 * displayMetrics.density);

        bubble = new ArrowBubbleDrawable(displayMetrics.density);

        // 设置气泡属性
        bubble.setFillColor(ColorUtils.getColor(context, R.color.emoji_popup_background_color));
        bubble.setBorderColor(ColorUtils.getColor(context, R.color.emoji_popup_border_color));
        // These values are in dp, and the drawable multiplies them by density; at density 2 the
        // arrow becomes 24x16px.
        bubble.setBorderWidth(2); // 2dp
        bubble.setRadius(16); // 16dp
        bubble.setArrowWidth(12); // 12dp
        bubble.setArrowHeight(8); // 8dp

        // 确保 contentLayout 没有 clipToPadding
        contentLayout.setClipToPadding(false);
        // Turning off clipping lets children draw outside their own bounds inside the popup.
        contentLayout.setClipChildren(false);

        LinearLayout previewContainer = contentLayout.findViewById(R.id.previewContainer);
        // Setting the background applies the bubble's getPadding to the container. The direction
        // is still NONE at this point, so only the border padding applies; the topMargin and
        // bottomMargin views supply the arrow space.
        previewContainer.setBackground(bubble);
    }

    /**
     * 显示预览弹窗
     *
     * @param touchedView 手指触摸到的按键视图
     */
    public void showPreview(View touchedView, String imageUrl) {
        // With no anchor view, nothing is loaded or shown.
        if (touchedView == null) {
            return;
        }

        // 更新表情图片
        if (imageUrl.endsWith(".gif")) {
            Glide.with(context)
                    .asGif()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.icon_image_place_holder)
                    .into(previewImage);
        } else {
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.icon_image_place_holder)
                    .into(previewImage);
        }

        bubble.setArrow(ArrowBubbleDrawable.ArrowDirection.UP, 0.5f);

        // 测量弹窗内容视图的尺寸
        contentLayout.measure(
                View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST));

        int popupWidth = contentLayout.getMeasuredWidth();
        int popupHeight = contentLayout.getMeasuredHeight();

        // 获取触摸视图在屏幕上的起点坐标
        int[] location = new int[2];
        touchedView.getLocationOnScreen(location);
        int touchedViewX = location[0];
        int touchedViewY = location[1];
        int touchedViewWidth = touchedView.getWidth();
        int touchedViewHeight = touchedView.getHeight();

        // 初始化弹窗位置
        int popupX;
        int popupY;

        // 初始化箭头方向为 UP
        ArrowBubbleDrawable.ArrowDirection arrowDirection = ArrowBubbleDrawable.ArrowDirection.UP;

        // 优先在触摸视图上方显示弹窗
        if (touchedViewY - popupHeight >= margin) {
            popupY = touchedViewY - popupHeight;
            arrowDirection = ArrowBubbleDrawable.ArrowDirection.DOWN;
        } else if (touchedViewY + touchedViewHeight + popupHeight <= screenSize.y - margin) {
            // 上方空间不足，尝试在触摸视图下方显示弹窗
            popupY = touchedViewY + touchedViewHeight;
            arrowDirection = ArrowBubbleDrawable.ArrowDirection.UP;
        } else {
            // 如果上下空间都不足，选择空间较大的一侧显示
            if (touchedViewY > screenSize.y - (touchedViewY + touchedViewHeight)) {
                popupY = touchedViewY - popupHeight;
                arrowDirection = ArrowBubbleDrawable.ArrowDirection.DOWN;
            } else {
                popupY = touchedViewY + touchedViewHeight;
                arrowDirection = ArrowBubbleDrawable.ArrowDirection.UP;
                // 确保弹窗不超出屏幕底部边界
                if (popupY + popupHeight > screenSize.y - margin) {
                    // The popup is pulled up so its bottom meets the screen edge; it may then
                    // overlap the view.
                    popupY = screenSize.y - popupHeight - margin;
                }
            }
        }

        // 最终检查弹窗Y坐标，确保其在屏幕内
        if (popupY < margin) {
            popupY = margin;
            if (arrowDirection == ArrowBubbleDrawable.ArrowDirection.DOWN) {
                arrowDirection = ArrowBubbleDrawable.ArrowDirection.UP;
            }
        }

        // 水平方向位置：基于触摸视图的中心
        popupX = touchedViewX + touchedViewWidth / 2 - popupWidth / 2;

        if (popupX < margin) {
            popupX = margin;
        }
        // The right check runs after the left one, so a popup wider than the screen ends up with a
        // negative x.
        if (popupX + popupWidth > screenSize.x - margin) {
            popupX = screenSize.x - popupWidth - margin;
        }

        // 计算箭头在气泡边上的水平位置
        float arrowCenterX = touchedViewX + touchedViewWidth / 2;
        float arrowPosition = 0.5f; // 默认居中
        if (popupWidth > 0) {
            // 计算箭头中心在气泡上的相对位置
            float arrowCenterRatio = (arrowCenterX - popupX) / (float) popupWidth;
            // 确保箭头不会太靠近边缘
            float minMargin = Math.max(0.05f, bubble.getArrowWidth() / 2 / popupWidth); // 根据箭头宽度调整最小边距
            arrowPosition = Math.max(minMargin, Math.min(1.0f - minMargin, arrowCenterRatio));
        }

        // 设置箭头方向和位置
        bubble.setArrow(arrowDirection, arrowPosition);

        // 根据箭头方向设置边距
        if(arrowDirection == ArrowBubbleDrawable.ArrowDirection.UP){
            contentLayout.findViewById(R.id.topMargin).setVisibility(View.VISIBLE);
            contentLayout.findViewById(R.id.bottomMargin).setVisibility(View.GONE);
        }else {
            contentLayout.findViewById(R.id.bottomMargin).setVisibility(View.VISIBLE);
            contentLayout.findViewById(R.id.topMargin).setVisibility(View.GONE);
        }

        // Measuring again after the spacer change makes the content size reflect the new
        // visibility before the popup is shown.
        contentLayout.measure(
                View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST)); // 测量弹窗内容视图的尺寸

        if (isShowing()) {
            // 若弹窗已经显示，则更新弹窗的位置和大小
            update(popupX, popupY, getWidth(), getHeight());
        } else {
            // 若弹窗未显示，则设置弹窗的宽度和高度，并在指定位置显示弹窗
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // With NO_GRAVITY, popupX and popupY are the top-left corner, in the same screen
            // coordinates that getLocationOnScreen returned.
            showAtLocation(touchedView.getRootView(), Gravity.NO_GRAVITY, popupX, popupY);
        }
    }
}
