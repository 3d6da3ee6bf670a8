/*
 * Keeps popup appearance values in static fields read through static getters, plus static position
 * and touch-point fields that any code can write. PopupStyleBuilder fills one PopupInfo through
 * chained setters, and applyOptions installs that same object on each BasePopupView passed to it.
 */
package popup.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * 弹窗的全局样式参数及配置器
 */
public abstract class PopupStyle {
    private static int shadowColor=Color.parseColor("");
    private static int maxWidth=300;
    private static int bgColor=Color.parseColor("");
    private static int gap=0;
    private static int textColor=Color.parseColor("");

    /**
     * Public mutable globals shared by every caller; touchPoint starts as null until some code
     * assigns it, so readers must check it.
     */
    public static int popupX=0;
    public static int popupY=0;
    public static PointF touchPoint =null;

    public static int getMaxWidth(){
        return maxWidth;
    }
    public static int getGap(){return gap;}
    public static int getShadowColor(){
        return shadowColor;
    }
    public static int getTextColor(){return textColor;}
    public static int getBgColor(){return bgColor;}

    /**
     * 弹窗配置器
     * 提供链式调用风格的配置方法
     */
    public static class PopupStyleBuilder {
        private final PopupInfo options = new PopupInfo();
        private Context context;

        public PopupStyleBuilder(Context context) {
            this.context = context;
        }

        public PopupStyleBuilder setTouchOutsideDismiss(boolean dismiss) {
            options.isDismissOnTouchOutside = dismiss;
            return this;
        }

        /**
         * 将配置交给弹窗并返回该弹窗
         */
        public BasePopupView applyOptions(BasePopupView popupView) {
            // Replaces the view's existing popupInfo with this builder's object, shared rather
            // than copied, so later setTouchOutsideDismiss calls on the builder also reach views
            // already configured.
            popupView.popupInfo = this.options;
            return popupView;
        }
    }
}
