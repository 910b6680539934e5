/*
 * Robolectric tests that drive the nearby tab and the screens it opens against an in-process
 * server, reached through Jobs and Server. setUp starts Jobs and resets the static location and
 * page-size fields, because they outlive each test. town() seeds users, groups and cars on the
 * server, and open() then builds MainTabActivity and feeds it a location fix. The touch, pull,
 * tap, click and menu helpers act on views, until() advances the main looper until an adapter
 * fills, and started() checks which screen was launched. Whenever a test changes a user on the
 * server, it logs in again before the screen acts on that change.
 */
package gartanix.club.geton.layout.nearby;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.layout.group.AddGroupActivity;
import gartanix.club.geton.layout.group.GroupDetailActivity;
import gartanix.club.geton.layout.message.MsgFragment;
import gartanix.club.geton.layout.mine.MineMenuFragment;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.layout.search.CarActivity;
import gartanix.club.geton.layout.search.CarTagResultActivity;
import gartanix.club.geton.layout.search.SearchFragment;
import gartanix.club.geton.layout.search.TagSearchActivity;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.NearByReq;
import gartanix.club.geton.module.SearchFilter;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.UploadReq;
import gartanix.club.geton.module.base.AppRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {
    /**
     * Every account in these tests is registered with PW, so Jobs.login only needs the phone to
     * switch between users.
     */
    static final String ME = "8613800000001", PW = "secret88";
    /**
     * Ids of Lin and Mid, set by town(); tests compare them with the userId extra of launched
     * profile screens.
     */
    String lin, mid;
    MainTabActivity main;
    NearbyFragment nearby;

    @Before
    public void setUp() throws Exception {
        // Location and page size are static, so values a test changes would otherwise leak into
        // the next one; one test sets a page size of 2.
        Jobs.start();
        LocationDevice.mLongitude = LocationDevice.mLatitude = 0;
        LocationDevice.mIsLocationEnabled = false;
        NearByReq.PAGE_SIZE = 20;
    }

    /** Registers a user standing at (lon, 39.98), telling the server through the app's own upMyLocate. */
    static String user(String phone, String nick, String gender, double lon) throws Exception {
        // Registering leaves the new user as the current account, so a group or car call right
        // after user() belongs to that user, because car() reads AppRequest.sAccount.userId.
        String id = Jobs.register(phone, PW, nick, gender);
        LocationDevice.mLongitude = lon;
        LocationDevice.mLatitude = 39.98;
        Jobs.run(UploadReq.uploadMyLocate());
        return id;
    }

    /**
     * Builds a tag item from its name and type; group() and car() wrap it in a one-element list.
     */
    static TagReq.TagItem tag(String name, String type) {
        TagReq.TagItem t = new TagReq.TagItem();
        t.tagName = name;
        t.type = type;
        return t;
    }

    static void group(String name, String tag, String type) throws Exception {
        // The group's description is its name plus a suffix, which the nearby group grid shows,
        // for example "林的越野群的群".
        Jobs.run(GroupReq.registeGroup(Jobs.url + "img/336699.png", name, name + "的群", "", asList(tag(tag, type)), "0", "0", "1"));
    }

    /** A car of the logged-in user, of a car type from the server's brand data, with a tag and some photos. */
    static void car(String typeId, String tag, int photos) throws Exception {
        CarReq.CarDetailResp c = new CarReq.CarDetailResp();
        // The brand id is the first character of the type id, so "100" gives "1" and "200" gives
        // "2".
        c.brandId = typeId.substring(0, 1);
        c.carTypeId = typeId;
        List<String> urls = new ArrayList<>();
        // With photos = 4 the URLs run from img/000000.png to img/000003.png.
        for (int i = 0; i < photos; i++) urls.add(Jobs.url + "img/00000" + i + ".png");
        Jobs.run(CarReq.newCar(AppRequest.sAccount.userId, c, urls, asList(tag(tag, "1"))));
    }

    /** Lin (a photo-verified woman) 0.85 km east of me, Mid 4.26 km, Far 8.52 km, each with a group, Lin and Mid with a car; then I (a man). */
    void town() throws Exception {
        mid = user("8613800000003", "Mid", "1", 116.35);
        group("中间摄影", "摄影", "2");
        car("200", "改装", 1);
        lin = user("8613800000002", "Lin", "0", 116.31);
        // Verification is set directly on the server record, so no app flow is needed for it.
        Server.user(lin).photoIdentStatus = 1;
        group("林的越野群", "越野", "1");
        car("100", "越野", 4);
        user("8613800000004", "Far", "1", 116.40);
        group("远方音乐", "音乐", "3");
        Jobs.register(ME, PW, "Me", "1");
    }

    /** Starts the main screen and gives the device its first location fix where I stand. */
    void open() throws Exception {
        // The static fields are zeroed before the activity starts, so the only position the app
        // gets is the simulated fix below at 116.30, 39.98.
        LocationDevice.mLongitude = LocationDevice.mLatitude = 0;
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        nearby = (NearbyFragment) main.tabHelper.findFragmentByTag("nearby");
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLongitude(116.30);
        l.setLatitude(39.98);
        l.setTime(System.currentTimeMillis());
        // The simulated update goes through the shadow LocationManager, so the app receives it the
        // same way it would receive a real fix.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Like Jobs.waitFor, with the clock moving (PullToRefresh animates). */
    static void until(BooleanSupplier done) throws Exception {
        // Up to 300 rounds of 100 ms looper time give 30 s of simulated clock, and there is a 20
        // ms wall-clock pause between checks. The test fails with "timed out" if the condition
        // never holds.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void touch(View root, int action, float x, float y) {
        // Down and event times are both the current uptime and the meta state is 0. The event is
        // recycled once it has been dispatched, and the 50 ms idle lets the view handle it before
        // the next event.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger pulling the list down from its top. */
    static void pull(View list) {
        // The finger goes down 5 px below the list's top-left plus 50, moves in ten 40 px steps,
        // and lifts 400 px lower, a long enough drag to start a refresh.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View root = list.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 5);
        for (int dy = 40; dy <= 400; dy += 40) touch(root, MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + 5 + dy);
        touch(root, MotionEvent.ACTION_UP, at[0] + 50, at[1] + 405);
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string,
        // or null if none does.
        View found = v instanceof TextView && ((TextView) v).getText().toString().equals(text) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = find(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    /** A finger tapping the middle of a view. */
    static void tap(View v) {
        // Unlike click(), the down and up events go through the root's touch dispatch at the
        // view's centre, so whichever view lies under that point receives them.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(v.getRootView(), MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        touch(v.getRootView(), MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A tap (butterknife's listeners take one click per looper turn). */
    static void click(View v) {
        // The idle after performClick runs any work the click posted before the test asserts or
        // clicks again.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(int item) {
        // Clicks an item, by index, in the most recently shown dialog; in these tests index 0 of
        // the operate menu searches or filters and index 1 creates a group.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity from, Class<?> cls) {
        // Takes the next queued launch from the activity's shadow, checks its target class and
        // returns the intent so the caller can read its extras.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The rows of a screen's pull-to-refresh list. */
    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
    }

    UserFragment users() {
        return (UserFragment) nearby.tabPager.findFragmentByTag("user");
    }

    @Test
    public void mainTabsSwitchAndTheLastTabComesBackOnTheNextStart() throws Exception {
        Jobs.register(ME, PW, "Me", "1");
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals("nearby", main.tabHelper.getCurrentTabTag());
        Class<?>[] frags = {NearbyFragment.class, SearchFragment.class, MsgFragment.class, MineMenuFragment.class};
        for (int i : new int[]{1, 2, 3}) {
            main.tabHelper.getTabWidget().getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(frags[i], main.tabHelper.getCurrentTabFragment().getClass());
        }
        // A fresh start opens the last tab chosen, "mine"; switching back to tab 0 makes the next
        // start open "nearby".
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals("mine", main.tabHelper.getCurrentTabTag());
        main.tabHelper.getTabWidget().getChildAt(0).performClick();
        assertEquals("nearby", Robolectric.buildActivity(MainTabActivity.class).setup().get().tabHelper.getCurrentTabTag());
    }

    @Test
    public void nearbyUsersNearestFirstWithPullToRefreshLoadMoreAndProfile() throws Exception {
        town();
        // With pages of two, the first load holds Lin and Mid, and reaching the end loads Far as
        // the third row.
        NearByReq.PAGE_SIZE = 2;
        open();
        UserFragment uf = users();
        ListView lv = uf.list.getRefreshableView();
        until(() -> uf.mAdapter.getCount() == 2);
        // The first two texts of the list are skipped; each row then gives a name, a number and a
        // distance.
        assertEquals(asList("Lin", "36", "0.85 km", "Mid", "36", "4.26 km"), Jobs.texts(lv).subList(2, 8));
        assertTrue(lv.findViewById(R.id.distance).getLeft() > lv.findViewById(R.id.age_bg).getRight()); // age and distance apart
        // A direct call to the scroll listener with an idle state is how this test reaches the end
        // of the list.
        uf.list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);   // scrolled to the end
        until(() -> uf.mAdapter.getCount() == 3);
        assertEquals(asList("Far", "36", "8.52 km"), Jobs.texts(lv).subList(8, 11));

        // New stands 0.002° east of me, 0.17 km away. user() moved the static location and
        // switched the account, so both are set back before pulling.
        user("8613800000005", "New", "0", 116.302);
        Jobs.login(ME, PW);
        LocationDevice.mLongitude = 116.30;
        pull(uf.list);
        // The refresh resets paging, so only the first page of two remains, with New now nearest.
        until(() -> uf.mAdapter.getCount() == 2 && uf.mAdapter.getData(0).nickName.equals("New"));
        assertEquals(asList("New", "36", "0.17 km", "Lin"), Jobs.texts(lv).subList(2, 6));

        // Position 3 must open Lin's profile.
        lv.performItemClick(lv.getChildAt(3), 3, 3);
        assertEquals(lin, started(main, UserInfoActivity.class).getStringExtra("userId"));
    }

    @Test
    public void filterKeepsToWomenAndRefusesTheCarFilterToAnUnverifiedMan() throws Exception {
        town();
        open();
        UserFragment uf = users();
        until(() -> uf.mAdapter.getCount() == 3);
        // The operate menu's first item opens the filter screen for a result; the test then builds
        // that screen from the recorded intent.
        click(nearby.getView().findViewById(R.id.operate_container));
        menu(0);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        CustomFilterActivity f = Robolectric.buildActivity(CustomFilterActivity.class, asked.intent).setup().get();
        click(f.car);
        assertEquals(f.getString(R.string.need_to_ident_car), ShadowToast.getTextOfLatestToast());
        assertFalse(f.car.isSelected());
        // The second gender child must give the female filter type checked below.
        click(f.gender.getChildAt(1));
        click(f.ensure);
        assertTrue(f.isFinishing());
        assertEquals(SearchFilter.FilterType.female, f.mFilter.getFilterType());
        // Returning the filter's result code to the main screen reloads the list, which must keep
        // only Lin.
        shadowOf(main).receiveResult(asked.intent, shadowOf(f).getResultCode(), null);
        until(() -> uf.mAdapter.getCount() == 1);
        assertEquals("Lin", uf.mAdapter.getData(0).nickName);
    }

    @Test
    public void recommendedUsersFromTheListHeader() throws Exception {
        town();
        open();
        UserFragment uf = users();
        until(() -> uf.mAdapter.getCount() == 3);
        // The header's "all" view opens the recommendation screen, whose rows write distance in a
        // different format, for example "距离你0.85km".
        click(uf.list.getRefreshableView().findViewById(R.id.all));
        RecommendUserActivity r = Jobs.next(main, RecommendUserActivity.class);
        until(() -> r.mAdapter.getCount() == 3);
        assertEquals(asList("Lin", "36", "距离你0.85km", "Mid", "36", "距离你4.26km"), Jobs.texts(list(r)).subList(0, 6));
        // The icon in child 2 must open Mid's profile.
        click(list(r).getChildAt(2).findViewById(R.id.icon));
        assertEquals(mid, started(r, UserInfoActivity.class).getStringExtra("userId"));
    }

    @Test
    public void nearbyGroupsGridOpensTheGroup() throws Exception {
        town();
        open();
        // Switching to the group tab loads groups nearest first; each cell shows name, a count, a
        // unit, the distance and the description.
        click(nearby.getView().findViewById(R.id.group));
        GroupFragment gf = (GroupFragment) nearby.tabPager.findFragmentByTag("group");
        until(() -> gf.mAdapter.getCount() == 3);
        assertEquals(asList("林的越野群", "1", "人", "0.85 km", "林的越野群的群", "中间摄影"), Jobs.texts(gf.list.getRefreshableView()).subList(0, 6));
        // Position 1 must open Mid's group; the distance extra is passed without its unit, as
        // "4.26".
        gf.list.getRefreshableView().performItemClick(null, 1, 1);
        Intent detail = started(main, GroupDetailActivity.class);
        assertEquals(Server.groups.values().stream().filter(g -> g.owner.equals(mid)).findFirst().get().id, detail.getStringExtra("groupId"));
        assertEquals("4.26", detail.getStringExtra("distance"));
    }

    @Test
    public void groupSearchByHotTagOrKeyword() throws Exception {
        town();
        open();
        click(nearby.getView().findViewById(R.id.group));
        click(nearby.getView().findViewById(R.id.operate_container));
        menu(0);
        GroupSearchActivity s = Jobs.next(main, GroupSearchActivity.class);
        // An empty search only shows a toast and launches nothing.
        click(s.findViewById(R.id.search));
        assertEquals(s.getString(R.string.input_keywords_or_grouptag_or_groupnumber), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        // Hot tags are split by type: "摄影" (type 2) shows in mActTag, "越野" (type 1) in mCarTag and
        // "音乐" (type 3) in mInteTag, matching the types used in town().
        until(() -> Jobs.texts(s.mActTag).contains("摄影"));
        assertTrue(Jobs.texts(s.mCarTag).contains("越野"));
        assertTrue(Jobs.texts(s.mInteTag).contains("音乐"));
        // Tapping a tag copies it into the search box, and searching then finds the one group with
        // that tag.
        tap(find(s.mActTag, "摄影"));
        assertEquals("摄影", s.groupNumber.getText().toString());
        click(s.findViewById(R.id.search));
        GroupSearchResultActivity r = Jobs.next(s, GroupSearchResultActivity.class);
        until(() -> r.mAdapter.getCount() == 1);
        assertEquals("中间摄影", Jobs.texts(list(r)).get(0));
        list(r).performItemClick(null, 1, 1);
        assertEquals(r.mAdapter.getData(0).groupId, started(r, GroupDetailActivity.class).getStringExtra("groupId"));
    }

    @Test
    public void createGroupIsRefusedBelowTheLevelAndOpensAboveIt() throws Exception {
        town();
        open();
        click(nearby.getView().findViewById(R.id.group));
        click(nearby.getView().findViewById(R.id.operate_container));
        // At my starting level, creating a group is refused with the car toast and no screen
        // opens.
        menu(1);
        assertEquals(main.getString(R.string.no_permission_add_group_car), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Raising the star level on the server counts only after logging in again.
        Server.user(ME).starLevel = 3;
        Jobs.login(ME, PW);
        click(nearby.getView().findViewById(R.id.operate_container));
        menu(1);
        started(main, AddGroupActivity.class);
    }

    @Test
    public void carsListedAndFoundByTag() throws Exception {
        town();
        open();
        click(nearby.getView().findViewById(R.id.search));
        CarActivity cars = Jobs.next(main, CarActivity.class);
        // The list count is 4 here; Lin's row texts are the only ones read, and position 2 must
        // open Mid's car.
        until(() -> list(cars).getCount() == 4);
        assertEquals(asList("Lin的爱车", "A4L"), Jobs.texts(list(cars)));
        list(cars).performItemClick(null, 2, 2);
        Server.Car midCar = Server.cars.values().stream().filter(c -> c.user.equals(mid)).findFirst().get();
        assertEquals(midCar.id, started(cars, CarDetailActivity.class).getStringExtra("carId"));
        // The approval is made on the server record before the tag search, so the result row for
        // Mid's car must show its badge.
        midCar.identStatus = 2; // Mid's car passed
        click(cars.findViewById(R.id.operate));
        TagSearchActivity tags = Jobs.next(cars, TagSearchActivity.class);
        ListView found = (ListView) tags.findViewById(R.id.result);
        until(() -> found.getCount() > 0);
        click(tags.findViewById(R.id.btn_search));
        ((EditText) tags.findViewById(R.id.et_search)).setText("改");
        until(() -> Jobs.texts(found).equals(asList("改装")));
        found.performItemClick(found.getChildAt(0), 0, 0);
        CarTagResultActivity r = Jobs.next(tags, CarTagResultActivity.class);
        until(() -> list(r).getCount() == 3);
        assertTrue(Jobs.texts(list(r)).containsAll(asList("Mid的爱车", "3系")));
        assertEquals(View.VISIBLE, list(r).findViewById(R.id.car_ident).getVisibility()); // its badge: passed
    }

    @Test
    public void aRefreshedCarRowShowsOnlyItsOwnPhotos() throws Exception {
        town();
        open();
        click(nearby.getView().findViewById(R.id.search));
        CarActivity cars = Jobs.next(main, CarActivity.class);
        // The rows have three photo places.
        until(() -> Jobs.texts(list(cars)).contains("Lin的爱车")); // her four photos fill the row's three places
        // After town() the current account is mine, so this car with one photo belongs to me.
        car("100", "越野", 1);
        pull(cars.findViewById(R.id.list));
        until(() -> Jobs.texts(list(cars)).contains("Me的爱车"));
        // The first photo row found must show one picture and leave its other two places empty.
        ViewGroup photos = (ViewGroup) list(cars).findViewById(R.id.photo_container);
        assertNotNull(((ImageView) photos.getChildAt(0)).getDrawable());
        assertNull(((ImageView) photos.getChildAt(1)).getDrawable());
        assertNull(((ImageView) photos.getChildAt(2)).getDrawable());
    }

    @Test
    public void friendSearchResultsByNameOrId() throws Exception {
        town();
        // No main screen runs here, so my location is set directly on the static fields before
        // logging in.
        LocationDevice.mLongitude = 116.30;
        Jobs.login(ME, PW);
        // "Li" matches Lin by name, and Mid's id matches Mid by id; each search has exactly one
        // result.
        SearchFriendsResultActivity r = Robolectric.buildActivity(SearchFriendsResultActivity.class,
                new Intent().putExtra("condition", "Li")).setup().get();
        until(() -> r.mAdapter.getCount() == 1);
        assertEquals(asList("Lin", "36", "0.85 km"), Jobs.texts(list(r)));
        SearchFriendsResultActivity byId = Robolectric.buildActivity(SearchFriendsResultActivity.class,
                new Intent().putExtra("condition", mid)).setup().get();
        until(() -> byId.mAdapter.getCount() == 1);
        list(byId).performItemClick(null, 1, 1);
        assertEquals(mid, started(byId, UserInfoActivity.class).getStringExtra("userId"));
    }

    @Test
    public void filterTogglesNeedAVerifiedWomanOrCarAndTheChoiceIsKeptAcrossStarts() throws Exception {
        String her = Jobs.register("8613800000002", PW, "Lin", "0");
        // Built without an intent, the filter screen reads the current account when a toggle is
        // clicked.
        CustomFilterActivity f = Robolectric.buildActivity(CustomFilterActivity.class).setup().get();
        click(f.icon);
        // Lin is not yet verified, so the photo toggle is refused with a toast.
        assertEquals(f.getString(R.string.need_to_ident_photo_or_car), ShadowToast.getTextOfLatestToast());
        Server.user(her).photoIdentStatus = 1;
        Jobs.login("8613800000002", PW);
        click(f.icon);
        assertTrue(f.icon.isSelected());
        // The selected icon toggle must look different from the unselected car toggle.
        assertNotEquals(Jobs.shade(f.car), Jobs.shade(f.icon));
        Jobs.register(ME, PW, "Me", "1");
        car("100", "越野", 1);
        // Only one car exists at this point, so the first car on the server is mine.
        Server.cars.values().iterator().next().identStatus = 2;   // the back office approves the car
        Jobs.login(ME, PW);
        click(f.car);
        // The first gender child must store sex as 1, as the saved filter asserts below.
        click(f.gender.getChildAt(0));
        click(f.ensure);
        for (int start = 0; start < 2; start++) {   // each later start reads the saved filter
            // Each new Provider reads the stored filter again, so both reads must see sex 1, car
            // and icon.
            SearchFilter saved = new SearchFilter.Provider().get();
            assertEquals(asList(1, true, true), asList(saved.sex, saved.car, saved.icon));
        }
    }

    @Test
    public void createGroupAtTwoStarsNeedsAVerifiedCarOrAVerifiedWoman() throws Exception {
        String her = Jobs.register("8613800000002", PW, "Lin", "0");
        Server.user(her).starLevel = 2;
        Jobs.register(ME, PW, "Me", "1");
        Server.user(ME).starLevel = 2;
        car("100", "越野", 1);
        open();
        click(nearby.getView().findViewById(R.id.group));
        // Each row gives the phone to log in with, what to verify first ("photo" or "car") and the
        // expected toast's resource name, or null when the create screen must open. Verifications
        // carry over to later rows, so at two stars an unverified man gets the car toast, an
        // unverified woman the general toast, and each one passes once verified.
        String[][] tries = {{ME, null, "no_permission_add_group_car"}, {"8613800000002", null, "no_permission_add_group"},
                {"8613800000002", "photo", null}, {ME, "car", null}};
        for (String[] t : tries) {
            if ("photo".equals(t[1])) Server.user(her).photoIdentStatus = 1;
            if ("car".equals(t[1])) Server.cars.values().iterator().next().identStatus = 2;
            Jobs.login(t[0], PW);
            click(nearby.getView().findViewById(R.id.operate_container));
            menu(1);
            // The toast text is looked up by resource name, so a row can name its string without
            // an R field.
            if (t[2] == null) started(main, AddGroupActivity.class);
            else assertEquals(main.getString(main.getResources().getIdentifier(t[2], "string", main.getPackageName())), ShadowToast.getTextOfLatestToast());
        }
    }
}
