/*
 * Robolectric tests of messaging: private and group chat, the conversation list with its unread
 * badge and drafts, interaction and group notices, and cached user names. Two chat clients share
 * one process. The app's is used as Ann, and an AVIMClient opened for Bob stands for his device.
 * setUp swaps in a default message handler that collects whatever reaches Bob's client into `got`
 * and passes everything else to the app's own handler. Bob's server-side actions go over HTTP from
 * a background thread through as(), and bobSays() sends from his client. setUp also resets the
 * app's singletons by reflection, since their statics survive between tests.
 */
package gartanix.club.geton.layout.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.*;
import com.avos.avoscloud.im.v2.callback.*;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.group.GroupDetailActivity;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.im.AudioHelper;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.utils.im.IMMessageManager;
import gartanix.club.geton.utils.im.InfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;

import server.Server;

/** Ann uses the app; Bob is the other side: his chat client, and his own requests to the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * The app's own default handler, read from AVIMMessageManager only on the first setUp. It is
     * static because from then on that field holds the previous test's wrapper, and capturing the
     * wrapper would chain the handlers.
     */
    static AVIMMessageHandler app;
    String ann, bob;
    /**
     * Kept so tests can pause and resume the main screen.
     */
    ActivityController<MainTabActivity> mc;
    MainTabActivity main;
    /**
     * Bob's chat client, opened in setUp. The handler tells his messages apart from the app's by
     * comparing against this reference.
     */
    AVIMClient other;
    /**
     * Each entry is a message's content parsed as JSON, in arrival order, so tests wait on its
     * size and read entries by index.
     */
    final List<JsonObject> got = new ArrayList<>(); // what reaches Bob's client

    /**
     * Looks up a declared field of exactly that class, private ones included, and makes it
     * accessible.
     */
    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        Jobs.start();
        // the app's statics outlive a test under Robolectric: give its singletons this test's application
        Constructor<InfoManager> info = InfoManager.class.getDeclaredConstructor();
        info.setAccessible(true);
        // A fresh InfoManager made through its private constructor replaces the stored instance,
        // so no cached info from the last test remains.
        field(InfoManager.class, "sInstance").set(null, info.newInstance());
        IMMessageManager im = IMMessageManager.getInstance();
        // The registration flag and resumed-activity count are reset, so the manager does not
        // carry over state from another test's activities.
        field(IMMessageManager.class, "mRegisterFinished").set(im, false);
        field(IMMessageManager.class, "mResumedActivityCount").set(im, 0);
        field(IMMessageManager.class, "mIMClient").set(im, null); // else starting closes the last test's client, maybe Bob's
        IMHelper.init(RuntimeEnvironment.getApplication());
        field(Util.class, "lastClickTime").set(null, 0L); // the clock of a test may start before the last click of another
        bob = Jobs.register("8613800000002", "secret88", "Bob", "1");
        ann = Jobs.register("8613800000001", "secret88", "Ann", "0");
        other = AVIMClient.getInstance(bob);
        // Bob's client opens without a callback. Messages to him arrive through the handler below.
        other.open(null);
        if (app == null) app = (AVIMMessageHandler) field(AVIMMessageManager.class, "handler").get(null);
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() { // one process, two devices
            public void onMessage(AVIMMessage m, AVIMConversation c, AVIMClient to) {
                // Messages to Bob's client are parsed and kept. All others go to the app as usual.
                if (to == other) got.add(new JsonParser().parse(m.getContent()).getAsJsonObject());
                else app.onMessage(m, c, to);
            }
        });
    }

    void startApp() {
        // setup() drives the main screen to resumed.
        mc = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = mc.get();
    }

    /** A user's own device posting an action to the server (off the main looper, which keeps running). */
    void as(String user, String action, Object... kv) throws Exception {
        String sid = null;
        // Scans the sessions for the user's id; if several match, the last one wins. With no
        // session, sid stays null and "null" is sent.
        for (Map.Entry<String, String> e : Server.sessions.entrySet()) if (e.getValue().equals(user)) sid = e.getKey();
        JsonObject in = new JsonObject();
        // kv alternates key and value. Values go through Gson, so lists and maps become JSON
        // arrays and objects, as photoList does in interactionNotices.
        for (int i = 0; i < kv.length; i += 2) in.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        final byte[] body = ("{\"sessionId\":\"" + sid + "\",\"inputParamJson\":" + in + "}").getBytes(StandardCharsets.UTF_8);
        final String[] out = new String[1];
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(Jobs.url + action).openConnection();
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) { o.write(body); }
                // The response, or the exception's text, lands in out[0], which ends the wait
                // below. Any failure then fails the assertion with that text as its message.
                out[0] = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) { out[0] = e.toString(); }
        }).start();
        Jobs.waitFor(() -> out[0] != null);
        assertTrue(out[0], out[0].contains("\"type\":\"S\""));
    }

    /** Bob's group "Riders" with Ann in it. */
    String bobsGroup() throws Exception {
        // The first key of Server.groups is taken as the new group's id, so this must run before
        // any other group is made in the test.
        as(bob, "group/newGroup", "groupName", "Riders", "groupLogo", Jobs.url + "img/00ff00.png");
        String gid = Server.groups.keySet().iterator().next();
        as(ann, "group/joinGroupApl", "groupId", gid, "content", "me");
        as(bob, "group/joinGroupApv", "groupId", gid, "apvUserId", ann, "apvResult", "1");
        return gid;
    }

    /** Bob writes to Ann, or in a group's chat, from his side. */
    void bobSays(String cloudId, String text) throws Exception {
        final AVIMConversation[] c = new AVIMConversation[1];
        // With no cloud id, a new conversation with Ann is created with attribute type 1.
        // Otherwise the group's conversation is looked up by objectId.
        if (cloudId == null) other.createConversation(Arrays.asList(ann), Collections.singletonMap("type", 1), new AVIMConversationCreatedCallback() {
            public void done(AVIMConversation conv, AVIMException e) { c[0] = conv; }
        });
        else other.getQuery().whereEqualTo("objectId", cloudId).findInBackground(new AVIMConversationQueryCallback() {
            public void done(List<AVIMConversation> l, AVIMException e) { c[0] = l.get(0); }
        });
        Jobs.waitFor(() -> c[0] != null);
        // The last IMMessage argument is 0 for a private chat and 1 for a group, the same values
        // the tests pass to openConversation. Send errors are ignored.
        c[0].sendMessage(IMHelper.createAVMessage(new IMMessage(text, ann, cloudId, 0, cloudId == null ? 0 : 1)), new AVIMConversationCallback() {
            public void done(AVIMException e) { }
        });
    }

    /**
     * Advances the main looper's clock by the given time, running whatever falls due.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static void send(Activity act, String text) {
        idle(600); // clicks closer than 500 ms are dropped
        ((EditText) act.findViewById(R.id.et_comment)).setText(text);
        act.findViewById(R.id.send).performClick();
    }

    /**
     * Every text shown in the screen's window.
     */
    static List<String> texts(Activity act) { return Jobs.texts(act.getWindow().getDecorView()); }

    /** The list of the msg tab, or of the screen. */
    static ViewGroup list(Activity act) {
        // On the main screen, the list is in the current tab's fragment, whose view can still be
        // null. The caller's wait then keeps polling.
        View root = act instanceof MainTabActivity ? ((MainTabActivity) act).tabHelper.getCurrentTabFragment().getView() : act.getWindow().getDecorView();
        return root == null ? null : (ViewGroup) root.findViewById(R.id.list);
    }

    /** The row of the list that shows all the texts. */
    static View row(Activity act, String... want) throws Exception {
        // Polls until some laid-out child's texts, joined with "|", contain every wanted string as
        // a substring. If several rows match, the last one wins.
        final View[] found = new View[1];
        Jobs.waitFor(() -> {
            ViewGroup list = list(act);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                String t = String.join("|", Jobs.texts(list.getChildAt(i)));
                if (Arrays.stream(want).allMatch(t::contains)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The badge in the third tab of the main screen, the tab whose count the tests check.
     */
    View badge() { return main.tabHelper.getTabWidget().getChildAt(2).findViewById(R.id.tv_badge); }

    static boolean failedShown(Activity conv) {
        View failed = conv.findViewById(R.id.btn_failed);
        return failed != null && failed.getVisibility() == View.VISIBLE;
    }

    /** Holds the record button for a while; MediaRecorder writes nothing under Robolectric: the test may make the app's file. */
    static File record(ConversationActivity conv, long ms, boolean made) throws Exception {
        View button = conv.findViewById(R.id.btn_record);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(ms);
        // The path comes from the conversation's AudioHelper, read by reflection while the button
        // is still held.
        File file = new File((String) field(AudioHelper.class, "mRecordPath").get(field(ConversationActivity.class, "mAudioHelper").get(conv)));
        // An empty file is created before the release, so the send finds it. Without it the upload
        // fails, as in aFailedSendIsMarkedAndRetried.
        if (made) file.createNewFile();
        // Holding for 3000 ms of looper time gives a voice message whose content is "3", shown as
        // 3''.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return file;
    }

    @Test
    public void privateChatFromAProfile() throws Exception {
        // Ann's star level is set on the server before she logs in.
        Server.user(ann).starLevel = 3;
        Jobs.login("8613800000001", "secret88");
        startApp();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("userId", bob)).setup().get();
        Jobs.waitFor(() -> texts(profile).contains("聊天"));
        profile.findViewById(R.id.talk).performClick();
        // The conversation is built from the intent the profile started, so its controller can
        // later drive it to destroyed.
        ActivityController<ConversationActivity> cc = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        ConversationActivity conv = cc.get();
        ((EditText) conv.findViewById(R.id.et_comment)).setText("Hi Bob");
        conv.findViewById(R.id.emoji).performClick();
        idle(300);
        // The first face grid is the first child of the first child of the emoji container.
        GridView faces = (GridView) ((ViewGroup) ((ViewGroup) conv.findViewById(R.id.emoji_container)).getChildAt(0)).getChildAt(0);
        faces.performItemClick(null, 0, 0);
        conv.findViewById(R.id.send).performClick();
        Jobs.waitFor(() -> got.size() == 1);
        String sent = got.get(0).get("content").getAsString();
        // What Bob receives is the typed text followed by one bracketed face token.
        assertTrue(sent.matches("Hi Bob\\[.+]"));
        Jobs.waitFor(() -> texts(conv).containsAll(Arrays.asList("Bob", sent)));
        bobSays(null, "Hello Ann");
        Jobs.waitFor(() -> texts(conv).contains("Hello Ann"));
        // With the chat destroyed, Bob's next message counts as unread: the badge shows 1 and so
        // does his row.
        cc.pause().stop().destroy();
        bobSays(null, "Are you there?");
        Jobs.waitFor(() -> Jobs.texts(badge()).contains("1"));
        main.tabHelper.setCurrentTabByTag("msg");
        assertTrue(Jobs.texts(row(main, "Bob", "Are you there?")).contains("1"));
    }

    @Test
    public void imageFromTheAlbumAndVoice() throws Exception {
        startApp();
        ConversationActivity.openConversation(main, bob, null, 0);
        ConversationActivity conv = Jobs.next(main, ConversationActivity.class);
        conv.findViewById(R.id.btn_add).performClick();
        idle(300);
        conv.findViewById(R.id.item_pick_photo).performClick();
        // A 40×30 PNG in the cache dir serves as the picture picked from the album.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent pick = shadowOf(conv).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(conv).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Jobs.waitFor(() -> got.size() == 1);
        // Type 1 carries the uploaded picture's URL under the server's file path.
        assertEquals(1, got.get(0).get("type").getAsInt());
        assertTrue(got.get(0).get("freeUse1").getAsString().startsWith(Jobs.url + "file/"));
        Jobs.waitFor(() -> conv.findViewById(R.id.view_message_content) != null);
        View picture = conv.findViewById(R.id.view_message_content);
        // A long press on the picture must show only its menu and start no screen.
        Jobs.longPress(picture, 1, 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // its menu
        assertNull(shadowOf(conv).getNextStartedActivity()); // and not the picture too
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Waits out the 500 ms click gap before tapping voice.
        idle(600);
        conv.findViewById(R.id.btn_voice).performClick();
        record(conv, 3000, true);
        Jobs.waitFor(() -> got.size() == 2);
        // Type 2 is voice; its content is the length in seconds.
        assertEquals(2, got.get(1).get("type").getAsInt());
        assertEquals("3", got.get(1).get("content").getAsString());
        assertTrue(got.get(1).get("freeUse1").getAsString().length() > 0);
        Jobs.waitFor(() -> texts(conv).contains("3''"));
    }

    @Test
    public void groupChatAndAGroupThatNoLongerExists() throws Exception {
        String gid = bobsGroup();
        startApp();
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, new Intent().putExtra("groupId", gid)).setup().get();
        // The message button shows once the group has loaded and Ann is a member.
        Jobs.waitFor(() -> texts(detail).contains("Riders") && detail.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.message).performClick();
        ConversationActivity conv = Jobs.next(detail, ConversationActivity.class);
        send(conv, "Hello riders");
        Jobs.waitFor(() -> got.toString().contains("Hello riders"));
        bobSays(Server.groups.get(gid).cloudId, "Hi Ann");
        Jobs.waitFor(() -> texts(conv).containsAll(Arrays.asList("Riders", "Hello riders", "Hi Ann")));
        main.tabHelper.setCurrentTabByTag("msg");
        // The group chat also appears as a row in the message tab.
        row(main, "Riders", "Hi Ann");
        as(bob, "group/dismissGroup", "groupId", gid);
        send(conv, "Anyone?");
        // After Bob dismisses the group, Ann's send is marked failed and the group's row leaves
        // the list.
        Jobs.waitFor(() -> failedShown(conv));
        Jobs.waitFor(() -> list(main).getChildCount() == 0);
    }

    @Test
    public void conversationList() throws Exception {
        startApp();
        main.tabHelper.setCurrentTabByTag("msg");
        bobSays(null, "First");
        bobSays(null, "Second");
        Jobs.waitFor(() -> Jobs.texts(badge()).contains("2"));
        View r = row(main, "Bob", "Second");
        assertTrue(Jobs.texts(r).contains("2"));
        // A message from today shows its time as HH:mm.
        assertTrue(Jobs.texts(r).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d"))); // today: the time only
        r.performClick();
        // The main screen is paused as it would be behind the opened chat.
        mc.pause();
        ActivityController<ConversationActivity> cc = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Jobs.waitFor(() -> texts(cc.get()).containsAll(Arrays.asList("First", "Second")));
        // Opening the chat clears the unread count, so the badge hides.
        Jobs.waitFor(() -> badge().getVisibility() == View.GONE);
        ((EditText) cc.get().findViewById(R.id.et_comment)).setText("see you");
        cc.pause().stop().destroy();
        mc.resume();
        // Text left in the input comes back as a draft row with no unread count.
        View draft = row(main, "[草稿] see you");
        assertFalse(Jobs.texts(draft).contains("2"));
        idle(600);
        draft.performClick();
        ConversationActivity again = Jobs.next(main, ConversationActivity.class);
        // Reopening the chat puts the draft back into the input.
        Jobs.waitFor(() -> texts(again).contains("see you"));
        row(main, "see you").performLongClick();
        // Item 0 of the row's menu deletes the conversation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Jobs.waitFor(() -> list(main).getChildCount() == 0);
    }

    @Test
    public void interactionNotices() throws Exception {
        // Ann's feed, car and group are made before the app starts, so each later notice has a
        // target.
        as(ann, "feeds/newFeed", "feedContent", "My ride", "feedPhoto", Jobs.url + "img/0000ff.png");
        as(ann, "car/newCar", "brandId", "1", "carTypeId", "100", "photoList",
                Collections.singletonList(Collections.singletonMap("url", Jobs.url + "img/ff0000.png")));
        as(ann, "group/newGroup", "groupName", "Riders", "groupLogo", Jobs.url + "img/00ff00.png");
        String feed = Server.feeds.keySet().iterator().next(), car = Server.cars.keySet().iterator().next(),
                group = Server.groups.keySet().iterator().next();
        startApp();
        main.tabHelper.setCurrentTabByTag("msg");
        as(bob, "user/follow", "toUserId", ann, "fromUserId", bob);
        as(bob, "feeds/comment", "feedId", feed, "comment", "Nice");
        as(bob, "car/carLikes", "carId", car, "like", "1");
        as(bob, "user/sayHiWithMsg", "fromUserId", bob, "toUserId", ann, "content", "Hi there");
        as(bob, "group/joinGroupApl", "groupId", group, "content", "let me in");
        // Bob's five actions (follow, comment, like, greeting and join request) make the badge 5.
        Jobs.waitFor(() -> Jobs.texts(badge()).contains("5"));
        row(main, "互动消息", "Bob 跟你打了个招呼").performClick();
        InteractionActivity notes = Jobs.next(main, InteractionActivity.class);
        // Opening the interaction notices leaves 1, the join request, which sits under group
        // notices.
        Jobs.waitFor(() -> Jobs.texts(badge()).contains("1"));
        row(notes, "Hi there").findViewById(R.id.btn_agree).performClick();
        Intent open = shadowOf(notes).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getStringExtra("userId"));
        row(notes, "Bob 关注了你").findViewById(R.id.view).performClick();
        open = shadowOf(notes).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getStringExtra("userId"));
        row(notes, "评论了你：Nice").findViewById(R.id.view).performClick();
        open = shadowOf(notes).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("feedDetail").contains(feed));
        row(notes, "赞了你的爱车").findViewById(R.id.view).performClick();
        open = shadowOf(notes).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(car, open.getStringExtra("carId"));
        // "关注了你" also matches "Bob 关注了你". Item 0 deletes that notice.
        row(notes, "关注了你").findViewById(R.id.view).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Jobs.waitFor(() -> !texts(notes).toString().contains("关注了你"));

        row(main, "群组通知", "申请加入Riders").performClick();
        InteractionActivity groupNotes = Jobs.next(main, InteractionActivity.class);
        // Agreeing to the request adds Bob as a member and marks the notice "已同意".
        row(groupNotes, "let me in").findViewById(R.id.btn_agree).performClick();
        Jobs.waitFor(() -> Server.groups.get(group).members.containsKey(bob));
        Jobs.waitFor(() -> texts(groupNotes).contains("已同意"));
    }

    @Test
    public void aNoticeFromSomeoneUnknownShowsNoBadgeOfAnother() throws Exception {
        startApp();
        main.tabHelper.setCurrentTabByTag("msg");
        as(bob, "user/follow", "toUserId", ann, "fromUserId", bob);
        // Also waits until Bob's info is cached, so his row shows his age.
        Jobs.waitFor(() -> Jobs.texts(badge()).contains("1") && InfoManager.ins().queryInfo(UserInfo.class, false, bob) != null);
        InteractionActivity notes = Robolectric.buildActivity(InteractionActivity.class).setup().get();
        try {
            // The age shown must equal what Util.getAge gives for 1990-05-20.
            View bobs = row(notes, "Bob 关注了你", Util.getAge("1990-05-20")); // with his age badge
            bobs.findViewById(R.id.view).performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            idle(1000); // his row is free for the next one
            // The notice is from user id 999999, whom the server does not know.
            Server.chat.notice(ann, 10, "999999", "Ghost", "", "关注了你"); // someone the server no longer knows
            View ghost = row(notes, "Ghost 关注了你");
            assertEquals("", ((TextView) ghost.findViewById(R.id.tv_age)).getText().toString());
            // The ghost's age view must carry neither Bob's text nor his badge background.
            assertNull(ghost.findViewById(R.id.tv_age).getBackground());
        } finally {
            // Finishes the screen even when an assertion fails.
            notes.finish();
        }
    }

    @Test
    public void aNameSeenHoursAgoIsAskedAgain() throws Exception {
        startApp();
        main.tabHelper.setCurrentTabByTag("msg");
        bobSays(null, "Hi");
        row(main, "Bob", "Hi");
        as(bob, "user/updateUser", "nickName", "Bobby");
        @SuppressWarnings("unchecked") LruCache<String, InfoManager.BaseInfo> seen =
                (LruCache<String, InfoManager.BaseInfo>) field(InfoManager.class, "mInfoCache").get(InfoManager.ins());
        // Each cached entry is made 10,800,000 ms older and saved, so the cache counts it as seen
        // three hours ago.
        for (InfoManager.BaseInfo info : seen.snapshot().values()) { // three hours pass
            info.timestamp -= 3 * 3600_000L;
            info.saveToDatabase();
        }
        // Pausing and resuming makes the list ask for the name again, and it now shows Bobby.
        mc.pause().resume();
        row(main, "Bobby", "Hi");
    }

    @Test
    public void aFailedSendIsMarkedAndRetried() throws Exception {
        startApp();
        ConversationActivity.openConversation(main, bob, null, 0);
        ConversationActivity conv = Jobs.next(main, ConversationActivity.class);
        conv.findViewById(R.id.btn_voice).performClick();
        // No file is made, so the upload fails and the send is marked failed.
        File voice = record(conv, 2000, false); // no file: the upload fails
        Jobs.waitFor(() -> failedShown(conv));
        voice.createNewFile();
        // With the file now in place, tapping the mark resends the message, and the mark goes
        // away.
        conv.findViewById(R.id.btn_failed).performClick();
        Jobs.waitFor(() -> got.size() == 1 && !failedShown(conv));
        assertEquals(2, got.get(0).get("type").getAsInt());
    }

    @Test
    public void onlyChatsNotOpenCountAsUnread() throws Exception {
        String cloudId = Server.groups.get(bobsGroup()).cloudId;
        startApp();
        // The group's chat is opened with type 1 and no user id.
        ConversationActivity.openConversation(main, "", cloudId, 1);
        ConversationActivity conv = Jobs.next(main, ConversationActivity.class);
        bobSays(cloudId, "In the group");
        Jobs.waitFor(() -> texts(conv).contains("In the group"));
        bobSays(null, "Just to you");
        as(bob, "user/follow", "toUserId", ann, "fromUserId", bob);
        // Only the private message and the follow count toward the badge: 2. The group message
        // shown in the open chat does not count.
        Jobs.waitFor(() -> Jobs.texts(badge()).contains("2"));
        // The private message is not shown in the group's chat screen.
        assertFalse(texts(conv).contains("Just to you"));
    }

    @Test
    public void aGroupGoneBeforeItsChatOpensFailsAtOnce() throws Exception {
        String gid = bobsGroup(), cloudId = Server.groups.get(gid).cloudId;
        startApp();
        main.tabHelper.setCurrentTabByTag("msg");
        bobSays(cloudId, "Welcome");
        row(main, "Riders", "Welcome");
        as(bob, "group/dismissGroup", "groupId", gid);
        row(main, "Welcome").performClick();
        ConversationActivity conv = Jobs.next(main, ConversationActivity.class);
        // Opening the chat of the dismissed group removes its row from the list.
        Jobs.waitFor(() -> list(main).getChildCount() == 0);
        send(conv, "Hello?");
        Jobs.waitFor(() -> failedShown(conv));
        // The send fails at once and never reaches Bob.
        assertFalse(got.toString().contains("Hello?"));
    }
}
