/*
 * Shows a dialog for choosing a time no earlier than a given hour and minute, and writes the
 * choice into a TextView. It inflates a stock TimePicker, finds the hour and minute NumberPickers
 * inside it, and replaces their ranges and labels: hours run from the start hour to 23, and
 * minutes go in ten-minute steps. init must run first because it locates those pickers. After
 * that, onTimeChanged switches the minute labels between the restricted set for the first hour and
 * the full set for later hours, and the positive button maps both picker indices back through the
 * same labels.
 */
package gartanix.club.geton.view.dlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;

public class PickTimeDialog implements TimePickerDialog.OnTimeSetListener, TimePicker.OnTimeChangedListener {
    /**
     * Full minute labels, used for every hour after the first; picker index i shows entry i.
     */
    String[] mMinuts = {"00","10", "20" ,"30", "40","50"};
    /**
     * Restricted minute labels for the first hour, set by getMinutes. Null means the full set is
     * showing, and the positive button checks this to choose which array to read.
     */
    String[] mSMinutes;
    /**
     * Earliest selectable hour; hour picker index 0 maps to it.
     */
    int mHour;
    /**
     * Earliest minute within mHour; getMinutes rounds it up to a ten-minute step.
     */
    int mMinute;
    NumberPicker mHourPicker, mMinutePicker;
    private Activity activity;
    private AlertDialog alertDialog;
    private TimePicker timePicker;
    private TextView time;

    public PickTimeDialog(Activity activity,int hour,int mMinute) {
        this.activity = activity;
        mHour = hour;
        this.mMinute = mMinute;
    }

    /**
     * Zeroes the TimePicker before relabelling, so both current indices sit on the first entry of
     * the new and possibly shorter ranges. It then finds the pickers and shows the first-hour
     * minutes.
     */
    public void init(TimePicker timePicker) {
        timePicker.setCurrentHour(0);
        timePicker.setCurrentMinute(0);
        setPicker(timePicker);
        setPickerValues(getMinutes(mMinute));
    }

    public AlertDialog dateTimePicKDialog(TextView dateTimeTextEdite,int type) {
        time = dateTimeTextEdite;
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_trip_pick_time, null);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        init(timePicker);
        // init assigns mHourPicker, so it must run before this line. Wrapping is off so the hour
        // list stops at 23 instead of cycling back to the start hour.
        mHourPicker.setWrapSelectorWheel(false);
        // Registered after init, so the zeroing done in init fires no change callback.
        timePicker.setOnTimeChangedListener(this);
        alertDialog = new AlertDialog.Builder(activity).setIcon(R.drawable.global_round_point).setView(dateTimeLayout).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picker values are indices. With a start of 20:23, hour index 1 and minute index
                // 0 give "21" and "00", because moving off the first hour cleared mSMinutes.
                time.setText(getHours(mHour)[mHourPicker.getValue()] + "时"
                        + (mSMinutes==null?mMinuts[mMinutePicker.getValue()]:mSMinutes[mMinutePicker.getValue()])+"分");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
        return alertDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay here is the hour picker index, so this holds only for index 0, the start hour,
        // which keeps the restricted minutes; any later hour gets all six.
        if (mHour + hourOfDay <= mHour) {
            setPickerValues(getMinutes(mMinute));
        } else {
            mSMinutes = null;
            // The full labels are set before setPickerValues raises the maximum, so the label
            // array is never shorter than the range.
            mMinutePicker.setDisplayedValues(mMinuts);
            setPickerValues(mMinuts);
        }
    }

    /**
     * Builds the minute labels from a start minute up to 50, stores them in mSMinutes and returns
     * them. A start of 23 rounds up to 30 and gives 30, 40, 50; anything over 50 clamps to 50 and
     * gives only 50; 0 gives six labels starting with "0".
     */
    String[] getMinutes(int minute) {
        if (minute > 50) {//大于50分钟 ，因为没有整点
            minute = 50;
        }
        if (minute % 10 != 0) {//进位
            minute += 10 - (minute % 10);
        }
        // (60 - minute) / 10 counts the steps left in the hour; it is at least one after the
        // clamp.
        String[] minutes = new String[(60 - minute) / 10];
        for (int i = 0; i < minutes.length; i++) {
            if (minute + i * 10 == 60) {//整点
                minutes[i] = "00";
            } else {
                minutes[i] = "" + (minute + (i * 10));
            }
        }
        mSMinutes = minutes;
        return minutes;
    }

    /**
     * Labels each hour from hour through 23, so a start of 20 gives 20, 21, 22, 23, and index i
     * maps to hour + i.
     */
    String[] getHours(int hour) {
        String[] hours = new String[24 - hour];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = "" + (hour + i);
        }
        return hours;
    }

    /**
     * Picks the hour and minute pickers by looking for their id names in each picker's toString
     * text. If nothing matches, the fields stay null and setPickerValues does nothing.
     */
    void setPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = findNumberPicker(viewGroup);
        if (npList != null) {
            for (NumberPicker picker : npList) {
                if (picker.toString().contains("id/minute")) {
                    mMinutePicker = picker;
                }
                if (picker.toString().contains("id/hour")) {
                    mHourPicker = picker;
                }
            }
        }
    }

    private void setPickerValues(String[] minutes) {
        if (mHourPicker == null || mMinutePicker == null){
            return;
        }
        mMinutePicker.setMinValue(0);
        // The maximum is length - 1 so that each index lines up with a label; an empty array falls
        // back to the single index 0.
        mMinutePicker.setMaxValue(minutes.length > 0 ? minutes.length - 1 : 0);
        mMinutePicker.setWrapSelectorWheel(false);
        mMinutePicker.setDisplayedValues(minutes);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(getHours(mHour).length - 1);
        mHourPicker.setDisplayedValues(getHours(mHour));
    }

    /**
     * Recurses only into LinearLayout children and returns the first nested result that is not
     * empty. NumberPickers that sit directly under viewGroup are returned only if no nested
     * LinearLayout holds any.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }
}
