/*
 * Styles one day cell from two inputs: a bit-mask cell type and an event list. Each setter stores
 * its input and rebuilds the whole look from both, so they can be set in either order, and the
 * state between the two calls in redraw() is only passing. Event colour fills the background and
 * turns the text white. SELECTED adds a border, TODAY makes the text bold and OUTSIDE_MONTH fades
 * the cell.
 */
package com.qualeria.jiading.culture.utils.calendar.flexiblecalendar.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qualeria.jiading.culture.utils.calendar.CustomEvent;

import java.util.List;

/**
 * 日历的一格:有事件的日期以事件颜色填充,选中的日期加边框,今天加粗,非本月的日期变淡
 */
public class BaseCellView extends TextView {
    /**
     * Bit flags combined with |. REGULAR means no flag is set.
     */
    public static final int REGULAR = 0;
    public static final int TODAY = 1;
    public static final int SELECTED = 2;
    public static final int OUTSIDE_MONTH = 4;

    private final ColorStateList textColors;
    private int cellType;
    private List<CustomEvent> events;

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text colours from XML are captured once, so update() can restore them after a cell
        // has been white.
        textColors = getTextColors();
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
        update();
    }

    public void setEvents(List<CustomEvent> events) {
        this.events = events;
        update();
    }

    private void update() {
        float dp = getResources().getDisplayMetrics().density;
        boolean marked = events != null && !events.isEmpty();
        // A new drawable is built on every call, so no style from an earlier state carries over.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * dp);
        // Only the first event's colour resource is used.
        bg.setColor(marked ? getResources().getColor(events.get(0).getColor()) : Color.TRANSPARENT);
        if ((cellType & SELECTED) != 0) {
            bg.setStroke((int) (2 * dp), 0xFFFF6F00);
        }
        setBackground(bg);
        if (marked) {
            setTextColor(Color.WHITE);
        } else {
            setTextColor(textColors);
        }
        setTypeface(null, (cellType & TODAY) != 0 ? Typeface.BOLD : Typeface.NORMAL);
        // A cell can be faded and selected at once, because the flags are tested separately.
        setAlpha((cellType & OUTSIDE_MONTH) != 0 ? 0.4f : 1f);
    }
}
