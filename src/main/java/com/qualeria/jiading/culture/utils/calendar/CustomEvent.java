/*
 * Holds one calendar event's colour resource id, which a day cell reads to fill its background.
 */
package com.qualeria.jiading.culture.utils.calendar;

/**
 * 日历某天的事件,color 为颜色资源 id
 */
public class CustomEvent {
    private final int color;

    public CustomEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
