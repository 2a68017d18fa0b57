/*
 * Stand-in for AndroidPicker's TimePicker (cn.qqtheme.framework, not served here). Real: show()
 * opens a dialog with an hour wheel and a minute wheel (24-hour, limited to the range start/end,
 * starting at the selected item); OK hands the picked time to the listener set at that moment as
 * two-digit strings ("08", "05"). Plain: every mode shows 24-hour wheels; setTopLineVisible only
 * is kept.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimePicker {
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private final int mode;
    private boolean useWeight;
    private boolean cycleDisable = true;
    private boolean topLineVisible = true;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private int selectedHour = 0;
    private int selectedMinute = 0;
    private OnTimePickListener listener;

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTopLineVisible(boolean visible) {
        this.topLineVisible = visible;
    }

    public void setRangeStart(int hour, int minute) {
        this.startHour = clamp(hour, 0, 23);
        this.startMinute = clamp(minute, 0, 59);
    }

    public void setRangeEnd(int hour, int minute) {
        this.endHour = clamp(hour, 0, 23);
        this.endMinute = clamp(minute, 0, 59);
    }

    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final int firstHour = Math.min(startHour, endHour);
        final int lastHour = Math.max(startHour, endHour);
        LinearLayout row = PickerViews.row(activity);

        String[] hours = new String[lastHour - firstHour + 1];
        for (int h = firstHour; h <= lastHour; h++) {
            hours[h - firstHour] = PickerViews.twoDigits(h);
        }
        final NumberPicker hourWheel = PickerViews.wheel(activity, useWeight);
        PickerViews.fill(hourWheel, hours, clamp(selectedHour, firstHour, lastHour) - firstHour, !cycleDisable);
        final NumberPicker minuteWheel = PickerViews.wheel(activity, useWeight);
        fillMinutes(minuteWheel, firstHour + hourWheel.getValue(), selectedMinute);

        hourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int keep = minuteOf(minuteWheel, firstHour + oldVal);
                fillMinutes(minuteWheel, firstHour + newVal, keep);
            }
        });

        row.addView(hourWheel);
        PickerViews.addLabel(row, ":");
        row.addView(minuteWheel);

        PickerViews.show(activity, row, new Runnable() {
            @Override
            public void run() {
                int hour = firstHour + hourWheel.getValue();
                int minute = minuteOf(minuteWheel, hour);
                selectedHour = hour;
                selectedMinute = minute;
                OnTimePickListener l = listener;
                if (l != null) {
                    l.onTimePicked(PickerViews.twoDigits(hour), PickerViews.twoDigits(minute));
                }
            }
        });
    }

    private int firstMinute(int hour) {
        return hour == startHour ? startMinute : 0;
    }

    private int lastMinute(int hour) {
        return hour == endHour ? Math.max(endMinute, firstMinute(hour)) : 59;
    }

    private void fillMinutes(NumberPicker wheel, int hour, int selected) {
        int first = firstMinute(hour);
        int last = lastMinute(hour);
        String[] minutes = new String[last - first + 1];
        for (int m = first; m <= last; m++) {
            minutes[m - first] = PickerViews.twoDigits(m);
        }
        PickerViews.fill(wheel, minutes, clamp(selected, first, last) - first, !cycleDisable);
    }

    private int minuteOf(NumberPicker wheel, int hour) {
        return firstMinute(hour) + wheel.getValue();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
