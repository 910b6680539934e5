package gartanix.club.geton.layout.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.feed.TagAddActivity;
import gartanix.club.geton.module.TagReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.stream.Collectors;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    @Before
    public void setUp() throws Exception {
        Jobs.start();
    }

    /** A location fix from the device. */
    static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the item of the menu dialog (PopMenu) that shows last. */
    static void menu(int item) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void row(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tag at the given position in a MultiRowLayout (a touch on its row). */
    static void tapTag(ViewGroup tags, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ViewGroup row = (ViewGroup) tags.getChildAt(0);
        View v = row.getChildAt(position);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getLeft() + 1, v.getTop() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers SysCamera's album intent with a picture and its crop intent with the cropped file. */
    static void album(Activity a) throws Exception {
        File pic = new File(a.getCacheDir(), "album" + SystemClock.uptimeMillis() + ".jpg");
        try (FileOutputStream o = new FileOutputStream(pic)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        Intent get = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        shadowOf(a).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a tag in TagAddActivity (tag=1) started by the given screen: an existing one by name, or a new one typed. */
    static void tag(Activity from, String name, boolean existing) throws Exception {
        Intent i = shadowOf(from).peekNextStartedActivityForResult().intent;
        TagAddActivity t = Jobs.next(from, TagAddActivity.class);
        ListView list = t.findViewById(R.id.list);
        Jobs.waitFor(() -> list.getCount() > 0);
        if (existing) {
            int p = 0;
            while (!((TagReq.TagItem) list.getItemAtPosition(p)).tagName.equals(name)) p++;
            row(list, p);
        } else {
            click(t, R.id.btn_search);
            type(t, R.id.et_search, name);
            click(t, R.id.add_tag);
        }
        assertTrue(t.isFinishing());
        shadowOf(from).receiveResult(i, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
    }

    @Test
    public void createGroup() throws Exception {
        String me = Jobs.register("8613800000001", "secret88", "Ann", "0");
        GuiceHelper.instance(LocationDevice.class).initLocation(RuntimeEnvironment.getApplication(), GuiceHelper.instance(RequestQueue.class));
        fix(39.9830, 116.3160);
        Jobs.waitFor(() -> LocationDevice.mLatitude != 0);

        AddGroupActivity add = Robolectric.setupActivity(AddGroupActivity.class);
        click(add, R.id.add_pic);
        menu(1);
        album(add);
        type(add, R.id.group_name, "车");
        type(add, R.id.group_description, "周末一起自驾");
        click(add, R.id.operate1);
        assertEquals(add.getString(R.string.group_name_less_than), toast());
        type(add, R.id.group_name, "中关村车友会");
        click(add, R.id.add_tag);
        tag(add, "越野", true);
        click(add, R.id.add_tag);
        tag(add, "夜骑党", false);
        click(add, R.id.add_tag);
        tag(add, "摄影", true);
        tapTag(add.findViewById(R.id.tags), 2);
        menu(0);
        click(add, R.id.operate1);

        GroupAddressActivity where = Jobs.next(add, GroupAddressActivity.class);
        ListView pois = where.findViewById(R.id.list);
        Jobs.waitFor(() -> pois.getCount() > 0);
        row(pois, 0);
        fix(39.9831, 116.3161);
        click(where, R.id.operate1);

        EnsureGroupDataActivity ensure = Jobs.next(where, EnsureGroupDataActivity.class);
        click(ensure, R.id.car_ident);
        click(ensure, R.id.group_member_can_be_see);
        click(ensure, R.id.operate1);
        Jobs.waitFor(ensure::isFinishing);
        assertEquals(ensure.getString(R.string.wait_for_verify_group), toast());
        assertTrue(add.isFinishing() && where.isFinishing());

        Server.Group g = Server.groups.values().iterator().next();
        assertEquals(me, g.owner);
        assertEquals(Integer.valueOf(1), g.members.get(me));
        assertEquals("双榆树北里", g.p.get("groupAddress").getAsString());
        assertEquals("[越野, 夜骑党]", g.tags.stream().map(t -> t.name).collect(Collectors.toList()).toString());
        assertEquals("1 0 0", g.car + " " + g.photo + " " + g.show);
    }
}
