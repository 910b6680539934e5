/*
 * Robolectric tests that drive the app's group screens against the in-process test server in
 * Server: creating, viewing, joining, posting to, editing, configuring and managing a group, and
 * inviting friends. Users and groups are set up through the app's own requests (Jobs.register,
 * Jobs.login, Jobs.run). Those requests carry whichever account Jobs.login set last, so the order
 * of logins decides who acts. Screens are then opened and driven through the helpers below, and
 * each test checks both the toasts and views shown and the state Server keeps. Every helper that
 * taps something idles the main looper afterwards, so the app's posted work has run before the
 * next assertion.
 */
package gartanix.club.geton.layout.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.common.collect.ImmutableMap;

import expand.guice.GuiceHelper;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.feed.TagAddActivity;
import gartanix.club.geton.layout.feed.UploadFeedActivity;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * Phone numbers for the three test users and the one password they all share; join() and the
     * tests log in with these pairs.
     */
    static final String A = "8613800000001", B = "8613800000002", C = "8613800000003", PW = "secret88";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any registration or login the test does.
        Jobs.start();
    }

    /** A location fix from the device. */
    static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Both clocks are stamped with the current time, so the fix carries a wall-clock time and
        // an elapsed-realtime time from this moment.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Idling delivers the simulated fix to listeners on the main looper before the caller goes
        // on, for example before waiting on LocationDevice.mLatitude.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        // The idle that follows runs what the click posted, such as toasts, dialogs and started
        // screens, so the caller can assert on them straight away.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the item of the menu dialog (PopMenu) that shows last. */
    static void menu(int item) {
        // The item index is the 0-based row of the dialog's list. In these tests 1 picks the
        // album, 0 removes a tag or logo, and 2 deletes the logo.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void row(ListView list, int position) {
        // The view taken is the child at the same index, so it matches the adapter position only
        // while the list shows from position 0. The id is passed as the position as well.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tag at the given position in a MultiRowLayout (a touch on its row). */
    static void tapTag(ViewGroup tags, int position) {
        // Advancing the clock by 50 ms first lets pending and shortly delayed main-looper work run
        // before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Only the first child, the first row of tags, is searched, so the position counts tags
        // within that row.
        ViewGroup row = (ViewGroup) tags.getChildAt(0);
        View v = row.getChildAt(position);
        // A DOWN and then an UP one pixel inside the tag's top-left corner are dispatched to the
        // row, which must map the touch to the tag itself.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getLeft() + 1, v.getTop() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Text of the newest toast. Because click() idles first, this is the toast that click
        // caused.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers SysCamera's album intent with a picture and its crop intent with the cropped JPEG. */
    static void album(Activity a) throws Exception {
        Intent get = shadowOf(a).getNextStartedActivity();
        // The first screen the app starts must be the GET_CONTENT picker; it is answered with a
        // fixed file Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        shadowOf(a).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/car.jpg")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // The crop intent names its output file in EXTRA_OUTPUT. A 64×64 JPEG at quality 90 is
        // written there before the crop result is delivered, so the app finds the file when it
        // handles RESULT_OK.
        try (FileOutputStream o = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a tag in TagAddActivity (tag=1) started by the given screen: an existing one by name, or a new one typed. */
    static void tag(Activity from, String name, boolean existing) throws Exception {
        // The tag screen is the next one `from` started. The list is waited on until the server's
        // tags have loaded.
        TagAddActivity t = Jobs.next(from, TagAddActivity.class);
        ListView list = t.findViewById(R.id.list);
        Jobs.waitFor(() -> list.getCount() > 0);
        if (existing) {
            int p = 0;
            while (!((TagReq.TagItem) list.getItemAtPosition(p)).tagName.equals(name)) p++;
            row(list, p);
        } else {
            // For a new tag, the search box is opened, the name typed, and add_tag tapped.
            click(t, R.id.btn_search);
            type(t, R.id.et_search, name);
            click(t, R.id.add_tag);
        }
        back(from, t);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void back(Activity from, Activity to) {
        // The screen must already be finishing. Its result code and intent go back to `from` under
        // the intent that started it, so `from` sees it as the answer to that request.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the PromptDialog that shows last. */
    static void confirm() {
        // The dialog's own positive button is tapped, and the looper idled so the confirmed action
        // has been sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A group made through the app's own request by the user logged in (tags by name); answers its id. */
    static String group(String name, String car, String photo, String... tags) throws Exception {
        // Each TagItem carries only its name.
        List<TagReq.TagItem> ts = new ArrayList<>();
        for (String n : tags) {
            TagReq.TagItem t = new TagReq.TagItem();
            t.tagName = n;
            ts.add(t);
        }
        // The image URL, description and address are fixed. photo and car are passed as given, and
        // the last argument is always "1".
        Jobs.run(GroupReq.registeGroup(Jobs.url + "img/336699.png", name, "周末一起自驾", "中关村", ts, photo, car, "1"));
        // The last key in Server.groups' iteration order is taken as the new group's id. This
        // holds only when that order is insertion order and the newest group is last.
        return new ArrayList<>(Server.groups.keySet()).get(Server.groups.size() - 1);
    }

    /** The approval InteractionActivity sends for a join request (type 32), by the user logged in. */
    static AppRequest<AppRequest.RespResult> approve(String g, String userId) {
        // The userId is the account in AppRequest.sAccount, so the owner must be logged in when
        // this runs. The trailing {} makes an anonymous subclass, which keeps RespResult in its
        // generic superclass.
        return new AppRequest<AppRequest.RespResult>("group/joinGroupApv", ImmutableMap.of("userId", AppRequest.sAccount.userId,
                "groupId", g, "apvUserId", userId, "apvResult", "1")) {};
    }

    /** The user of the phone asks to join, the owner approves (both through the app's requests); the owner stays logged in. */
    static void join(String g, String owner, String phone) throws Exception {
        // The applicant logs in and applies with a fixed message. The owner then logs in and
        // approves by the applicant's server id, so the owner stays logged in for whatever
        // follows.
        Jobs.login(phone, PW);
        Jobs.run(GroupReq.joinGroup(g, "你好"));
        Jobs.login(owner, PW);
        Jobs.run(approve(g, Server.user(phone).id));
    }

    static GroupDetailActivity detail(String g) throws Exception {
        // The "distance" extra of "0.5" is what groupDetail later finds shown as "0.5 km".
        GroupDetailActivity d = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("groupId", g).putExtra("distance", "0.5")).setup().get();
        // mResp is non-null once the group's data has arrived, so views that depend on it are
        // filled in.
        Jobs.waitFor(() -> d.mResp != null);
        return d;
    }

    static GroupSettingActivity settings(GroupDetailActivity d) {
        click(d, R.id.setting);
        // The settings screen is the one started by tapping the detail screen's setting view.
        return Jobs.next(d, GroupSettingActivity.class);
    }

    /** The texts of each row an adapter makes. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh from the adapter with no view to reuse, so rows not laid out on
        // screen are included. A row's texts are joined with spaces.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(String.join(" ", Jobs.texts(list.getAdapter().getView(i, null, list))));
        return out;
    }

    @Test
    public void createGroup() throws Exception {
        String me = Jobs.register(A, PW, "Ann", "0");
        // LocationDevice is taken from Guice and started with the application and the shared
        // RequestQueue, so that fix() reaches it.
        GuiceHelper.instance(LocationDevice.class).initLocation(RuntimeEnvironment.getApplication(), GuiceHelper.instance(RequestQueue.class));
        fix(39.9830, 116.3160);
        // A latitude of 0 stands for "no fix yet", so this waits until the simulated fix has been
        // stored.
        Jobs.waitFor(() -> LocationDevice.mLatitude != 0);

        AddGroupActivity add = Robolectric.setupActivity(AddGroupActivity.class);
        click(add, R.id.add_pic);
        // Menu item 1 is the album, whose GET_CONTENT intent album() answers.
        menu(1);
        album(add);
        type(add, R.id.group_name, "车");
        type(add, R.id.group_description, "周末一起自驾");
        click(add, R.id.operate1);
        // "车" is one character, so saving is refused with the too-short-name toast.
        assertEquals(add.getString(R.string.group_name_less_than), toast());
        type(add, R.id.group_name, "中关村车友会");
        click(add, R.id.add_tag);
        tag(add, "越野", true);
        click(add, R.id.add_tag);
        tag(add, "夜骑党", false);
        click(add, R.id.add_tag);
        tag(add, "摄影", true);
        // Position 2 is 摄影, the third tag added. Menu item 0 removes it, which leaves [越野, 夜骑党] as
        // asserted at the end.
        tapTag(add.findViewById(R.id.tags), 2);
        menu(0);
        click(add, R.id.operate1);

        GroupAddressActivity where = Jobs.next(add, GroupAddressActivity.class);
        ListView pois = where.findViewById(R.id.list);
        // Nearby places load asynchronously. Row 0 becomes the group address, which the server
        // later holds as 双榆树北里.
        Jobs.waitFor(() -> pois.getCount() > 0);
        row(pois, 0);
        fix(39.9831, 116.3161);
        click(where, R.id.operate1);

        EnsureGroupDataActivity ensure = Jobs.next(where, EnsureGroupDataActivity.class);
        click(ensure, R.id.car_ident);
        click(ensure, R.id.group_member_can_be_see);
        // Tapping car_ident turns it on while icon_ident stays untouched, so their shades must
        // differ. The server later shows car 1, photo 0.
        assertNotEquals(Jobs.shade(ensure.findViewById(R.id.car_ident)), Jobs.shade(ensure.findViewById(R.id.icon_ident)));
        assertEquals("成员和动态不对外公开", ((TextView) ensure.findViewById(R.id.group_member_can_be_see)).getText()); // as sent: show 0
        click(ensure, R.id.operate1);
        Jobs.waitFor(ensure::isFinishing);
        assertEquals(ensure.getString(R.string.wait_for_verify_group), toast());
        // Saving finishes this screen and the two before it in the creation flow.
        assertTrue(add.isFinishing() && where.isFinishing());

        Server.Group g = Server.groups.values().iterator().next();
        assertEquals(me, g.owner);
        // The creator is stored with member role 1.
        assertEquals(Integer.valueOf(1), g.members.get(me));
        assertEquals("双榆树北里", g.p.get("groupAddress").getAsString());
        assertEquals("[越野, 夜骑党]", g.tags.stream().map(t -> t.name).collect(Collectors.toList()).toString());
        // The values are car, photo and show, as the server stored them.
        assertEquals("1 0 0", g.car + " " + g.photo + " " + g.show);
    }

    @Test
    public void groupDetail() throws Exception {
        String ann = Jobs.register(A, PW, "Ann", "0");
        // The group has tags 自驾游 and 摄影. A feed posted to it follows, and then Bob joins, so the
        // screen shows 2 members and 1 feed.
        String g = group("周末车友会", "0", "0", "自驾游", "摄影");
        Jobs.run(FeedReq.uploadFeed("出发", Jobs.url + "img/993366.png", 0, 1, new ArrayList<>(), g));
        Jobs.register(B, PW, "Bob", "1");
        join(g, A, B);
        GroupDetailActivity d = detail(g);
        // "2/200" is the member count over the limit. Server.groups.get(g).no is the group's
        // number as the server assigns it.
        assertTrue(Jobs.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("周末车友会", "2/200", "0.5 km",
                Server.groups.get(g).no, "Ann", "中关村", "周末一起自驾", "自驾游", "摄影")));
        assertEquals(1, d.logos.getAdapter().getCount());
        assertEquals(2, d.members.getChildCount());
        assertEquals(1, d.feed.getChildCount());
        // After join(), Ann, the owner, is logged in again, so the edit control shows.
        assertEquals(View.VISIBLE, d.edit.getVisibility());
        click(d, R.id.owner_container);
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ann, i.getStringExtra("userId"));
    }

    @Test
    public void joinGroup() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        // Passing photo "1" makes joining require photo verification, which Bob lacks at first.
        String g = group("摄影车友会", "0", "1");
        String bob = Jobs.register(B, PW, "Bob", "1");
        GroupDetailActivity d = detail(g);
        // The setting control is hidden for someone who is not a member.
        assertEquals(View.GONE, d.setting.getVisibility());
        click(d, R.id.join);
        assertEquals(d.getString(R.string.only_photo_ident_can_join), toast());
        // Bob's verification is changed on the server, and he logs in again before the screen is
        // reopened.
        Server.user(bob).photoIdentStatus = 1;
        Jobs.login(B, PW);
        d = detail(g);
        click(d, R.id.join);
        JoinGroupActivity j = Jobs.next(d, JoinGroupActivity.class);
        type(j, R.id.content, "我也爱拍车");
        click(j, R.id.commit);
        Jobs.waitFor(j::isFinishing);
        assertEquals(j.getString(R.string.prompt_join_group), toast());
        // The application message is stored under the applicant's id until someone acts on it.
        assertEquals("我也爱拍车", Server.groups.get(g).applies.get(bob));
        Jobs.login(A, PW);
        Jobs.run(approve(g, bob));
        Jobs.login(B, PW);
        d = detail(g);
        // An approved member is stored with role 3.
        assertEquals(Integer.valueOf(3), Server.groups.get(g).members.get(bob));
        assertEquals(View.VISIBLE, d.setting.getVisibility());
        assertEquals(View.GONE, d.join.getVisibility());
    }

    @Test
    public void groupFeed() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        String g = group("周末车友会", "0", "0");
        // One feed is posted to the group first, so the list starts with one entry.
        Jobs.run(GroupReq.groupFeedUpload(g, "出发", Jobs.url + "img/993366.png"));
        GroupDetailActivity d = detail(g);
        click(d, R.id.feed_container);
        GroupFeedActivity f = Jobs.next(d, GroupFeedActivity.class);
        Jobs.waitFor(() -> f.adapter.getCount() == 1);
        click(f, R.id.operate);
        // Item 1 is the album; album() answers the picker and crop before the upload screen opens.
        menu(1);
        album(f);
        UploadFeedActivity up = Jobs.next(f, UploadFeedActivity.class);
        type(up, R.id.content, "群里第一张");
        click(up, R.id.operate1);
        Jobs.waitFor(up::isFinishing);
        back(f, up);
        // After the new post's result comes back, the list holds two feeds, the new one at data
        // index 0.
        Jobs.waitFor(() -> f.adapter.getCount() == 2);
        assertEquals("群里第一张", f.adapter.getData(0).feedContent);
        // List position 1 opens the newest feed (data index 0), as the wait on its text below
        // shows.
        row(f.mList.getRefreshableView(), 1);
        FeedDetailActivity fd = Jobs.next(f, FeedDetailActivity.class);
        // The feed screen is started with groupRoleId 2.
        assertEquals(2, fd.getIntent().getIntExtra("groupRoleId", -1));
        Jobs.waitFor(() -> Jobs.texts(fd.getWindow().getDecorView()).contains("群里第一张"));
    }

    @Test
    public void editGroup() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        String g = group("周末车友会", "0", "0", "自驾游", "摄影");
        GroupDetailActivity d = detail(g);
        click(d, R.id.operate1);
        GroupEditActivity e = Jobs.next(d, GroupEditActivity.class);
        Jobs.waitFor(() -> e.mResp != null);
        // Grid position 1, after the one logo, is used with the album to add a second logo. Its
        // URL is kept for the check at the end.
        e.grid.performItemClick(null, 1, 0);
        menu(1);
        album(e);
        Jobs.waitFor(() -> e.grid.getAdapter().getCount() == 2);
        String logo = e.grid.getAdapter().getData(1);
        // Position 0 is the original logo. Menu item 0 removes it, leaving only the new one.
        e.grid.performItemClick(null, 0, 0);
        menu(0);
        click(e, R.id.name_container);
        ChangeGroupNameActivity n = Jobs.next(e, ChangeGroupNameActivity.class);
        type(n, R.id.name, "山地车友会");
        click(n, R.id.operate1);
        back(e, n);
        click(e, R.id.desc_container);
        ChangeGroupDescActivity ds = Jobs.next(e, ChangeGroupDescActivity.class);
        // The description screen uses the same R.id.name field as the name screen.
        type(ds, R.id.name, "只走山路");
        click(ds, R.id.operate1);
        back(e, ds);
        // Tag 0 is 自驾游. Removing it and adding 美食 leaves [摄影, 美食].
        tapTag(e.tag, 0);
        menu(0);
        click(e, R.id.tag_container);
        tag(e, "美食", true);
        click(e, R.id.car_ident);
        click(e, R.id.icon_ident);
        // car_ident and icon_ident are both toggled on while group_member_can_be_see stays
        // untouched, so their shades differ.
        assertNotEquals(Jobs.shade(e.findViewById(R.id.car_ident)), Jobs.shade(e.findViewById(R.id.group_member_can_be_see)));
        click(e, R.id.operate1);
        Jobs.waitFor(e::isFinishing);
        assertEquals(e.getString(R.string.wait_for_check), toast());
        Server.Group s = Server.groups.get(g);
        assertEquals("山地车友会 只走山路", s.p.get("groupName").getAsString() + " " + s.p.get("groupDescription").getAsString());
        assertEquals(Collections.singletonList(logo), s.logos);
        assertEquals("[摄影, 美食]", s.tags.stream().map(t -> t.name).collect(Collectors.toList()).toString());
        // Car and photo are now set. show was already "1" from group().
        assertEquals("1 1 1", s.car + " " + s.photo + " " + s.show);
    }

    @Test
    public void aTagAddedWhileTheGroupIsNotLoadedIsKept() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        // No group has id "404". The screen reports this with a toast but stays open.
        GroupEditActivity e = Robolectric.buildActivity(GroupEditActivity.class, new Intent().putExtra("groupId", "404")).setup().get();
        Jobs.waitFor(() -> "群组不存在或已解散".equals(toast()));
        click(e, R.id.tag_container);
        tag(e, "美食", true);
        // The tag added while no group data was loaded remains as item 0 of the tag adapter.
        assertEquals("美食", ((TagReq.TagItem) e.tag.getAdapter().getItem(0)).tagName);
    }

    @Test
    public void theMessageSwitchIsKeptForEachGroup() throws Exception {
        String ann = Jobs.register(A, PW, "Ann", "0");
        String g1 = group("周末车友会", "0", "0"), g2 = group("山地车友会", "0", "0");
        GroupSettingActivity s1 = settings(detail(g1));
        // The switch's shade before any tap. g2's switch must still show this shade after g1's
        // switch is toggled.
        int on = Jobs.shade(s1.findViewById(R.id.switch_button));
        click(s1, R.id.switch_button);
        // Toggling adds Ann to that group's quiet set on the server.
        Jobs.waitFor(() -> Server.groups.get(g1).quiet.contains(ann));
        GroupSettingActivity s2 = settings(detail(g2));
        assertEquals(on, Jobs.shade(s2.findViewById(R.id.switch_button)));
        click(s2, R.id.switch_button);
        Jobs.waitFor(() -> Server.groups.get(g2).quiet.contains(ann));
    }

    @Test
    public void groupSettings() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        String g = group("周末车友会", "0", "0");
        String bob = Jobs.register(B, PW, "Bob", "1");
        join(g, A, B);
        Jobs.login(B, PW);
        GroupDetailActivity d = detail(g);
        GroupSettingActivity s = settings(d);
        int on = Jobs.shade(s.findViewById(R.id.switch_button));
        click(s, R.id.switch_button);
        // The switch's shade changes at once, before the server has answered.
        assertNotEquals(on, Jobs.shade(s.findViewById(R.id.switch_button)));
        Jobs.waitFor(() -> Server.groups.get(g).quiet.contains(bob));
        click(s, R.id.report);
        menu(0);
        confirm();
        Jobs.waitFor(() -> !Server.reports.isEmpty());
        // The three values checked are the report's object type, object id and content type, as
        // the server received them.
        assertEquals("1 " + g + " 1", Server.reports.get(0).get("reportObjectType").getAsString() + " "
                + Server.reports.get(0).get("reportObjectId").getAsString() + " " + Server.reports.get(0).get("reportContentType").getAsString());
        click(s, R.id.exit);
        confirm();
        Jobs.waitFor(s::isFinishing);
        // Leaving closes both the settings screen and the detail screen behind it, and the member
        // is removed.
        assertTrue(d.isFinishing());
        assertFalse(Server.groups.get(g).members.containsKey(bob));

        Jobs.login(A, PW);
        GroupDetailActivity d2 = detail(g);
        GroupSettingActivity s2 = settings(d2);
        // For the owner, the exit button reads as dismiss, and confirming it removes the whole
        // group.
        assertEquals(s2.getString(R.string.dismiss_group), s2.exit.getText().toString());
        click(s2, R.id.exit);
        confirm();
        Jobs.waitFor(s2::isFinishing);
        assertTrue(d2.isFinishing());
        assertFalse(Server.groups.containsKey(g));
    }

    @Test
    public void groupMembers() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        String g = group("周末车友会", "0", "0");
        String bob = Jobs.register(B, PW, "Bob", "1");
        join(g, A, B);
        String carl = Jobs.register(C, PW, "Carl", "1");
        join(g, A, C);
        GroupDetailActivity d = detail(g);
        GroupSettingActivity s = settings(d);
        click(s, R.id.group_member);
        GroupMemberActivity m = Jobs.next(s, GroupMemberActivity.class);
        ListView list = m.findViewById(R.id.list);
        Jobs.waitFor(() -> list.getCount() == 3);
        List<String> rows = rows(list);
        // Rows run owner, member, member. Only Carl's row has no role label in front of his name.
        assertTrue(rows.get(0).startsWith("群主 Ann") && rows.get(1).startsWith("成员 Bob") && rows.get(2).startsWith("Carl"));
        row(list, 1);
        // Menu item 0 on Bob's row removes him. Carl then moves up to position 1, where item 1
        // makes him a manager (role 2).
        menu(0);
        Jobs.waitFor(() -> list.getCount() == 2);
        row(list, 1);
        menu(1);
        Jobs.waitFor(() -> rows(list).get(1).startsWith("管理员 Carl"));
        assertFalse(Server.groups.get(g).members.containsKey(bob));
        assertEquals(Integer.valueOf(2), Server.groups.get(g).members.get(carl));
    }

    @Test
    public void inviteFriends() throws Exception {
        String ann = Jobs.register(A, PW, "Ann", "0");
        String dan = Jobs.register(B, PW, "Dan", "1");
        // Dan and Ann follow each other, so Dan is the one friend Ann can invite.
        Jobs.run(MineReq.follow(ann));
        Jobs.login(A, PW);
        Jobs.run(MineReq.follow(dan));
        String g = group("周末车友会", "0", "0");
        GroupDetailActivity d = detail(g);
        GroupSettingActivity s = settings(d);
        click(s, R.id.invite_friends);
        InviteFriendsActivity inv = Jobs.next(s, InviteFriendsActivity.class);
        Jobs.waitFor(() -> inv.mAdapter.getCount() == 1);
        // Position 1 of the inner list selects Dan, the adapter's only entry.
        row(inv.list.getRefreshableView(), 1);
        click(inv, R.id.operate1);
        Jobs.waitFor(inv::isFinishing);
        assertEquals(inv.getString(R.string.invite_has_send), toast());
        assertEquals(Collections.singleton(dan), Server.groups.get(g).invites);
    }

    @Test
    public void onlyOwnerAndManagersManage() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        String g = group("周末车友会", "0", "0");
        Jobs.register(B, PW, "Bob", "1");
        join(g, A, B);
        String carl = Jobs.register(C, PW, "Carl", "1");
        join(g, A, C);
        // Ann is still logged in after join() and makes Carl a manager.
        Jobs.run(GroupReq.groupSetManager(g, 1, carl));
        Jobs.login(B, PW);
        GroupDetailActivity d = detail(g);
        assertEquals(View.GONE, d.edit.getVisibility());
        GroupSettingActivity s = settings(d);
        click(s, R.id.group_member);
        // Bob, a plain member, is refused both member management and inviting.
        assertEquals(s.getString(R.string.only_owner_and_manager_can_manage), toast());
        click(s, R.id.invite_friends);
        assertEquals(s.getString(R.string.only_owner_and_manager_can_invite), toast());

        Jobs.login(C, PW);
        GroupDetailActivity d2 = detail(g);
        assertEquals(View.VISIBLE, d2.edit.getVisibility());
        GroupSettingActivity s2 = settings(d2);
        click(s2, R.id.group_member);
        GroupMemberActivity m = Jobs.next(s2, GroupMemberActivity.class);
        ListView list = m.findViewById(R.id.list);
        Jobs.waitFor(() -> list.getCount() == 3);
        // Row 0 is the owner. The server refuses the manager's attempt with "没有权限", and all three
        // stay members.
        row(list, 0);
        menu(0);
        Jobs.waitFor(() -> "没有权限".equals(toast()));
        assertEquals(3, Server.groups.get(g).members.size());
    }

    @Test
    public void createAndJoinInputRules() throws Exception {
        Jobs.register(A, PW, "Ann", "0");
        AddGroupActivity add = Robolectric.setupActivity(AddGroupActivity.class);
        type(add, R.id.group_name, "中关村车友会");
        click(add, R.id.operate1);
        // With a name but no logo, the logo check fires first.
        assertEquals(add.getString(R.string.choose_group_logo_first), toast());
        click(add, R.id.add_pic);
        menu(1);
        album(add);
        type(add, R.id.group_name, "中关村周末自驾游车友会");
        click(add, R.id.operate1);
        assertEquals(add.getString(R.string.group_name_more_than), toast());
        type(add, R.id.group_name, "中关村车友会");
        type(add, R.id.group_description, "周末一起自驾");
        click(add, R.id.operate1);
        // This toast shows that the name and logo checks run before the tag check.
        assertEquals(add.getString(R.string.one_tag_at_least), toast());
        click(add, R.id.add_pic);
        menu(2); // the logo deleted
        click(add, R.id.operate1);
        // With tags still missing, deleting the logo brings back the logo toast, so the logo is
        // checked before the tags.
        assertEquals(add.getString(R.string.choose_group_logo_first), toast());
        GroupAddressActivity where = Robolectric.setupActivity(GroupAddressActivity.class);
        click(where, R.id.operate1);
        // An address screen with nothing picked refuses to continue.
        assertEquals(where.getString(R.string.choose_address), toast());

        // Passing car "1" makes joining require car verification. Bob, registered after the group,
        // is refused on tapping join.
        String g = group("认证车友会", "1", "0");
        String bob = Jobs.register(B, PW, "Bob", "1");
        click(detail(g), R.id.join);
        assertEquals(add.getString(R.string.only_car_ident_can_join), toast());
        JoinGroupActivity j = Robolectric.buildActivity(JoinGroupActivity.class, new Intent().putExtra("groupId", g)).setup().get();
        type(j, R.id.content, "我有车，我也想加入这个车友会，请群主通过一下");
        click(j, R.id.commit);
        assertEquals(j.getString(R.string.join_group_ident_info), toast());
        // A join message over the length rule is refused with a toast. The screen stays open and
        // nothing is stored on the server.
        assertFalse(j.isFinishing() || Server.groups.get(g).applies.containsKey(bob));
    }
}
