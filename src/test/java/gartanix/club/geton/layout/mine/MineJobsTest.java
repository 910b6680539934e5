/*
 * Drives the app's "mine" screens through Robolectric as a user would, against the server that the
 * Jobs helpers talk to, and checks both what the screens show and what the Server maps hold
 * afterward. Small static helpers act as the user's hands. They tap views, pick rows of the latest
 * dialog and type text, and they answer the album, crop and edit screens that an activity starts
 * for a result. Each test first sets up accounts and data through Jobs and the request builders,
 * then opens an activity, polls Jobs.waitFor until the network-fed views fill, and asserts. The
 * last group of tests checks the rules that refuse bad input.
 */
package gartanix.club.geton.layout.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import expand.widget.tabhost.FragmentTabHelper;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.group.*;
import gartanix.club.geton.layout.mine.feed.*;
import gartanix.club.geton.layout.mine.home.*;
import gartanix.club.geton.layout.mine.person.*;
import gartanix.club.geton.layout.mine.subedit.*;
import gartanix.club.geton.module.*;
import gartanix.club.geton.module.base.AppRequest;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Shared password and the three login names passed to Jobs.register and Jobs.login; CARL is
     * registered only by the tests that need a third user.
     */
    static final String PW = "secret88", ANN = "8613800000001", BOB = "8613800000002", CARL = "8613800000003";
    /**
     * Ids returned by Jobs.register; they go into the "userId" extras and are the keys of
     * Server.user and the other Server maps.
     */
    String ann, bob;

    @Before
    public void setUp() throws Exception {
        Jobs.start();
        bob = Jobs.register(BOB, PW, "Bob", "1");
        // Ann is registered last, and tests that never call Jobs.login act as her, since their
        // checks read Server.user(ann).
        ann = Jobs.register(ANN, PW, "Ann", "0");
    }

    // ---- the user's hands (each tap is followed by a frame: butterknife's debouncer takes the next tap only then)
    static void click(View v) {
        v.performClick();
        // Idling the main looper runs everything the tap posted, so an assertion right after a
        // click sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
    static void click(Activity a, int id) { click(a.findViewById(id)); }
    static void click(Dialog d, int id) { click(d.findViewById(id)); }
    static void tap(int id) { click(ShadowDialog.getLatestDialog(), id); }
    /** Taps the count footer the app put under its list. */
    static void tapFooter(Activity a, ListView lv) {
        // The footer has no id of its own, so it is reached as the parent of the count text;
        // asking the list for its position counts any header rows.
        View f = (View) a.findViewById(R.id.numb).getParent();
        lv.performItemClick(f, lv.getPositionForView(f), 0);
    }
    /**
     * Clicks row index of the most recent AlertDialog's list; the option menus of the logo,
     * background, left button and identity rows are all answered this way.
     */
    static void pick(int index) { ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index); }
    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static String str(int id) { return RuntimeEnvironment.getApplication().getString(id); }
    static List<String> texts(Activity a) { return Jobs.texts(a.getWindow().getDecorView()); }
    static List<String> dialog() { return Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()); }
    static <T extends View> T view(Activity a, int id) { return a.findViewById(id); }
    /**
     * The screens wrap their lists in a pull-to-refresh view, and the real ListView and its
     * positions sit inside it.
     */
    static ListView list(Activity a, int id) { return (ListView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView(); }
    static GridView grid(Activity a, int id) { return (GridView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView(); }
    /**
     * The picture URL is built from the text length as six hex digits, so "secret feed" (11
     * characters) gets img/00000b.png, which the private-feed test reads back.
     */
    static void post(String text, int type) throws Exception {
        Jobs.run(FeedReq.uploadFeed(text, Jobs.url + "img/" + String.format("%06x", text.length()) + ".png", type, 0, new ArrayList<>(), ""));
    }

    static MainTabActivity mineTab() throws Exception {
        // Stores "mine" in the tab preference before the activity is built, so MainTabActivity
        // comes up on this tab.
        RuntimeEnvironment.getApplication().getSharedPreferences("tab_id", Context.MODE_PRIVATE).edit().putString("key_tab_id", "mine").commit();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The name view fills only after the account details load, so returning earlier would
        // leave the caller asserting against empty views.
        Jobs.waitFor(() -> ((TextView) main.findViewById(R.id.name)).length() > 0);
        return main;
    }
    static UserInfoActivity profile(String id) throws Exception {
        // An empty userId opens the logged-in user's own profile in the tests below; any other id
        // opens that user's profile.
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("userId", id)).setup().get();
        Jobs.waitFor(() -> ((TextView) a.findViewById(R.id.mine_username)).length() > 0);
        return a;
    }
    static void tab(UserInfoActivity p, int index) {
        click(((FragmentTabHelper) p.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(index));
    }
    /** The dynamic tab's grid, once it shows n items. */
    static GridView feeds(UserInfoActivity p, int n) throws Exception {
        tab(p, 0);
        // The grid is looked up again on every poll because it may not exist until the tab's
        // fragment is built.
        Jobs.waitFor(() -> p.findViewById(R.id.mine_dynamic_gridview) != null && ((GridView) view(p, R.id.mine_dynamic_gridview)).getCount() == n);
        return view(p, R.id.mine_dynamic_gridview);
    }
    /** Taps a row of my profile and opens the edit screen it starts. */
    static Activity open(UserInfoActivity p, int row) throws Exception {
        click(p, row);
        // Fails with a NullPointerException if the row started nothing for a result, so only rows
        // that open an edit screen may be passed.
        Intent i = shadowOf(p).getNextStartedActivityForResult().intent;
        // The screen class comes from the intent's component, so one helper serves every edit row.
        @SuppressWarnings("unchecked") Class<Activity> c = (Class<Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }
    /** Works an edit screen of my profile and hands its result back. */
    static void edit(UserInfoActivity p, int row, Consumer<Activity> work) throws Exception {
        Activity e = open(p, row);
        work.accept(e);
        // The result code and intent are read only after the screen finishes, then handed to the
        // profile with the screen's own intent as the request.
        Jobs.waitFor(e::isFinishing);
        shadowOf(p).receiveResult(e.getIntent(), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }
    /**
     * The save button of every edit screen is R.id.operate1.
     */
    static void save(Activity e) { click(e, R.id.operate1); }
    static void pickDate(Activity e, int y, int m, int d) {
        click(e, R.id.change_age);
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so pickDate(e, 1985, 2, 7) yields the birthday
        // 1985-3-7 that myHomeTabEdits reads from the server.
        dlg.updateDate(y, m, d);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the date listener's work run before the caller
        // checks a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** Answers the album pick and the crop the app starts with a small picture. */
    static void album(Activity a) throws Exception {
        // The app must already have started the album pick; it is taken as the first intent
        // started for a result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        // Writes an 8 by 8 JPEG into the app's cache directory, whose file URI is the album's
        // answer.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The app names the crop's target through EXTRA_OUTPUT; copying the photo there means a
        // picture sits at that path when the crop reports RESULT_OK.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    // ---- jobs
    @Test
    public void mineTabShowsMeAndTakesALogoFromTheAlbum() throws Exception {
        // Bob follows Ann before she logs in, so her fans count reads 1 and the other counts read
        // 0.
        Jobs.login(BOB, PW);
        Jobs.run(MineReq.follow(ann));
        Jobs.login(ANN, PW);
        MainTabActivity main = mineTab();
        // Only the first ten texts of the scroll view are compared: the name, the shown id, then
        // four count and label pairs.
        assertEquals(Arrays.asList("Ann", str(R.string.showscid) + ann, "0", "关注", "1", "粉丝", "0", "好友", "0", "车友会"),
                Jobs.texts(main.findViewById(R.id.scroll)).subList(0, 10));
        click(main, R.id.logo);
        // Option 2 of the logo menu is the album, which album then answers.
        pick(2);
        album(main);
        // The logo counts as uploaded once the server's userLogo holds a /file/ path.
        Jobs.waitFor(() -> Server.user(ann).p.get("userLogo").getAsString().contains("/file/"));
    }

    @Test
    public void mineTabWhoseDetailsDidNotLoadStillTakesALogo() throws Exception {
        int closed;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so every request to BaseURL fails until it is restored.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { closed = s.getLocalPort(); }
        AppRequest.BaseURL = "http://127.0.0.1:" + closed + "/"; // no network while the tab opens
        RuntimeEnvironment.getApplication().getSharedPreferences("tab_id", Context.MODE_PRIVATE).edit().putString("key_tab_id", "mine").commit();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Waits for the network-error toast and for the latest dialog to close, so the failed load
        // has ended before the base URL is restored.
        Jobs.waitFor(() -> str(R.string.error_network).equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        AppRequest.BaseURL = Jobs.url;
        // The queue is cleared before the taps, so the assertNull below covers the four rows and
        // the big-picture option together: none of them may start an activity while the details
        // are missing.
        shadowOf(main).clearNextStartedActivities();
        for (int row : new int[]{R.id.query_follows, R.id.query_fans, R.id.query_friends, R.id.query_group}) click(main, row);
        click(main, R.id.logo);
        pick(0); // the big picture
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.logo);
        pick(2);
        album(main);
        // The album upload still reaches the server after the failed load.
        Jobs.waitFor(() -> Server.user(ann).p.get("userLogo").getAsString().contains("/file/") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsOfFollowsFansFriendsGroupsAndAddingFriends() throws Exception {
        // The expected fans list shows Carl, so this first follow is made as Carl right after he
        // registers.
        Jobs.register(CARL, PW, "Carl", "1");
        Jobs.run(MineReq.follow(ann));
        Jobs.login(BOB, PW);
        Jobs.run(MineReq.follow(ann));
        Jobs.login(ANN, PW);
        Jobs.run(MineReq.follow(bob));
        // Ann founds one group, the only entry in Server.groups that the group check reads.
        Jobs.run(GroupReq.registeGroup(Jobs.url + "img/ff0000.png", "Club", "d", "a", new ArrayList<>(), "0", "0", "1"));
        MainTabActivity main = mineTab();
        int[] rows = {R.id.query_follows, R.id.query_fans, R.id.query_friends};
        Class<?>[] screens = {FollwosActivity.class, FansActivity.class, FriendActivity.class};
        String[] shown = {"[关注, 添加好友, Bob, 1个关注]", "[粉丝, 添加好友, Bob, Carl, 2位粉丝]", "[好友, 添加好友, Bob, 1位好友]"};
        for (int k = 0; k < 3; k++) {
            click(main, rows[k]);
            @SuppressWarnings("unchecked") Activity a = Jobs.next(main, (Class<Activity>) screens[k]);
            Jobs.waitFor(() -> texts(a).contains("Bob"));
            List<String> t = texts(a);
            // Texts containing "km" and the text "36" are dropped before comparing; the expected
            // lists hold neither.
            t.removeIf(s -> s.contains("km") || s.equals("36"));
            assertEquals(shown[k], t.toString());
            // Tapping the count footer must start nothing.
            tapFooter(a, list(a, R.id.query_refreshlistview));
            assertNull(shadowOf(a).getNextStartedActivity());
            // Position 1 is Bob's row on each of the three lists.
            list(a, R.id.query_refreshlistview).performItemClick(null, 1, 0);
            assertEquals(bob, Jobs.next(a, UserInfoActivity.class).getIntent().getStringExtra("userId"));
        }
        click(main, R.id.query_group);
        MineGroupActivity g = Jobs.next(main, MineGroupActivity.class);
        Jobs.waitFor(() -> texts(g).contains("Club"));
        assertTrue(texts(g).contains("1个群组"));
        tapFooter(g, list(g, R.id.list));
        list(g, R.id.list).performItemClick(null, 1, 0);
        assertEquals(Server.groups.keySet().iterator().next(), Jobs.next(g, GroupDetailActivity.class).getIntent().getStringExtra("groupId"));
        click(main, R.id.addfriend);
        AddFriendsActivity add = Jobs.next(main, AddFriendsActivity.class);
        // No button is pressed: setting the text alone starts the search, and the waits below see
        // its results.
        type(add, R.id.scId, "Ca");
        Jobs.waitFor(() -> texts(add).contains("Carl"));
        type(add, R.id.scId, "Zed"); // nobody
        // The not-found label must appear and Carl's earlier result must be gone, so each search
        // replaces the list.
        Jobs.waitFor(() -> texts(add).contains("没有找到该用户") && !texts(add).contains("Carl"));
        type(add, R.id.scId, bob);
        Jobs.waitFor(() -> texts(add).contains("Bob") && !texts(add).contains("Carl"));
        list(add, R.id.list).performItemClick(null, 1, 0);
        assertEquals(bob, Jobs.next(add, UserInfoActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void anotherUsersProfileFollowUnfollowSayHiReportBlacklist() throws Exception {
        String carl = Jobs.register(CARL, PW, "Carl", "1");
        Jobs.login(ANN, PW);
        MainTabActivity main = mineTab();
        UserInfoActivity p = profile(bob);
        assertTrue(texts(p).containsAll(Arrays.asList("Bob", "粉丝0", "陌生人", "关注", "聊天")));
        click(p, R.id.follow);
        // The follow button hides once the follow succeeds, and the server then holds Bob among
        // Ann's follows.
        Jobs.waitFor(() -> p.findViewById(R.id.follow).getVisibility() == View.GONE);
        assertTrue(Server.follows.get(ann).contains(bob));
        click(p, R.id.leftbutton);
        // While Bob is followed, option 1 of the left-button menu cancels the follow, and the
        // confirm dialog's positive button carries it out.
        pick(1); // cancel follow
        tap(R.id.positiveButton);
        Jobs.waitFor(() -> p.findViewById(R.id.follow).getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.mine_cancelfollow), toast());
        assertFalse(Server.follows.get(ann).contains(bob));
        click(p, R.id.talk);
        Dialog hi = ShadowDialog.getLatestDialog();
        ((EditText) hi.findViewById(R.id.edit)).setText("Hi Bob");
        click(hi, R.id.send);
        // The greeting dialog closes on success, and a toast confirms it.
        Jobs.waitFor(() -> !hi.isShowing());
        assertEquals(str(R.string.send_hi), toast());
        click(p, R.id.leftbutton);
        // With Bob no longer followed, option 1 of the same menu is the report entry; once it is
        // confirmed the profile finishes.
        pick(1); // report harassment
        tap(R.id.positiveButton);
        Jobs.waitFor(p::isFinishing);
        assertEquals(Arrays.asList(bob, "1"), Arrays.asList(Server.reports.get(0).get("reportObjectId").getAsString(),
                Server.reports.get(0).get("reportContentType").getAsString()));
        UserInfoActivity c = profile(carl);
        click(c, R.id.leftbutton);
        // Option 0 blacklists Carl after a confirm, and his profile closes.
        pick(0); // blacklist
        tap(R.id.positiveButton);
        Jobs.waitFor(c::isFinishing);
        assertEquals("Carl" + str(R.string.black_toast), toast());
        // Ann's blacklist holds Bob ahead of Carl, so the report also put Bob on it.
        assertEquals(Arrays.asList(bob, carl), new ArrayList<>(Server.blacks.get(ann)));
        assertEquals("Ann", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void myHomeTabEdits() throws Exception {
        Jobs.login(BOB, PW);
        Jobs.run(MineReq.follow(ann));
        Jobs.login(ANN, PW);
        UserInfoActivity p = profile("");
        // After her own profile opens, AppRequest.sAccount counts Bob's follow among her fans.
        assertEquals(1, AppRequest.sAccount.fans);
        edit(p, R.id.mine_geton_numb_linear, e -> {
            // "9lives" is refused with the id-format toast while the screen stays open for the
            // second try, which is accepted.
            type(e, R.id.changescid_edit, "9lives");
            save(e);
            assertEquals(str(R.string.scIdError), toast());
            type(e, R.id.changescid_edit, "annOnTheRoad2015");
            save(e);
        });
        edit(p, R.id.mine_nickname_linear, e -> { type(e, R.id.change_nickname, "Annie"); save(e); });
        edit(p, R.id.mine_age_linear, e -> { pickDate(e, 1985, 2, 7); save(e); });
        edit(p, R.id.mine_userSignStatus_linear, e -> { type(e, R.id.set_sign_status, "On the road"); save(e); });
        // The industry screen has no save button: tapping row 2 picks the value and closes the
        // screen.
        edit(p, R.id.mine_industry_linaer, e -> ((ListView) e.findViewById(R.id.list)).performItemClick(null, 2, 2));
        edit(p, R.id.mine_zone_linear, e -> {
            ListView l = e.findViewById(R.id.list);
            // Jobs.waitFor throws InterruptedException, which a Consumer may not throw, so it is
            // wrapped.
            try { Jobs.waitFor(() -> l.getCount() > 0); } catch (InterruptedException x) { throw new RuntimeException(x); }
            l.performItemClick(null, 1, 1);
            // Two taps on the same list make the zone choice, row 1 then row 0, ending as the
            // province and city shown below and stored on the server.
            l.performItemClick(null, 0, 0);
        });
        edit(p, R.id.mine_hobby_linear, e -> { type(e, R.id.set_hobby, "Racing"); save(e); });
        Jobs.waitFor(() -> texts(p).contains("Racing"));
        String[] shown = {"Annie", "annOnTheRoad2015", "41", "双鱼座", "On the road", "汽车", "广东-广州", "Racing"};
        assertTrue(texts(p).containsAll(Arrays.asList(shown)));
        // The server profile must hold exactly these fields in this order; the blank userLogo is
        // the registered value and no edit here touches it.
        assertEquals("{\"nickName\":\"Annie\",\"birthday\":\"1985-3-7\",\"userLogo\":\"\",\"userSignStatus\":\"On the road\",\"industry\":\"汽车\","
                + "\"cityName\":\"广州\",\"provinceName\":\"广东\",\"hobby\":\"Racing\"}", Server.user(ann).p.toString());
        assertEquals("annOnTheRoad2015", Server.user(ann).scId);
        shadowOf(p).clearNextStartedActivities();
        // The shown id may be changed only once, so after the change the row starts nothing.
        click(p, R.id.mine_geton_numb_linear); // the id changes once only
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void headerBackgroundFromTheDefaultsAndFromAPhoto() throws Exception {
        UserInfoActivity p = profile("");
        click(p, R.id.mine_bg);
        // Option 0 opens the default backgrounds screen for a result.
        pick(0);
        Intent i = shadowOf(p).getNextStartedActivityForResult().intent;
        DefaultHomeBgActivity d = Robolectric.buildActivity(DefaultHomeBgActivity.class, i).setup().get();
        Jobs.waitFor(() -> grid(d, R.id.grid).getCount() > 2);
        grid(d, R.id.grid).performItemClick(null, 1, 1);
        // The chooser's result goes back to the profile, which then stores the chosen default on
        // the server.
        shadowOf(p).receiveResult(i, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        Jobs.waitFor(() -> Server.user(ann).p.has("homeBgImg"));
        // The stored background is the URL of adapter item 1, the one tapped.
        assertEquals(d.mAdapter.getData(1).url, Server.user(ann).p.get("homeBgImg").getAsString());
        click(p, R.id.mine_bg);
        pick(2);
        album(p);
        Jobs.waitFor(() -> Server.user(ann).p.get("homeBgImg").getAsString().contains("/file/"));
    }

    @Test
    public void dynamicTabPrivateFirstPagesThroughFeedsAndPrivateOnlyWhereAllowed() throws Exception {
        // Three open feeds (type 0) and one private feed (type 1), all posted as Ann.
        for (String f : new String[]{"open 1", "open 22", "open 333"}) post(f, 0);
        post("secret feed", 1);
        UserInfoActivity p = profile("");
        GridView g = feeds(p, 4);
        assertEquals(1, ((MineReq.UserNewFeedsItem) g.getAdapter().getItem(0)).feedType);
        g.performItemClick(null, 2, 2);
        ShowUserFeedActivity show = Jobs.next(p, ShowUserFeedActivity.class);
        Jobs.waitFor(() -> texts(show).contains("open 22"));
        // The viewer pages only the open feeds, newest first: grid item 2 is "open 22", the second
        // of three, hence "2/3".
        assertEquals("2/3", texts(show).get(0));
        g.performItemClick(null, 0, 0);
        MineSecretFeedActivity sec = Jobs.next(p, MineSecretFeedActivity.class);
        Jobs.waitFor(() -> grid(sec, R.id.gridview).getCount() == 1);
        assertEquals(Jobs.url + "img/00000b.png", ((MineReq.UserNewFeedsItem) grid(sec, R.id.gridview).getAdapter().getItem(0)).feedPhoto);
        Jobs.login(BOB, PW);
        UserInfoActivity q = profile(ann);
        // Bob sees all four items on Ann's grid, but tapping her private feed at position 0 starts
        // nothing.
        feeds(q, 4).performItemClick(null, 0, 0);
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void aFeedDeletedFromItsPageLeavesWhatTheDynamicTabOpens() throws Exception {
        for (String f : new String[]{"open 1", "open 22", "open 333"}) post(f, 0);
        post("secret feed", 1);
        UserInfoActivity p = profile("");
        GridView g = feeds(p, 4);
        g.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult shown = shadowOf(p).getNextStartedActivityForResult();
        // The "feed" extra lists the ids of the open feeds that the viewer pages through.
        String deleted = shown.intent.getStringArrayListExtra("feed").get(1); // "open 22", deleted on its page
        Jobs.run(FeedReq.deleteFeed(deleted));
        // Result code 3 with the feedId removes that feed from the grid at once, leaving 3 items
        // with no reload waited for.
        shadowOf(p).receiveResult(shown.intent, 3, new Intent().putExtra("feedId", deleted));
        assertEquals(3, g.getCount());
        shadowOf(p).clearNextStartedActivities();
        // Position 2 now holds "open 1", the second of the two open feeds left, hence "2/2".
        g.performItemClick(null, 2, 2);
        ShowUserFeedActivity show = Jobs.next(p, ShowUserFeedActivity.class);
        Jobs.waitFor(() -> texts(show).contains("open 1"));
        assertEquals("2/2", texts(show).get(0));
    }

    @Test
    public void carTabListsTheUsersCars() throws Exception {
        Jobs.login(BOB, PW);
        for (String b : new String[]{"1", "4"}) {
            CarReq.CarDetailResp c = new CarReq.CarDetailResp();
            c.brandId = b;
            c.carTypeId = b + "00";
            Jobs.run(CarReq.newCar(bob, c, Arrays.asList(Jobs.url + "img/0000aa.png"), new ArrayList<>()));
        }
        Jobs.login(ANN, PW);
        UserInfoActivity p = profile(bob);
        tab(p, 2);
        // The car tab shows a brand name for each of Bob's two cars.
        Jobs.waitFor(() -> texts(p).contains("保时捷"));
        assertTrue(texts(p).contains("奥迪"));
        ((ListView) view(p, R.id.mine_car_usercarlist)).performItemClick(null, 1, 1);
        // Car row 1 starts a screen whose carId is the second car on the server; only the intent
        // is checked.
        assertEquals(new ArrayList<>(Server.cars.keySet()).get(1), shadowOf(p).getNextStartedActivity().getStringExtra("carId"));
    }

    @Test
    public void collectionShowsLikedFeedsAndUnlikingRemovesOne() throws Exception {
        Jobs.login(BOB, PW);
        post("bob 1", 0);
        post("bob 22", 0);
        Jobs.login(ANN, PW);
        // Ann likes every feed on the server, here Bob's two.
        for (String f : Server.feeds.keySet()) Jobs.run(FeedReq.feedLike(f, "1"));
        MainTabActivity main = mineTab();
        click(main, R.id.collection);
        MineCollectionActivity c = Jobs.next(main, MineCollectionActivity.class);
        Jobs.waitFor(() -> grid(c, R.id.gridview).getCount() == 2);
        grid(c, R.id.gridview).performItemClick(null, 0, 0);
        Activity d = Jobs.next(c, FeedDetailActivity.class);
        Jobs.waitFor(() -> texts(d).contains("bob 22"));
        // Tapping like on the already-liked feed unlikes it, and the collection screen behind
        // drops the feed without being reopened.
        click(d, R.id.like);
        Jobs.waitFor(() -> grid(c, R.id.gridview).getCount() == 1);
        assertEquals("bob 1", Server.feeds.get(((MineReq.UserNewFeedsItem) grid(c, R.id.gridview).getAdapter().getItem(0)).feedId).content);
    }

    /** The person in front of the front camera: the face check finds a face. */
    @Implements(FaceDetector.class)
    public static class FaceInFront {
        /**
         * Returns 1 for every bitmap, so any face check on a camera frame finds one face.
         */
        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) { return 1; }
    }
    /** Two fingers (at x0 and x1) on the view, the first lifts, the other drags dx: answers how far the picture moved. */
    static float liftOneAndDrag(View v, float x0, float x1, float dx) throws Exception {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pp[1].id = 1;
        pc[0].x = x0;
        pc[1].x = x1;
        pc[0].y = pc[1].y = 50;
        // First finger down (one pointer), second finger down at pointer index 1 (two pointers),
        // then pointer index 0 up, since ACTION_POINTER_UP carries no index bits; finger 1 stays
        // on the view.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2},
                {MotionEvent.ACTION_POINTER_UP, 2}};
        for (int[] s : steps) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, s[0], s[1], pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        float[] m = new float[9];
        ((android.graphics.Matrix) field(v, "matrix")).getValues(m);
        float before = m[android.graphics.Matrix.MTRANS_X];
        pc[1].x += dx;
        // The move carries only the finger still down, shifted by dx; the Weibo test expects a dx
        // of 10 to move the translation by 10.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{pp[1]},
                new MotionEvent.PointerCoords[]{pc[1]}, 0, 0, 1, 1, 0, 0, 0, 0));
        ((android.graphics.Matrix) field(v, "matrix")).getValues(m);
        return m[android.graphics.Matrix.MTRANS_X] - before;
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    @Config(shadows = FaceInFront.class)
    public void photoIdentificationPhotoThenVideoIsPending() throws Exception {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // CameraInfo facing 0 is the back camera and 1 the front, so ids 0 and 1 get one of
            // each.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(5, 4, 2, 30, 3000000, 2, 640, 480, 0, 96000, 2, 44100));
        UserInfoActivity p = profile("");
        click(p, R.id.mine_logo_userlogo);
        AuthPhotoActivity auth = Jobs.next(p, AuthPhotoActivity.class);
        click(auth, R.id.upImg);
        pick(1);
        album(auth);
        // The video step is started for a result only after the photo is handled, so the test
        // waits for it.
        Jobs.waitFor(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        Intent vi = shadowOf(auth).getNextStartedActivityForResult().intent;
        AuthVideoActivity v = Robolectric.buildActivity(AuthVideoActivity.class, vi).setup().get();
        // No real surface is ever created, so each callback of the fake holder is told one was,
        // which lets the screen start its preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view(v, R.id.recordingvideo)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        // 200*200*3/2 bytes is the YUV 4:2:0 size of one 200 by 200 frame.
        shadowOf((Camera) field(v, "camera")).invokePreviewCallback(new byte[200 * 200 * 3 / 2]);
        Files.write(new File((String) field(v, "file")).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}); // what the recorder wrote
        // Advancing the main looper seven seconds runs the recording's delayed steps; the upload
        // dialog is then the latest one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        tap(R.id.positiveButton); // upload
        // The upload sets photoStatus to 1 and stores the photo URL handed to the video screen.
        Jobs.waitFor(() -> Server.user(ann).photoStatus == 1);
        assertEquals(vi.getStringExtra("photourl"), Server.user(ann).identPhoto);
        tap(R.id.positiveButton); // wait for the check
        assertTrue(v.isFinishing());
        // The video screen's result code goes back to the photo screen, which then finishes too.
        shadowOf(auth).receiveResult(vi, shadowOf(v).getResultCode(), null);
        assertTrue(auth.isFinishing());
        click(p, R.id.mine_logo_userlogo);
        // After that, tapping the logo only gives a toast about the pending check.
        assertEquals(str(R.string.photo_toindentsatus), toast());
    }

    @Test
    public void weiboIdentificationDoesNotGoThroughAndTheStarPage() throws Exception {
        Server.user(ann).starLevel = 3;
        UserInfoActivity p = profile("");
        // A star level of 3, set on the server before the profile loads, draws three star views.
        assertEquals(3, ((ViewGroup) view(p, R.id.mine_star_star)).getChildCount());
        click(p, R.id.mine_star_userstar);
        assertTrue(texts(Jobs.next(p, KnowStarActivity.class)).contains("了解星级"));
        click(p, R.id.mine_weibo_ident);
        assertEquals(str(R.string.install_weibo_first), toast());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        click(p, R.id.mine_weibo_ident);
        Activity w = Jobs.next(p, WeiboIdentActivity.class);
        // With the package installed the ident screen opens, fails, and finishes with a toast;
        // nothing is stored.
        Jobs.waitFor(w::isFinishing);
        assertEquals(str(R.string.weibo_ident_failed), toast());
        assertFalse(Server.user(ann).p.has("sinaVerified"));
        Server.user(ann).p.addProperty("sinaVerified", "1"); // verified before, as the back office holds it
        Server.user(ann).p.addProperty("sinaScreenName", "ann_w");
        Server.user(ann).p.addProperty("sinaAvatarHd", Jobs.url + "img/123456.png");
        // A fresh profile is opened so that the new server fields are loaded.
        UserInfoActivity q = profile("");
        click(q, R.id.mine_weibo_ident);
        pick(1); // the Weibo details
        ImageDetailActivity img = Jobs.next(q, ImageDetailActivity.class);
        assertEquals(Jobs.url + "img/123456.png", img.getIntent().getStringExtra("img"));
        assertTrue(texts(img).contains(str(R.string.sina_weibo_ident) + "ann_w"));
        assertEquals(10, liftOneAndDrag(view(img, R.id.img_details), 100, 300, 10), 0.01); // the finger left drags the picture
        click(q, R.id.mine_weibo_ident);
        pick(0); // change it
        Jobs.next(q, WeiboIdentActivity.class);
    }

    // ---- rules the jobs rest on
    @Test
    public void editRulesRefuseBadInput() throws Exception {
        Jobs.login(BOB, PW);
        // Bob takes "bobby2015" first, so Ann's try meets an id already in use.
        Jobs.run(MineReq.changScId(bob, "bobby2015"));
        Jobs.login(ANN, PW);
        UserInfoActivity p = profile("");
        Activity e = open(p, R.id.mine_geton_numb_linear);
        type(e, R.id.changescid_edit, "bobby2015");
        save(e);
        // That check needs the server, so the toast is waited for.
        Jobs.waitFor(() -> "该ID已被使用".equals(toast()));
        e = open(p, R.id.mine_nickname_linear);
        type(e, R.id.change_nickname, "Anne-Marie Smith");
        save(e);
        // The 16-character nickname is refused at once, with no server round trip waited for.
        assertEquals("昵称不能超过14位", toast());
        e = open(p, R.id.mine_age_linear);
        save(e);
        assertEquals(str(R.string.birthday_null), toast());
        // A birthday five years back is refused as soon as it is picked, before any save.
        pickDate(e, Calendar.getInstance().get(Calendar.YEAR) - 5, 0, 1);
        assertEquals(str(R.string.ageLittle), toast());
        e = open(p, R.id.mine_hobby_linear);
        // 101 NUL characters replaced by 'x' make a 101-character hobby, which is refused with the
        // length toast.
        type(e, R.id.set_hobby, new String(new char[101]).replace('\0', 'x'));
        save(e);
        assertEquals(str(R.string.hobbylength), toast());
        Jobs.waitFor(() -> true);
        // None of the refused edits reached the server: the profile keeps its registered fields,
        // and the shown id is still Ann's user id.
        assertEquals("{\"nickName\":\"Ann\",\"birthday\":\"1990-05-20\",\"userLogo\":\"\"}", Server.user(ann).p.toString());
        assertEquals(ann, Server.user(ann).scId);
    }

    @Test
    public void blacklistedSayHiAndGroupBuildingRules() throws Exception {
        Jobs.register(CARL, PW, "Carl", "1");
        Jobs.login(ANN, PW);
        Jobs.run(MineReq.addBlacjList(bob));
        Jobs.login(BOB, PW);
        UserInfoActivity p = profile(ann);
        click(p, R.id.follow);
        // Following someone who blacklisted him shows the blacklist dialog, whose positive button
        // closes it.
        assertTrue(dialog().contains(str(R.string.black_title)));
        tap(R.id.positiveButton);
        click(p, R.id.talk);
        assertTrue(dialog().contains(str(R.string.black_title)));
        // Neither the follow nor the greeting goes through.
        assertFalse(Server.follows.get(bob).contains(ann));
        Jobs.login(CARL, PW);
        UserInfoActivity c = profile(ann);
        click(c, R.id.talk);
        Dialog hi = ShadowDialog.getLatestDialog();
        click(hi, R.id.send);
        Jobs.waitFor(() -> "招呼内容不能为空".equals(toast()));
        // Sending an empty greeting is refused with a toast, and the dialog stays open.
        assertTrue(hi.isShowing());
        Jobs.login(ANN, PW);
        MineGroupActivity g = Robolectric.buildActivity(MineGroupActivity.class).setup().get();
        click(g, R.id.operate1);
        // At her registered star level, the create button shows the dialog with
        // R.string.authcar_woman and starts nothing.
        assertTrue(dialog().contains(str(R.string.authcar_woman)));
        assertNull(shadowOf(g).getNextStartedActivity());
        Server.user(ann).starLevel = 3;
        // After the server's star level is raised, Ann's details are fetched again, and the same
        // tap then opens AddGroupActivity.
        Jobs.run(MineReq.getDetails(ann, ann, null));
        click(g, R.id.operate1);
        assertEquals(AddGroupActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }
}
