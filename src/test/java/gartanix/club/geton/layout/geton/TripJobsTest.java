/*
 * Robolectric tests of the trip plan screen and the public user screen. openAt shifts the default
 * time zone so the local clock reads a chosen time before the activity opens, and pick drives the
 * leaving-time dialog and returns the time text it sets. The tests then check the role switch, the
 * seat counter, the first offered time slot, and the tab and pager contents.
 */
package gartanix.club.geton.layout.geton;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.publicplatform.PublicUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the time wheels show their real rows
public class TripJobsTest {
    static void click(Activity a, int id) {
        // The click is followed by an idle so work posted by the click runs before the test reads
        // the screen.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks hour and minute rows (0 = the first shown), pair after pair, in the trip time dialog and sets it. */
    static String pick(Activity a, int... hourAndMinuteRows) {
        click(a, R.id.time);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker tp = d.findViewById(R.id.time_picker);
        // Each hour and minute pair is set in turn, so earlier pairs move the wheels before the
        // last pair, which is the one confirmed.
        for (int i = 0; i < hourAndMinuteRows.length; i += 2) {
            tp.setHour(hourAndMinuteRows[i]);
            tp.setMinute(hourAndMinuteRows[i + 1]);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(a, R.id.time);
    }

    /** The trip plan screen opened in a zone where it is now hour:minute. */
    static TripPlanActivity openAt(int hour, int minute) {
        // utc is the number of minutes since UTC midnight, and shift is the wanted minute of the
        // day minus that. At 03:10 UTC, openAt(10, 25) gives utc 190 and shift 625 - 190 = 435, so
        // the zone is "GMT+07:15"; a shift of -100 gives "GMT-01:40".
        long utc = System.currentTimeMillis() / 60000 % 1440, shift = hour * 60 + minute - utc;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", shift < 0 ? "-" : "+", Math.abs(shift) / 60, Math.abs(shift) % 60)));
        // The delta of 1 allows for the clock passing a minute boundary between computing the zone
        // and this check.
        assertEquals(minute, Calendar.getInstance().get(Calendar.MINUTE), 1);
        return Robolectric.setupActivity(TripPlanActivity.class);
    }

    @Test
    public void tripPlanTakesRoleSeatsAndALeavingTimeFromTwentyMinutesOn() {
        // At 10:25, twenty minutes on is 10:45, and the first slot offered is 10时50分.
        TripPlanActivity a = openAt(10, 25);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布", text(a, R.id.operate1));
        assertTrue(a.findViewById(R.id.passenger).isSelected());
        click(a, R.id.owner);
        assertEquals(View.GONE, a.findViewById(R.id.count_container).getVisibility());
        click(a, R.id.passenger);
        assertEquals(View.VISIBLE, a.findViewById(R.id.count_container).getVisibility());
        // Five adds stop at 4 and five removes stop at 1, so the count stays between 1 and 4.
        for (int i = 0; i < 5; i++) click(a, R.id.count_add);
        assertEquals("4", text(a, R.id.people_count));
        for (int i = 0; i < 5; i++) click(a, R.id.count_del);
        assertEquals("1", text(a, R.id.people_count));
        assertEquals("10时50分", pick(a, 0, 0));
        assertEquals("12时30分", pick(a, 2, 3));
        assertEquals("10时50分", pick(a, 1, 5, 0, 0)); // a later hour's "50", then back to the first hour
        // The group button moves the pager to page 1, whose texts include the publish-trip label.
        click(a, R.id.group);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.real_content)).getCurrentItem());
        assertTrue(Jobs.texts(a.findViewById(R.id.real_content)).contains("发布行程"));
    }

    @Test
    public void afterTwentyThreeFortyTheFirstSlotIsMidnight() {
        // At 23:45, twenty minutes on crosses midnight, and the first slot is 0时10分.
        assertEquals("0时10分", pick(openAt(23, 45), 0, 0));
    }

    @Test
    public void publicUserOpensWithItsFeedAndEventTabs() {
        PublicUser a = Robolectric.setupActivity(PublicUser.class);
        shadowOf(Looper.getMainLooper()).idle();
        View content = a.findViewById(R.id.real_content);
        // The first tab shows only the feed label; tapping the second tab widget switches the
        // content to the event label.
        assertEquals("[动态]", Jobs.texts(content).toString());
        ((android.widget.TabHost) a.findViewById(R.id.tab_host)).getTabWidget().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[活动]", Jobs.texts(content).toString());
    }
}
