/*
 * Draws a month grid and keeps track of the shown month and the selected date. A caller sets a
 * CalendarView that makes the cell views and then calls refresh(). Until then nothing is drawn,
 * because redraw() returns early without a CalendarView and runs only from refresh(), a cell click
 * or a month change. Cell clicks and horizontal swipes both pass through moveMonth(), which moves
 * the shown month, redraws and tells the month listener. The static day field is shared by every
 * instance and used up by the next refresh() of any of them.
 */
package com.qualeria.jiading.culture.utils.calendar.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualeria.jiading.culture.utils.calendar.CustomEvent;
import com.qualeria.jiading.culture.utils.calendar.flexiblecalendar.view.BaseCellView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 月历:一行星期,下面 6x7 的日期格;点击日期回调 onDateClick,左右滑动切换月份回调 onMonthChange。
 * 月份与 java.util.Calendar 一样从 0 开始。
 */
public class FlexibleCalendarView extends LinearLayout {
    /** 下一次 refresh() 时在当前显示的月份中选中的日期,0 表示不变 */
    public static int day;

    /**
     * Called after the shown month has already moved and been redrawn. month is 0-based.
     */
    public interface OnMonthChangeListener {
        /** direction: 1 下一月, -1 上一月 */
        void onMonthChange(int year, int month, int direction);
    }

    /**
     * Called after the selection and any month change have been applied. month is 0-based.
     */
    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    /**
     * Asked on every redraw for each visible cell. Hidden cells are not asked. month is 0-based. A
     * null or empty list leaves the cell unmarked.
     */
    public interface EventDataProvider {
        List<CustomEvent> getEventsForTheDay(int year, int month, int day);
    }

    /**
     * If the cell or weekday view returned is the convertView passed in, that view stays in place.
     * Any other view replaces it in its row. cellType is a bit mask of the BaseCellView flags.
     */
    public interface CalendarView {
        BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);

        BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

        /** 返回 null 时显示 defaultValue */
        String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);
    }

    /**
     * Immutable. The outer class reads its fields directly, including day, which has no getter.
     */
    public static class SelectedDateItem {
        private final int year, month, day;

        SelectedDateItem(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }
    }

    /**
     * Built once in the constructor. Row 0 holds the weekday names and rows 1 to 6 hold the 42
     * date cells.
     */
    private final LinearLayout[] rows = new LinearLayout[7]; // 0 为星期行
    /**
     * Changed in place by moveMonth(). Its day is always the 1st, so adding months never clamps
     * the day.
     */
    private final Calendar shown; // 显示月份的 1 号
    private SelectedDateItem selected;
    private CalendarView calendarView;
    private EventDataProvider eventDataProvider;
    private OnMonthChangeListener onMonthChangeListener;
    private OnDateClickListener onDateClickListener;
    private boolean showDatesOutsideMonth;
    /**
     * The touch-down position is kept across events so the up event can measure the swipe.
     */
    private float downX, downY;

    private final OnClickListener cellClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is {year, 0-based month, day}, set in redraw().
            int[] date = (int[]) v.getTag();
            selected = new SelectedDateItem(date[0], date[1], date[2]);
            // Counts the months between the clicked date and the shown month. For example, with
            // January 2024 shown (2024, 0), a click on 31 December 2023 gives (2023-2024)*12 + 11
            // - 0 = -1. The 42-cell grid only reaches the next and previous months, so the result
            // is -1, 0 or 1.
            int diff = (date[0] - shown.get(Calendar.YEAR)) * 12 + date[1] - shown.get(Calendar.MONTH);
            if (diff != 0) {
                // moveMonth() also redraws, so only one branch needs to.
                moveMonth(diff);
            } else {
                redraw();
            }
            // Runs after the redraw, so the listener sees the new selection and month.
            if (onDateClickListener != null) {
                onDateClickListener.onDateClick(date[0], date[1], date[2]);
            }
        }
    };

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new LinearLayout(context);
            addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Starts on today: the selection is today's date and the shown month begins on the 1st of
        // this month.
        Calendar today = Calendar.getInstance();
        selected = new SelectedDateItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        shown = new GregorianCalendar(selected.year, selected.month, 1);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    public void setEventDataProvider(EventDataProvider provider) {
        eventDataProvider = provider;
    }

    public void setCalendarView(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void setShowDatesOutsideMonth(boolean show) {
        showDatesOutsideMonth = show;
    }

    public SelectedDateItem getSelectedDateItem() {
        return selected;
    }

    public void refresh() {
        // A pending day that the shown month lacks is dropped. For example, day 31 while February
        // is shown leaves the selection as it was.
        if (day > 0 && day <= shown.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            selected = new SelectedDateItem(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), day);
        }
        // Cleared in every case, so a later refresh does not apply it again.
        day = 0;
        redraw();
    }

    private void moveMonth(int direction) {
        // Calendar.add rolls the year over, so December 2023 plus 1 gives January 2024.
        shown.add(Calendar.MONTH, direction);
        redraw();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), direction);
        }
    }

    private void redraw() {
        if (calendarView == null) {
            return;
        }
        // Entries 1 to 7 of this array are Sunday to Saturday, which matches Calendar.SUNDAY + i.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            BaseCellView cell = place(rows[0], i, calendarView.getWeekdayCellView(i, rows[0].getChildAt(i), rows[0]));
            String name = calendarView.getDayOfWeekDisplayValue(Calendar.SUNDAY + i, names[Calendar.SUNDAY + i]);
            // A null display value falls back to the locale's short name.
            cell.setText(name != null ? name : names[Calendar.SUNDAY + i]);
        }
        Calendar now = Calendar.getInstance();
        Calendar c = (Calendar) shown.clone();
        // Steps back to the Sunday on or before the 1st. If the 1st is a Wednesday (DAY_OF_WEEK
        // 4), this adds 1 - 4 = -3 days.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        // Six rows of seven always cover the whole month, plus days of the months on either side.
        for (int i = 0; i < 42; i++) {
            int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
            boolean outside = m != shown.get(Calendar.MONTH);
            boolean hidden = outside && !showDatesOutsideMonth;
            int type = outside ? BaseCellView.OUTSIDE_MONTH : BaseCellView.REGULAR;
            // Today is matched by year and day of year, so the time of day plays no part.
            if (y == now.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                type |= BaseCellView.TODAY;
            }
            if (y == selected.year && m == selected.month && d == selected.day) {
                type |= BaseCellView.SELECTED;
            }
            // Cell i goes to row 1 + i / 7, column i % 7. Cell 9 lands in row 2, column 2.
            LinearLayout row = rows[1 + i / 7];
            BaseCellView cell = place(row, i % 7, calendarView.getCellView(i, row.getChildAt(i % 7), row, type));
            // Hidden cells are blanked, drawn as REGULAR, given no events and disabled, though
            // they keep their date tag.
            cell.setText(hidden ? "" : String.valueOf(d));
            cell.setCellType(hidden ? BaseCellView.REGULAR : type);
            cell.setEvents(hidden || eventDataProvider == null ? null : eventDataProvider.getEventsForTheDay(y, m, d));
            cell.setTag(new int[]{y, m, d});
            cell.setOnClickListener(cellClick);
            cell.setEnabled(!hidden);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Keeps the view when the CalendarView returned the one already at col. Otherwise it removes
     * the old child at col, if there is one, and inserts the new view there.
     */
    private BaseCellView place(LinearLayout row, int col, BaseCellView cell) {
        if (row.getChildAt(col) != cell) {
            if (col < row.getChildCount()) {
                row.removeViewAt(col);
            }
            int margin = (int) getResources().getDisplayMetrics().density;
            // Zero width with weight 1 makes the seven cells share the row equally. The margin is
            // 1 dp converted to pixels.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(cell, col, lp);
        }
        return cell;
    }

    /** 横向滑动超过 48dp 切换月份,并取消格子的点击 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        float dx = ev.getX() - downX;
        // Only an up event ends a swipe. The finger must move more than 48 dp sideways (96 px at
        // density 2) and more sideways than up or down.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > 48 * getResources().getDisplayMetrics().density
                && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            // Sent on as CANCEL so the cell under the finger drops its pressed state and fires no
            // click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            // A leftward swipe (negative dx) shows the next month, and a rightward swipe shows the
            // previous one.
            moveMonth(dx < 0 ? 1 : -1);
            return true;
        }
        super.dispatchTouchEvent(ev);
        // Returns true on every path, so this view keeps receiving the whole gesture.
        return true;
    }
}
