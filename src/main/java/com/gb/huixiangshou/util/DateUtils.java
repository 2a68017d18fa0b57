package com.gb.huixiangshou.util;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the calendar pickers take them.
 */
public class DateUtils {

    /**
     * The day a "yyyy/MM/dd" (or "yyyy-MM-dd") text names, moved by the given number of days;
     * today when the text is not a date.
     */
    public static CalendarDay getDate(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        String pattern = date != null && date.contains("-") ? "yyyy-MM-dd" : "yyyy/MM/dd";
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
            LogUtil.e("DateUtils", "not a date: " + date);
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return CalendarDay.from(calendar);
    }
}
