/*
 * Form for posting a free ride. The user picks a role (passenger or owner), a seat count that is
 * shown only for passengers, and a departure time from a dialog. The chosen role is held in the
 * selected state of the two role views. The count lives in mPeopleCount and is copied into the
 * peopleCount text on every change.
 */
package gartanix.club.geton.layout.geton;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import gartanix.club.geton.R;
import gartanix.club.geton.view.dlg.PickTimeDialog;

public class UploadFreeRideFragment extends Fragment {
    @Bind(R.id.passenger)
    TextView passenger;

    @Bind(R.id.owner)
    TextView owner;

    @Bind(R.id.count_container)
    View countContainer;

    @Bind(R.id.people_count)
    TextView peopleCount;

    @Bind(R.id.time)
    TextView time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upload_free_ride, null);
        GuiceHelper.bind(this, v);
        // Passenger is the default role on creation; the count container keeps whatever visibility
        // the layout gives it.
        passenger.setSelected(true);
        return v;
    }

    @OnClick(R.id.passenger)
    void passenger() {
        passenger.setSelected(true);
        owner.setSelected(false);
        countContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.owner)
    void owner() {
        passenger.setSelected(false);
        owner.setSelected(true);
        countContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.time)
    void pickTime() {
        // The dialog opens preset to the current time plus 20 minutes, taken from getHour and
        // getMinute.
        PickTimeDialog dialog = new PickTimeDialog(getActivity(), getHour(), getMinute());
        dialog.dateTimePicKDialog(time, 3);
    }

    int getHour() {
        long md = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(md);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Moves the hour forward when adding 20 minutes crosses the hour. For example, 23:45 gives
        // hour 0 through modulo 24, while 10:30 keeps 10.
        if (minute >= 40) {
            hour = (hour + 1) % 24;
        } else {
            hour += 0;
        }
        return hour;
    }

    int getMinute() {
        long md = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(md);
        int minute = calendar.get(Calendar.MINUTE);
        // Follows the same rule as getHour: 10:45 gives 5, and 10:30 gives 50.
        if (minute >= 40) {
            minute = minute + 20 - 60;
        } else {
            minute = minute + 20;
        }
        return minute;
    }

    /**
     * Number of passenger seats, kept between 1 and 4 by countDel and countAdd.
     */
    int mPeopleCount = 1;

    @OnClick(R.id.count_del)
    void countDel() {
        if (mPeopleCount > 1)
            mPeopleCount--;
        peopleCount.setText(mPeopleCount + "");
    }

    @OnClick(R.id.count_add)
    void countAdd() {
        if (mPeopleCount < 4)
            mPeopleCount++;
        peopleCount.setText(mPeopleCount + "");
    }

}
