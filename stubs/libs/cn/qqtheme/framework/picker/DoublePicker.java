/*
 * Stand-in for AndroidPicker's DoublePicker (cn.qqtheme.framework, not served here). Real: show()
 * opens a dialog with two wheels over the two lists (with the labels set around each wheel),
 * starting at the selected indexes; OK hands both picked indexes to the listener set at that
 * moment. Plain: setDividerVisible is only kept.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class DoublePicker {
    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }

    private final Activity activity;
    private final List<String> firstData;
    private final List<String> secondData;
    private boolean dividerVisible;
    private boolean cycleDisable = true;
    private int selectedFirstIndex;
    private int selectedSecondIndex;
    private String firstPrefix = "";
    private String firstSuffix = "";
    private String secondPrefix = "";
    private String secondSuffix = "";
    private OnPickListener listener;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        this.activity = activity;
        this.firstData = firstData == null ? new ArrayList<String>() : firstData;
        this.secondData = secondData == null ? new ArrayList<String>() : secondData;
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        this.selectedFirstIndex = firstIndex;
        this.selectedSecondIndex = secondIndex;
    }

    public void setFirstLabel(String prefix, String suffix) {
        this.firstPrefix = prefix;
        this.firstSuffix = suffix;
    }

    public void setSecondLabel(String prefix, String suffix) {
        this.secondPrefix = prefix;
        this.secondSuffix = suffix;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = PickerViews.row(activity);
        final NumberPicker firstWheel = PickerViews.wheel(activity, false);
        PickerViews.fill(firstWheel, firstData.toArray(new String[0]), selectedFirstIndex, !cycleDisable);
        final NumberPicker secondWheel = PickerViews.wheel(activity, false);
        PickerViews.fill(secondWheel, secondData.toArray(new String[0]), selectedSecondIndex, !cycleDisable);

        PickerViews.addLabel(row, firstPrefix);
        row.addView(firstWheel);
        PickerViews.addLabel(row, firstSuffix);
        PickerViews.addLabel(row, secondPrefix);
        row.addView(secondWheel);
        PickerViews.addLabel(row, secondSuffix);

        PickerViews.show(activity, row, new Runnable() {
            @Override
            public void run() {
                if (firstData.isEmpty() || secondData.isEmpty()) {
                    return;
                }
                selectedFirstIndex = firstWheel.getValue();
                selectedSecondIndex = secondWheel.getValue();
                OnPickListener l = listener;
                if (l != null) {
                    l.onPicked(selectedFirstIndex, selectedSecondIndex);
                }
            }
        });
    }
}
