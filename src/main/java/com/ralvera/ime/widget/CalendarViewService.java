package com.ralvera.ime.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.widget_beans.CalendarDayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * widget日历gridview adapter
 */
public class CalendarViewService extends RemoteViewsService {

    /**
     * @param intent 外部传入的Intent
     * @return 返回RemoteViewsFactory实例，用来返回实际填充列表的对象
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is used for building the views. The intent is not read by the
        // factory.
        return new CalendarViewFactory(getApplicationContext(), intent);
    }

    /**
     * CalendarViewFactory内部类，重写方法实现数据来源和加载控制
     */
    private static class CalendarViewFactory implements RemoteViewsFactory {

        private final Context context;
        /**
         * Holds CalendarDayBean items. It is filled in onCreate and cleared in onDestroy.
         */
        private List days = new ArrayList<CalendarDayBean>();

        public CalendarViewFactory(Context context, Intent intent) {
            this.context = context;
        }

        /**
         * 返回item个数，设置后，自动填充几行数据
         * 此方法在getViewAt前被调用
         */
        @Override
        public int getCount() {
            return days.size();
        }

        /**
         * @param position 由自动生成的行position
         * @return 返回列表中一项的position
         */
        @Override
        public long getItemId(int position) {
            // The position serves as the id. hasStableIds returns false, so ids are not relied on.
            return position;
        }

        /**
         * @return 返回null，使用默认加载视图
         */
        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        /**
         * remoteviews的类型，所有item的类型需相同，则直接返回1
         *
         * @return int
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * 对于指定的position，返回自定义的view来显示
         */
        @Override
        public RemoteViews getViewAt(final int position) {
            // Each cell shows its title. The marker is visible only for today, and INVISIBLE keeps
            // its space so the cells stay aligned.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_widget_calendar_day_item);
            remoteViews.setTextViewText(R.id.tv_weather_monday_value1, ((CalendarDayBean) days.get(position)).getTitle());
            if (((CalendarDayBean) days.get(position)).isToday()) {
                remoteViews.setViewVisibility(R.id.iv_weather_top, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.iv_weather_top, View.INVISIBLE);
            }
            return remoteViews;
        }

        /**
         * 系统通过ids获取view时调用
         *
         * @return 有唯一id为true
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * 初始化日历数据源
         */
        @Override
        public void onCreate() {
            // Field 5 is Calendar.DAY_OF_MONTH, so max is the length of the current month, e.g. 30
            // in April, 29 in a leap-year February.
            Calendar calendar = Calendar.getInstance();
            int max = calendar.getActualMaximum(5);
            int today = calendar.get(5);
            // The grid's first column is the locale's first day of the week, so the month starts
            // after as many blanks as the 1st lies past that day, e.g. 3 when the 1st is a
            // Wednesday and weeks start on Sunday.
            calendar.set(5, 1);
            int week = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
            days = new ArrayList<>();
            for (int i = 1; i <= max; i++) {
                days.add(new CalendarDayBean(String.valueOf(i), i == today));
            }
            // Prepends the blank cells before the 1st, e.g. 30 days plus 2 blanks gives 32 cells.
            for (int i = 0; i < week; i++) {
                days.add(0, new CalendarDayBean(" ", false));
            }
        }

        /**
         * 当数据发生变化时系统调用此方法
         */
        @Override
        public void onDataSetChanged() {
        }

        /**
         * 释放加载的资源，用于widget移除时调用
         */
        @Override
        public void onDestroy() {
            days.clear();
        }
    }
}
