/*
 * Robolectric tests drive the feed screens end to end against the Server class, whose maps the
 * tests read and sometimes edit directly. Each test posts feeds through the app's own requests,
 * opens activities, taps views as a user would, and then checks both what the lists render and
 * what Server stored. setUp starts Jobs, fixes the device location, registers the two users and
 * leaves Ann logged in. The static helpers hold the shared mechanics: they advance the main
 * looper, tap views and rows, read adapters as text, and open the index tab and wait for its
 * loads. post uploads as whoever is logged in, so tests call Jobs.login before posting as Bob.
 */
package gartanix.club.geton.layout.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.feeddetail.FeedDetailFragment;
import gartanix.club.geton.layout.search.FeedTagActivity;
import gartanix.club.geton.layout.search.PhotoFragment;
import gartanix.club.geton.layout.search.TagDetailActivity;
import gartanix.club.geton.layout.search.TagSearchActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.QueryReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/** The index tab, tags and feeds (issue 8): Ann and Bob follow each other; Ann is logged in. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * The phone numbers and the shared password for the two fixture users; the ids that
     * registration returns are kept in ann and bob.
     */
    static final String ANN = "8613800000001", BOB = "8613800000002", PW = "secret88";
    /**
     * Server-side user ids returned by Jobs.register, compared against Server records such as
     * likes, reports and comment replies.
     */
    String ann, bob;

    @Before
    public void setUp() throws Exception {
        // Jobs.start must run first because every later step in setUp goes through Jobs.
        Jobs.start();
        // The location is fixed statically before any request, so every test starts from the same
        // position.
        LocationDevice.mLongitude = 116.31;
        LocationDevice.mLatitude = 39.98;
        ann = Jobs.register(ANN, PW, "Ann", "0");
        bob = Jobs.register(BOB, PW, "Bob", "1");
        // This runs before any login, under whatever session the registrations left; Ann then logs
        // in and follows Bob, so each test starts as Ann.
        Jobs.run(MineReq.follow(ann));
        Jobs.login(ANN, PW);
        Jobs.run(MineReq.follow(bob));
    }

    @Test
    public void postAFeedWithAFriendAndTags() throws Exception {
        // Ann posts first, so the tag screens later already know exactly one tag, "sunset", which
        // the counts of 1 below rely on.
        post("old", "sunset");
        Jobs.login(BOB, PW);
        MainTabActivity main = indexTab();
        // The camera button opens a choice dialog; item 1 starts an external picker whose result
        // the test fakes with a real 40x40 file.
        click(main.findViewById(R.id.camera));
        pick(1);
        File album = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg"));
        // The album file is handed back as the picker's data URI; the app then starts a crop
        // intent, and the test writes a bitmap to that intent's EXTRA_OUTPUT path before
        // answering, so the cropped file exists.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        photo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Idling lets the work posted after the crop result run, so UploadFeedActivity is already
        // started when Jobs.next reads it.
        idle();
        UploadFeedActivity up = Jobs.next(main, UploadFeedActivity.class);
        EditText content = (EditText) up.findViewById(R.id.content);
        content.setText("Sunday drive ");
        click(up.findViewById(R.id.at));
        FriendsAtActivity at = Jobs.next(up, FriendsAtActivity.class);
        AdapterView<?> friends = list(at.getWindow().getDecorView(), R.id.list);
        // Row 1 of this list is the friend whose pick inserts "@" plus Ann's scId, as the text
        // asserted below shows.
        Jobs.waitFor(() -> friends.getAdapter().getCount() == 3);
        clickRow(friends, 1);
        // Robolectric does not deliver FriendsAtActivity's result by itself, so answer hands it to
        // the upload screen.
        answer(up, at);
        click(up.findViewById(R.id.add_tag));
        TagAddActivity known = Jobs.next(up, TagAddActivity.class);
        AdapterView<?> tags = list(known.getWindow().getDecorView(), R.id.list);
        Jobs.waitFor(() -> tags.getAdapter().getCount() == 1);
        clickRow(tags, 0);
        answer(up, known);
        click(up.findViewById(R.id.add_tag));
        TagAddActivity fresh = Jobs.next(up, TagAddActivity.class);
        AdapterView<?> found = list(fresh.getWindow().getDecorView(), R.id.list);
        Jobs.waitFor(() -> found.getAdapter().getCount() == 1); // the known tags
        // The search button is tapped before typing; typing "sun" then narrows the list to its
        // single match.
        click(fresh.findViewById(R.id.btn_search));
        ((EditText) fresh.findViewById(R.id.et_search)).setText("sun");
        Jobs.waitFor(() -> found.getAdapter().getCount() == 1); // the search's answer
        // getChildCount counts laid-out rows rather than adapter entries, so the looper is idled
        // first to let the list lay them out.
        idle();
        assertEquals(1, found.getChildCount());
        ((EditText) fresh.findViewById(R.id.et_search)).setText("roadtrip");
        idle();
        assertEquals(0, found.getChildCount()); // no tag is named so: the list shows none
        // "roadtrip" matches no known tag, and this tap adds the typed text as a new tag, which
        // the content string below shows as "#roadtrip".
        click(fresh.findViewById(R.id.add_tag));
        answer(up, fresh);
        // One tap makes the feed private (type 1 in the upload test below), so two taps bring it
        // back to public type 0, as asserted further on.
        click(up.findViewById(R.id.switch_button));
        click(up.findViewById(R.id.switch_button));
        // The expected content is the typed text, the mention, and each tag in the order added,
        // each followed by a space.
        String text = "Sunday drive @" + Server.user(ann).scId + " #sunset #roadtrip ";
        assertEquals(text, content.getText().toString());
        click(up.findViewById(R.id.operate1));
        // The upload screen finishes only after the request answers, so the toast and Server.feeds
        // are read after this wait.
        Jobs.waitFor(up::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Server.Feed f = last();
        assertEquals(text, f.content);
        assertEquals(0, f.type);
        // Tags are stored in the order they were added: sunset first, then roadtrip.
        assertEquals("sunset roadtrip", f.tags.get(0).name + " " + f.tags.get(1).name);

        Jobs.login(ANN, PW);
        MainTabActivity seen = indexTab();
        AdapterView<?> near = nearby(seen);
        // Ann's nearby list holds her own "old" feed and Bob's new one, with the newest at
        // position 0.
        assertEquals(2, near.getCount());
        assertEquals(f.id, ((FeedItem) near.getItemAtPosition(0)).feedId);
        assertTrue(rows(follow(seen)).get(1).contains(text));
        // TagDetailActivity is built directly with the tagName extra; only Bob's feed carries
        // "roadtrip", so the count text shows one photo.
        TagDetailActivity tag = Robolectric.buildActivity(TagDetailActivity.class, new Intent().putExtra("tagName", "roadtrip")).setup().get();
        Jobs.waitFor(() -> Jobs.texts(tag.getWindow().getDecorView()).contains("共1张照片"));
        assertTrue(Jobs.texts(tag.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void photoWallHotTagsAndTagDetail() throws Exception {
        Jobs.login(BOB, PW);
        // Bob posts four feeds and Ann one, all tagged sunset and only "four" tagged river, so
        // sunset has two participants and river has one.
        String one = post("one", "sunset");
        post("two", "sunset");
        post("three", "sunset");
        String four = post("four", "sunset", "river");
        Jobs.login(ANN, PW);
        post("mine", "sunset");
        Jobs.login(BOB, PW);
        MainTabActivity main = indexTab();
        View photos = frag(main.getSupportFragmentManager(), PhotoFragment.class).getView();
        AdapterView<?> wall = list(photos, R.id.list);
        // The wall's adapter reaches 5 rows once all posts are loaded; row 2 is filled and row 3
        // is partly filled.
        Jobs.waitFor(() -> wall.getAdapter().getCount() == 5);
        ViewGroup full = (ViewGroup) row(wall, 2), part = (ViewGroup) row(wall, 3);
        // In the partial row the third cell is hidden, yet its second cell keeps the width a full
        // row gives it.
        assertEquals(View.GONE, part.getChildAt(2).getVisibility());
        assertEquals(full.getChildAt(1).getWidth(), part.getChildAt(1).getWidth());
        click(((ViewGroup) part.getChildAt(1)).getChildAt(0));
        // The detail intent carries the feed as a JSON string in "feedDetail", so the test matches
        // the feedId field in that text.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("feedDetail").contains("\"feedId\":\"" + one + "\""));
        RecyclerView strip = (RecyclerView) photos.findViewById(R.id.recycler);
        Jobs.waitFor(() -> strip.getAdapter() != null);
        idle();
        // The strip of hot tags lists sunset (five uses) before river (one use).
        assertEquals("[sunset, river]", Jobs.texts(strip).toString());
        click(strip.getChildAt(1));
        assertEquals("river", Jobs.next(main, TagDetailActivity.class).getIntent().getStringExtra("tagName"));

        click(photos.findViewById(R.id.check_all));
        FeedTagActivity all = Jobs.next(main, FeedTagActivity.class);
        AdapterView<?> hot = list(all.getWindow().getDecorView(), R.id.list);
        Jobs.waitFor(() -> hot.getAdapter().getCount() == 4);
        // Each tag row joins its texts with "|": the tag name, the latest post's text, and the
        // participant count; the first and last rows have no text.
        assertEquals("[, #sunset#|mine|2人参与, #river#|four|1人参与, ]", rows(hot).toString());
        clickRow(hot, 1);
        TagDetailActivity tag = Jobs.next(all, TagDetailActivity.class);
        View screen = tag.getWindow().getDecorView();
        AdapterView<?> grid = list(screen, R.id.list);
        Jobs.waitFor(() -> Jobs.texts(screen).contains("共5张照片"));
        // In grid mode, tapping the row itself starts nothing; only a photo cell inside the row
        // opens a detail.
        clickRow(grid, 2);
        assertNull(shadowOf(tag).getNextStartedActivity());
        click(((ViewGroup) ((ViewGroup) row(grid, 1)).getChildAt(1)).getChildAt(0));
        assertTrue(shadowOf(tag).getNextStartedActivity().getStringExtra("feedDetail").contains("\"feedId\":\"" + four + "\""));
        // The flow button switches to a list of single feeds, which changes the adapter count to 7
        // and puts "four" at row 2, where a row tap now opens its detail.
        click(tag.findViewById(R.id.flow));
        assertEquals(7, grid.getAdapter().getCount());
        assertTrue(rows(grid).get(2).contains("four"));
        clickRow(grid, 2);
        assertTrue(shadowOf(tag).getNextStartedActivity().getStringExtra("feedDetail").contains("\"feedId\":\"" + four + "\""));
    }

    @Test
    public void likeAndUnlikeInTheNearbyAndFollowedLists() throws Exception {
        Jobs.login(BOB, PW);
        String id = post("sunny");
        Jobs.login(ANN, PW);
        MainTabActivity main = indexTab();
        AdapterView<?> near = nearby(main);
        // Ann likes Bob's feed from the nearby row; the wait ends once Server records her id in
        // that feed's like set.
        click(row(near, 0).findViewById(R.id.tv_item_feed_nearby_like));
        Jobs.waitFor(() -> Server.likes.get(id).contains(ann));
        assertTrue(rows(near).get(0).endsWith("赞| 1"));
        AdapterView<?> followed = follow(main);
        // The followed list shows the same like, with the count padded by two spaces.
        assertTrue(rows(followed).get(1).contains("赞|  1|评论"));
        // Tapping like again in the other list removes the like, and both lists drop the count
        // afterwards, which shows they share the feed's state.
        click(row(followed, 1).findViewById(R.id.like));
        Jobs.waitFor(() -> Server.likes.get(id).isEmpty());
        assertTrue(rows(followed).get(1).contains("赞|评论"));
        assertTrue(rows(near).get(0).endsWith("赞"));
    }

    @Test
    public void searchFeedTagsByName() throws Exception {
        // Ann's single post brings in two tags, so the unfiltered result list holds 2 rows.
        post("water", "sunset", "river");
        MainTabActivity main = indexTab();
        click(main.findViewById(R.id.btn_search));
        TagSearchActivity search = Jobs.next(main, TagSearchActivity.class);
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.result);
        Jobs.waitFor(() -> found.getAdapter().getCount() == 2);
        click(search.findViewById(R.id.btn_search));
        ((EditText) search.findViewById(R.id.et_search)).setText("riv");
        Jobs.waitFor(() -> rows(found).equals(List.of("river")));
        clickRow(found, 0);
        assertEquals("river", Jobs.next(search, TagDetailActivity.class).getIntent().getStringExtra("tagName"));
        ((EditText) search.findViewById(R.id.et_search)).setText("zzz");
        // With no match the list shows one placeholder row; tapping it starts no activity.
        Jobs.waitFor(() -> rows(found).equals(List.of("暂无标签")));
        clickRow(found, 0);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void feedDetailCommentsReplyDeleteAndReport() throws Exception {
        Jobs.login(BOB, PW);
        String id = post("first");
        Jobs.login(ANN, PW);
        MainTabActivity main = indexTab();
        clickRow(follow(main), 1);
        FeedDetailActivity detail = Jobs.next(main, FeedDetailActivity.class);
        AdapterView<?> page = list(detail.getWindow().getDecorView(), R.id.lv_feeddetail);
        // After Ann's comment the detail list has 4 rows, and her comment is row 2, formatted as
        // name, a middle field and the text.
        comment(detail, "nice");
        Jobs.waitFor(() -> page.getAdapter().getCount() == 4);
        assertTrue(rows(page).get(2).matches("Ann\\|.*\\|nice"));
        click(detail.findViewById(R.id.operate));
        // Item 0 of the operate dialog on someone else's feed files a report; the JSON string that
        // Server stores is compared field by field.
        pick(0);
        Jobs.waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"userId\":\"" + ann + "\",\"reportObjectType\":\"2\",\"reportObjectId\":\"" + id + "\",\"reportContentType\":\"1\"}",
                Server.reports.get(0).toString());

        Jobs.login(BOB, PW);
        MainTabActivity mine = indexTab();
        // Bob opens his own feed from the nearby list, where item 0 of each dialog does something
        // else: reply, delete the comment, and delete the feed.
        clickRow(nearby(mine), 0);
        FeedDetailActivity own = Jobs.next(mine, FeedDetailActivity.class);
        AdapterView<?> comments = list(own.getWindow().getDecorView(), R.id.lv_feeddetail);
        Jobs.waitFor(() -> comments.getAdapter().getCount() == 4);
        clickRow(comments, 2);
        pick(0);
        comment(own, "thanks");
        Jobs.waitFor(() -> comments.getAdapter().getCount() == 5);
        // The reply lands at row 2, above Ann's comment, with a reply prefix; Server stores Ann's
        // id as the comment's reply target.
        assertTrue(rows(comments).get(2).matches("Bob\\|.*\\|回复Ann : thanks"));
        assertEquals(ann, last(Server.comments).reply);
        // Tapping Bob's own comment and choosing item 0 deletes it, so only Ann's "nice" is left
        // in Server.comments.
        clickRow(comments, 2);
        pick(0);
        Jobs.waitFor(() -> comments.getAdapter().getCount() == 4);
        assertEquals("[nice]", Server.comments.values().stream().map(c -> c.text).toList().toString());
        click(own.findViewById(R.id.operate));
        pick(0);
        Jobs.waitFor(own::isFinishing);
        // Deleting the feed finishes the detail with result code 3 and a toast.
        assertEquals(3, shadowOf(own).getResultCode());
        assertEquals("动态已删除", ShadowToast.getTextOfLatestToast());
        Jobs.login(ANN, PW);
        MainTabActivity after = indexTab();
        assertEquals(0, nearby(after).getAdapter().getCount());
        // After the deletion Ann's nearby list is empty, while her followed list still has 2
        // adapter rows.
        assertEquals(2, follow(after).getAdapter().getCount());
    }

    @Test
    public void uploadRefusesLongTextTakesEmptyTextAndKeepsPrivateFeedsFromOthers() throws Exception {
        Jobs.login(BOB, PW);
        File pic = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg"));
        // A 141-character text is refused with a toast, and no feed reaches Server.
        UploadFeedActivity up = upload(pic, new String(new char[141]).replace('\0', 'x'));
        click(up.findViewById(R.id.operate1));
        idle();
        assertEquals("字数太多了", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.feeds.isEmpty());
        // An empty text is accepted and stored as "".
        UploadFeedActivity empty = upload(pic, "");
        click(empty.findViewById(R.id.operate1));
        Jobs.waitFor(empty::isFinishing);
        assertEquals("", last().content);
        up = upload(pic, "just me");
        // The switch makes the feed private: its shade then differs from the sina button's, and
        // the stored type is 1.
        click(up.findViewById(R.id.switch_button));
        assertNotEquals(Jobs.shade(up.findViewById(R.id.switch_button)), Jobs.shade(up.findViewById(R.id.sina)));
        click(up.findViewById(R.id.operate1));
        Jobs.waitFor(up::isFinishing);
        assertEquals(1, last().type);
        // Bob sees both of his feeds in the followed list, while Ann sees only the public one in
        // either list.
        assertEquals(2, Jobs.run(FeedReq.feedFollow(1)).newFeedsList.size());
        Jobs.login(ANN, PW);
        assertEquals(1, Jobs.run(FeedReq.feedFollow(1)).newFeedsList.size());
        assertEquals(1, Jobs.run(FeedReq.feedNearBy(1)).newFeedsList.size());
    }

    @Test
    public void aLikedFeedKeepsItsLikeCountInTheDetail() throws Exception {
        Jobs.login(BOB, PW);
        String id = post("liked");
        // Bob and Ann both like the feed, so the count reads 2.
        Jobs.run(FeedReq.feedLike(id, "1"));
        Jobs.login(ANN, PW);
        Jobs.run(FeedReq.feedLike(id, "1"));
        MainTabActivity main = indexTab();
        AdapterView<?> followed = follow(main);
        assertTrue(rows(followed).get(1).contains("赞|  2|评论"));
        clickRow(followed, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The activity is only created, not started or resumed, so the like count must be in place
        // right after onCreate.
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, open).create().get();
        assertEquals("  2", ((TextView) detail.findViewById(R.id.like_tx)).getText().toString());
        Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its comments are in before the next test
    }

    @Test
    public void aVideoFeedsSoundIconInTheListAndItsPlayerLeavingTheDetail() throws Exception {
        Jobs.login(BOB, PW);
        String id = post("clip");
        // The video URL is set on the Server feed directly, and ShadowMediaPlayer is given media
        // info for that source (1000 ms long, no preparation delay) so it can prepare it.
        String video = Jobs.url + "file/clip.mp4";
        Server.feeds.get(id).video = video;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Jobs.login(ANN, PW);
        MainTabActivity main = indexTab();
        AdapterView<?> followed = follow(main);
        View voice = row(followed, 1).findViewById(R.id.voice);
        // Tapping the sound icon in the list row toggles its selected state.
        click(voice);
        assertTrue(voice.isSelected());
        clickRow(followed, 1);
        FeedDetailActivity detail = Jobs.next(main, FeedDetailActivity.class);
        FeedItemViewHolder cell = frag(detail.getSupportFragmentManager(), FeedDetailFragment.class).cell;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(cell.video).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so the holder's callbacks are invoked by hand to
        // set up the cell's player.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        MediaPlayer player = cell.mPlayer.mediaPlayer;
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder); // before it plays
        // Destroying the surface before playback releases the player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void backFromATagSearchShowsAllTagsAndTheSearchButtonAgain() throws Exception {
        post("water", "sunset", "river");
        // TagAddActivity is opened on its own; Ann's post supplies its two tags.
        TagAddActivity add = Robolectric.setupActivity(TagAddActivity.class);
        AdapterView<?> tags = list(add.getWindow().getDecorView(), R.id.list);
        Jobs.waitFor(() -> tags.getAdapter().getCount() == 2);
        click(add.findViewById(R.id.btn_search));
        ((EditText) add.findViewById(R.id.et_search)).setText("riv");
        Jobs.waitFor(() -> rows(tags).equals(List.of("river")));
        // Back during a search restores the full list and the search button, and hides the cover.
        add.onBackPressed();
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_search_cpntainer).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.cover).getVisibility());
        assertEquals(2, tags.getAdapter().getCount());
    }

    @Test
    public void theAtListLoadsMoreFollowsAfterAFailedFirstPageButNotUnderASearch() throws Exception {
        List<String> more = new ArrayList<>();
        // Twenty more users are registered (i from 10 to 29), and Ann follows each of them below.
        for (int i = 10; i < 30; i++) more.add(Jobs.register("86138000000" + i, PW, "Cal" + i, "1"));
        Jobs.login(ANN, PW);
        for (String u : more) Jobs.run(MineReq.follow(u));
        String url = AppRequest.BaseURL;
        // A base URL on port 1 of localhost refuses connections, so the first page fails with the
        // network-error toast; the real URL is restored afterwards.
        AppRequest.BaseURL = "http://127.0.0.1:1/"; // no network at first
        FriendsAtActivity at = Robolectric.setupActivity(FriendsAtActivity.class);
        Jobs.waitFor(() -> at.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        AppRequest.BaseURL = url;
        PullToRefreshListView list = at.findViewById(R.id.list);
        AdapterView<?> friends = list.getRefreshableView();
        // Scrolling to the end after the failed first page still loads the follows, giving 22
        // rows.
        listEnd(list);
        Jobs.waitFor(() -> friends.getAdapter().getCount() == 22);
        click(at.findViewById(R.id.btn_search));
        ((EditText) at.findViewById(R.id.et_search)).setText("Bob");
        Jobs.waitFor(() -> friends.getAdapter().getCount() == 3);
        // Under the "Bob" search, reaching the end must not load more, so the count stays at 3.
        listEnd(list);
        Jobs.run(QueryReq.queryFollow(1)); // answered after the list end's own request, were there one
        assertEquals(3, friends.getAdapter().getCount());
        assertTrue(rows(friends).get(1).startsWith("Bob"));
    }

    // ---- helpers: the index tab, its lists, clicks as a user makes them

    static void idle() {
        // Runs everything queued on the main looper or due within 600 ms of its fake clock,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void click(View v) {
        // Idles first so pending layout and posted work run; the assert fails if no click listener
        // handled the tap.
        idle();
        assertTrue(v.performClick());
    }

    /** The list shown down to its end, as a fling leaves it. */
    static void listEnd(PullToRefreshListView l) {
        AbsListView v = l.getRefreshableView();
        // Reports the whole list as visible from item 0, so the last item counts as shown; the
        // idle scroll state that follows is when the library acts on a shown last item.
        l.onScroll(v, 0, v.getCount(), v.getCount());
        l.onScrollStateChanged(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    static View row(AdapterView<?> l, int pos) {
        idle();
        // Adapter positions are turned into child indexes by subtracting the first visible
        // position; the result is null for a row that is not laid out.
        return l.getChildAt(pos - l.getFirstVisiblePosition());
    }

    /** Lists and the comment box drop taps less than 0.5 s (real time) apart: Util.isFastClick. */
    static void clickRow(AdapterView<?> l, int pos) throws InterruptedException {
        // Sleeps in real time because the fast-click check counts wall time, which the looper's
        // fake clock does not advance.
        Thread.sleep(500);
        l.performItemClick(row(l, pos), pos, l.getItemIdAtPosition(pos));
    }

    static void pick(int item) {
        idle();
        // Taps an item of the most recent AlertDialog, after idling so the dialog is showing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    static void answer(Activity caller, Activity called) {
        // Hands the called activity's result code and intent to the caller, against the caller's
        // last startActivityForResult intent.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    static void comment(Activity detail, String text) throws InterruptedException {
        // Waits out the same real-time 0.5 s fast-click window before typing and sending.
        Thread.sleep(500);
        ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
        click(detail.findViewById(R.id.send));
    }

    static AdapterView<?> list(View root, int id) {
        View v = root.findViewById(id);
        // Pull-to-refresh views wrap their list, so the inner refreshable AdapterView is returned;
        // any other view is cast as it is.
        return v instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
    }

    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // Builds a fresh view for every adapter position, including off-screen ones, with no
        // recycled view and a throwaway parent; its texts are joined with "|", and a row without
        // text gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(String.join("|", Jobs.texts(list.getAdapter().getView(i, null, new FrameLayout(list.getContext())))));
        return out;
    }

    static <F extends Fragment> F frag(FragmentManager fm, Class<F> c) {
        // Depth-first search through each fragment and its child manager; null entries are
        // skipped, and the first match found or null is returned.
        if (fm.getFragments() != null) for (Fragment f : fm.getFragments()) {
            F in = f == null ? null : c.isInstance(f) ? c.cast(f) : frag(f.getChildFragmentManager(), c);
            if (in != null) return in;
        }
        return null;
    }

    static MainTabActivity indexTab() throws InterruptedException {
        // Fully sets up MainTabActivity and switches to the "feed" tab; PhotoFragment appearing
        // marks that tab as shown.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.tabHelper.setCurrentTabByTag("feed");
        Jobs.waitFor(() -> frag(main.getSupportFragmentManager(), PhotoFragment.class) != null);
        return main;
    }

    static AdapterView<?> nearby(MainTabActivity main) throws InterruptedException {
        FeedNearbyFragment f = frag(main.getSupportFragmentManager(), FeedNearbyFragment.class);
        // The list is read only once the fragment's load state stops running, so its adapter holds
        // the server's answer.
        Jobs.waitFor(() -> !f.state.isRunning());
        return list(f.getView(), R.id.gv_feed_nearby);
    }

    static AdapterView<?> follow(MainTabActivity main) throws InterruptedException {
        // The followed fragment is created only after its button is tapped, so the test waits for
        // it before waiting on its load.
        click(main.findViewById(R.id.follow));
        Jobs.waitFor(() -> frag(main.getSupportFragmentManager(), FeedFollowFragment.class) != null);
        FeedFollowFragment f = frag(main.getSupportFragmentManager(), FeedFollowFragment.class);
        Jobs.waitFor(() -> !f.state.isRunning());
        return list(f.getView(), R.id.list);
    }

    static File photo(File f) {
        // Writes a 40x40 ARGB bitmap to the path, giving the upload screens a real image file.
        FileUtil.saveBitmapIntoFile(f.getPath(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        return f;
    }

    static UploadFeedActivity upload(File pic, String text) {
        // UploadFeedActivity is opened with the picture path in "picPath", skipping the camera
        // flow.
        UploadFeedActivity up = Robolectric.buildActivity(UploadFeedActivity.class, new Intent().putExtra("picPath", pic.getPath())).setup().get();
        ((EditText) up.findViewById(R.id.content)).setText(text);
        return up;
    }

    /** Posts a public feed with a photo as the logged-in user, through the app's own requests. */
    static String post(String text, String... tags) throws Exception {
        // Uploads a 20x20 image first; the returned fileUrl is then passed into the feed request
        // along with the tags.
        String url = Jobs.run(new UploadImg(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888))).fileUrl;
        List<TagReq.TagItem> ts = new ArrayList<>();
        for (String t : tags) {
            TagReq.TagItem i = new TagReq.TagItem();
            i.tagName = t;
            ts.add(i);
        }
        // Returns the new feed's id from the upload answer.
        return Jobs.run(FeedReq.uploadFeed(text, url, 0, 0, ts, "")).newsFeedId;
    }

    static Server.Feed last() {
        return last(Server.feeds);
    }

    static <T> T last(java.util.Map<String, T> m) {
        // Walks every value and keeps the last one iterated, which is the newest entry only if the
        // map keeps insertion order; it returns null for an empty map.
        T t = null;
        for (T v : m.values()) t = v;
        return t;
    }
}
