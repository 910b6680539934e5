/*
 * Drives the settings screens end to end under Robolectric. Before each test, the app's jobs are
 * started and Ann is registered. Each test then opens real activities, clicks their views and
 * checks what the windows show, the toasts and dialogs raised and, through Server, what was
 * stored. Small helpers share the common steps: reading a window's strings, clicking and idling
 * the main looper, pressing the latest dialog's positive button, and handing a finishing
 * activity's result back to its caller. Asynchronous work is awaited with Jobs.waitFor rather than
 * fixed delays, except where timing itself is under test. The tests expect registering to leave
 * the new user logged in, so several log Ann in again before acting as her.
 */
package gartanix.club.geton.layout.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.volley.Cache;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.volley.DiskCache;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.LaunchActivity;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.account.AccountActivity;
import gartanix.club.geton.layout.account.InformationActivity;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.TCConfig;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.utils.im.IMMessageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Ann's user id, as returned by register; later compared with the logged-in account, the
     * blacklist owner and a profile extra.
     */
    String me;

    /**
     * Runs before every test, so each one starts from Jobs.start() with a fresh Ann; her number
     * 8613800000001 is what the settings page is expected to mask.
     */
    @Before
    public void setUp() throws Exception {
        Jobs.start();
        me = Jobs.register("8613800000001", "secret88", "Ann", "0");
    }

    /**
     * Called afresh inside waitFor lambdas so each check reads the window as it is at that moment,
     * including views added after the activity started.
     */
    static List<String> texts(Activity a) {
        return Jobs.texts(a.getWindow().getDecorView());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's debounce
    }

    /**
     * Expects the latest dialog to hold R.id.positiveButton; with no dialog shown, or one without
     * that view, the call throws a NullPointerException, which is why the phone test waits for the
     * button first.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void settingsShowMaskedPhoneCacheAndVersionAndClearTheCache() {
        // The cache is filled before SettingActivity is created, so the size read at creation
        // includes the entry: 3 << 20 is 3 × 1024 × 1024 = 3,145,728 bytes, which the page is
        // expected to print as 3.00M.
        DiskCache cache = GuiceHelper.instance(DiskCache.class);
        cache.initialize();
        Cache.Entry e = new Cache.Entry();
        e.data = new byte[3 << 20];
        e.responseHeaders = Collections.emptyMap();
        cache.put("img", e);
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        // The number 8613800000001 should lose its 86 prefix and hide the middle four digits, so
        // 13800000001 becomes 138****0001; the whole text list is the failure message, so a
        // mismatch shows everything found.
        assertTrue(texts(s).toString(), texts(s).containsAll(List.of("138****0001", "3.00M", "1.2")));
        click(s, R.id.setting_cleancache);
        // Clearing takes effect only after the confirm dialog's positive button; the size label
        // must then read 0.00M without reopening the page.
        confirm();
        assertEquals("0.00M", s.cachetext.getText().toString());
    }

    @Test
    public void blacklistListsAndLongPressRemoves() throws Exception {
        String bob = Jobs.register("8613800000002", "secret88", "Bob", "1");
        String cat = Jobs.register("8613800000003", "secret88", "Cat", "0");
        // Registering Bob and Cat is expected to leave Cat logged in, so Ann logs in again and
        // both blacklist entries are stored under her id.
        Jobs.login("8613800000001", "secret88");
        Jobs.run(MineReq.addBlacjList(bob));
        Jobs.run(MineReq.addBlacjList(cat));
        BlackListActivity b = Robolectric.setupActivity(BlackListActivity.class);
        // The list loads asynchronously; the test waits for Cat and then checks Bob directly,
        // expecting both rows to arrive in the same load.
        Jobs.waitFor(() -> texts(b).contains("Cat"));
        assertTrue(texts(b).contains("Bob"));
        // getRefreshableView gives the inner ListView, and getChildAt counts its visible children,
        // header views included.
        ListView lv = ((PullToRefreshListView) b.findViewById(R.id.blacklist)).getRefreshableView();
        int[] at = new int[2];
        lv.getChildAt(1).getLocationInWindow(at); // Bob's row
        // The long press lands 5 px inside the row's top-left corner in window coordinates, so it
        // hits that row and no other.
        Jobs.longPress(b.getWindow().getDecorView(), at[0] + 5, at[1] + 5);
        assertNull(shadowOf(b).getNextStartedActivity()); // not his profile as well
        // Item 0 of the dialog opened by the long press removes the user; waiting for the toast
        // makes sure the server answered before the list is checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Jobs.waitFor(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(b).contains("Bob"));
        assertTrue(texts(b).contains("Cat"));
        // Server.blacks maps a user id to the set of ids that user blocked; after the removal only
        // Cat may remain under Ann.
        assertEquals(Set.of(cat), Server.blacks.get(me));
    }

    @Test
    public void changePhoneThenLogInWithTheNewNumber() throws Exception {
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        click(s, R.id.setting_changephone);
        ChangePhoneOne one = Jobs.next(s, ChangePhoneOne.class);
        // A five-digit number fails the local check, so the toast is read right after the click
        // with no wait.
        one.editText.setText("12345");
        click(one, R.id.button);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        one.editText.setText("13900000009");
        click(one, R.id.button);
        // A valid number is first checked by the server, and the next page opens only once that
        // answer arrives, hence the wait.
        Jobs.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        ChangePhoneTwo two = Jobs.next(one, ChangePhoneTwo.class);
        // Server.code is looked up with the 86 prefix, while the field took only the 11 local
        // digits.
        two.mCodeEdit.setText(Server.code("8613900000009"));
        click(two, R.id.next);
        // The confirm dialog appears only after the code has been checked, so the test waits for
        // its positive button before pressing it.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        confirm();
        // Each page finishes and its result is passed back one step, so SettingActivity shows the
        // new number only after both hand-offs.
        back(two, one);
        back(one, s);
        assertTrue(texts(s).contains("13900000009"));
        // Logging in with the new number must reach Ann's own id, proving the phone was changed
        // and no new account was made.
        Jobs.login("8613900000009", "secret88");
        assertEquals(me, AppRequest.sAccount.userId);
    }

    /**
     * Robolectric does not deliver activity results by itself, so the finishing activity's result
     * code and intent are passed to the caller by hand; from.getIntent() is the intent `to` used
     * to start it, which Robolectric uses to look up the request code.
     */
    static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void privacyHidesDistanceAndLastLoginFromOthers() throws Exception {
        PrivacySettingActivity p = Robolectric.setupActivity(PrivacySettingActivity.class);
        // Jobs.shade captures how the switch looks, so the test checks that its appearance changes
        // as well as its selected state.
        int off = Jobs.shade(p.isShow);
        click(p, R.id.isShow);
        // The selected state does not follow the click at once, so it is awaited.
        Jobs.waitFor(() -> p.isShow.isSelected());
        assertNotEquals(off, Jobs.shade(p.isShow));
        click(p, R.id.isShowLastTime);
        Jobs.waitFor(() -> p.isShowLastTime.isSelected());
        // Bob is registered and, as the tests expect, logged in, so Ann's profile is viewed by
        // another user.
        Jobs.register("8613800000002", "secret88", "Bob", "1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", me);
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
        Jobs.waitFor(() -> texts(u).contains("Ann"));
        // With both switches on, the profile is expected to show this hidden text in place of the
        // distance and last-login values.
        assertTrue(texts(u).contains("隐身 | 隐藏"));
    }

    @Test
    public void messageSwitchesAreKeptOverARestartAndHonoured() throws Exception {
        // IM is started, the settings page destroyed and IM started again, so the switches must
        // survive a fresh IM start, not just a recreated activity.
        Application app = RuntimeEnvironment.getApplication();
        startIM(app);
        ActivityController<MessageSettingActivity> c = Robolectric.buildActivity(MessageSettingActivity.class).setup();
        MessageSettingActivity m = c.get();
        // All three switches start on.
        assertTrue(m.receiveNews.isSelected() && m.voice.isSelected() && m.shock.isSelected());
        // Receive-news and vibration are turned off, while voice stays on as a control.
        click(m, R.id.receiveNews);
        click(m, R.id.shock);
        c.pause().stop().destroy();
        startIM(app); // the app starts again
        c = Robolectric.buildActivity(MessageSettingActivity.class).setup();
        m = c.get();
        assertFalse(m.receiveNews.isSelected());
        assertTrue(m.voice.isSelected());
        // Two switches on the same page are compared, so the check needs no known shade for either
        // state.
        assertNotEquals(Jobs.shade(m.receiveNews), Jobs.shade(m.voice)); // off and on look different
        assertFalse(m.shock.isSelected());
        c.pause().stop().destroy();
        Thread.sleep(2100); // in the background: IMMessageManager counts 2 s of wall time after the last pause
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Bob's text message must raise exactly one notification even with receive-news off, and
        // no vibration because shock is off; his interaction message must then add none.
        bobSends(IMMessage.TypeText, IMMessage.FromTypeOtherUser);
        Jobs.waitFor(() -> shadowOf(nm).size() == 1);
        // The Vibrator shadow reports 0 ms when nothing has vibrated.
        assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // No wait is needed here: bobSends already idles the main looper for one second, so a
        // count still at 1 means the interaction message raised no notification.
        bobSends(IMMessage.TypeInteractionOtherUser, IMMessage.FromTypeInteraction);
        assertEquals(1, shadowOf(nm).size());
    }

    /**
     * Closes the current IM session before loading, so each call starts IM the way a new app start
     * would; a TCConfig instance appearing is the sign that loading has finished.
     */
    static void startIM(Application app) throws InterruptedException {
        IMMessageManager.getInstance().closeCurrent();
        IMHelper.load(app);
        Jobs.waitFor(() -> TCConfig.getInstance() != null);
    }

    /**
     * Sends one message to Ann from the client with id 10099. It opens that client, creates a
     * conversation with Ann and, once the conversation is created, wraps an IMMessage of the given
     * type and source as a LeanCloud message. The send's result is not checked; one second of
     * main-looper time is then idled so the callbacks and delivery can run.
     */
    void bobSends(int type, int fromType) {
        AVIMClient bob = AVIMClient.getInstance("10099");
        bob.open(null);
        bob.createConversation(List.of(me), Map.of("type", 1), new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conv, AVIMException e) {
                IMMessage msg = new IMMessage();
                msg.setType(type);
                msg.setFromType(fromType);
                msg.setContent("hi");
                conv.sendMessage(IMHelper.createAVMessage(msg), new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                    }
                });
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void versionFeedbackHelpAndAgreement() {
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        click(s, R.id.setting_version);
        // The version check answers with a toast at once, so the toast is read right after the
        // click.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(s, R.id.setting_deefback);
        // Each opened page is identified by its title text.
        assertTrue(texts(Jobs.next(s, FeedBackActivity.class)).contains("意见反馈"));
        click(s, R.id.setting_usehelp);
        assertTrue(texts(Jobs.next(s, UseHelpActivity.class)).contains("使用帮助"));
        click(s, R.id.setting_userInformation);
        // The agreement page loads a bundled asset, so the test checks the URL rather than any
        // rendered content.
        WebView agreement = Jobs.next(s, InformationActivity.class).findViewById(R.id.weView);
        assertEquals("file:///android_asset/agreementDetails.html", shadowOf(agreement).getLastLoadedUrl());
    }

    @Test
    public void logOutLandsOnTheAccountPageNowAndAtTheNextStart() {
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        // The settings button lives on the mine tab, which must be current and laid out (hence the
        // idle) before it can be clicked.
        main.tabHelper.setCurrentTabByTag("mine");
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.setting);
        SettingActivity s = Jobs.next(main, SettingActivity.class);
        click(s, R.id.setting_userback);
        // Confirming logout opens the account page and finishes the settings page with a result;
        // the main tab must finish once it receives that result.
        confirm();
        Jobs.next(s, AccountActivity.class);
        back(s, main);
        assertTrue(main.isFinishing());
        // A new LaunchActivity plays the next app start; 1500 ms of looper time lets its delayed
        // step run before the account page is expected.
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Jobs.next(launch, AccountActivity.class);
    }

    @Test
    public void changePhoneRefusesATakenNumberAndAWrongCodeAndResends() throws Exception {
        // Bob takes 13800000002 and then Ann logs in again, so Ann attempts the change against a
        // number already in use.
        Jobs.register("8613800000002", "secret88", "Bob", "1");
        Jobs.login("8613800000001", "secret88");
        ChangePhoneOne one = Robolectric.setupActivity(ChangePhoneOne.class);
        one.editText.setText("13800000002");
        click(one, R.id.button);
        Jobs.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A taken number must stop on the first page.
        assertNull(shadowOf(one).peekNextStartedActivity());
        one.editText.setText("13900000009");
        click(one, R.id.button);
        Jobs.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        ChangePhoneTwo two = Jobs.next(one, ChangePhoneTwo.class);
        two.mCodeEdit.setText("12345");
        click(two, R.id.next);
        Jobs.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the second page open, and the get-code button stays disabled while
        // its countdown runs.
        assertFalse(two.isFinishing());
        assertFalse(two.getcode.isEnabled());
        // 61 s of looper time is one more than the 60-second countdown, so the countdown is over
        // when the code is requested again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(two, R.id.codeagain);
        Jobs.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Resending restarts the countdown at 60 seconds.
        assertEquals("60秒", two.getcode.getText().toString());
        // After the refused number and the wrong code, Ann's stored phone must still be the old
        // one.
        assertEquals("8613800000001", Server.user(me).phone);
    }

    @Test
    public void privacySwitchesShowTheSettingOfWhoeverIsLoggedIn() throws Exception {
        PrivacySettingActivity p = Robolectric.setupActivity(PrivacySettingActivity.class);
        // Ann turns hiding on for her account.
        click(p, R.id.isShow);
        Jobs.waitFor(() -> p.isShow.isSelected());
        Jobs.register("8613800000002", "secret88", "Bob", "1");
        // Bob, logged in after registering, must see his own unselected switch, not Ann's.
        assertFalse(Robolectric.setupActivity(PrivacySettingActivity.class).isShow.isSelected());
        Jobs.login("8613800000001", "secret88");
        // Once Ann logs back in, a new page must show her saved choice again.
        assertTrue(Robolectric.setupActivity(PrivacySettingActivity.class).isShow.isSelected());
    }
}
