/*
 * Drives the account screens as a user would, against the running server: registration in three
 * steps, an avatar from the album or the camera, login, password retrieval, the country choice,
 * the server address setting, the agreement page and an expired session. The helpers click and
 * then idle the main looper, wait for a toast or for a given activity to be started, and answer
 * the photo and crop intents the avatar picker sends. Server.code and Server.user read what the
 * server recorded, keyed by the number with its country code in front.
 */
package gartanix.club.geton.layout.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gartanix.club.geton.App;
import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.LaunchActivity;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.module.AccountReq;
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

import java.io.File;
import java.io.FileOutputStream;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() throws Exception {
        Jobs.start();
    }

    /**
     * Idling after the click runs what the click posted, so the next check sees its effects.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Waits for the server's answer to open the next screen, then opens it. */
    static <T extends Activity> T after(Activity a, Class<T> cls) throws InterruptedException {
        // Peeks rather than pops, so the intent stays queued for Jobs.next; intents without a
        // component never match.
        Jobs.waitFor(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
        });
        return Jobs.next(a, cls);
    }

    static void toast(String text) throws InterruptedException {
        // Compares only the latest toast, so an earlier toast with the same text does not count
        // once another toast has shown.
        Jobs.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Uri photo(Uri out) throws Exception {
        // Writes a 64 by 64 JPEG to the path the requester named or, with no path given, to a file
        // in the cache directory, and answers its file Uri.
        File f = out != null ? new File(out.getPath()) : new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return Uri.fromFile(f);
    }

    /** Album: answers a photo file; camera: writes the shot where asked and answers no data (as cameras do); crops likewise. */
    static void pickAvatar(RegistThreeActivity three, boolean album) throws Exception {
        ImageView icon = three.findViewById(R.id.usericon);
        // Kept so the final wait ends only when the icon holds a different drawable object.
        Drawable before = icon.getDrawable();
        click(three, R.id.usericon);
        // Item 1 of the picker dialog is the album, item 0 the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(album ? 1 : 0);
        Intent asked = shadowOf(three).getNextStartedActivityForResult().intent;
        // The camera intent names its output file in EXTRA_OUTPUT, and the shot is written there.
        Uri shot = photo(album ? null : (Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The album result carries the photo Uri as its data; the camera result carries no intent
        // at all.
        shadowOf(three).receiveResult(asked, Activity.RESULT_OK, album ? new Intent().setData(shot) : null);
        // Both paths then ask for a crop, whose output is written the same way and answered
        // without data.
        Intent crop = shadowOf(three).getNextStartedActivityForResult().intent;
        photo(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(three).receiveResult(crop, Activity.RESULT_OK, null);
        Jobs.waitFor(() -> icon.getDrawable() != before);
    }

    @Test
    public void registerWithAnAvatarFromTheAlbum() throws Exception {
        AccountActivity acc = Robolectric.setupActivity(AccountActivity.class);
        click(acc, R.id.account_regist);
        RegistActivity one = Jobs.next(acc, RegistActivity.class);
        // A ten digit number is refused with a toast; the eleven digit one below is accepted.
        type(one, R.id.EditText, "2380000000");
        click(one, R.id.button);
        toast("请输入正确的手机号");
        type(one, R.id.EditText, "13800000002");
        click(one, R.id.button);
        RegistTwoActivity two = after(one, RegistTwoActivity.class);
        // The server keys codes by the number with 86 in front.
        String code = Server.code("8613800000002");
        // A code that cannot match: 1111 if the real one is 0000, else 0000.
        type(two, R.id.edittext, code.equals("0000") ? "1111" : "0000");
        type(two, R.id.password, "secret88");
        click(two, R.id.next);
        toast("验证码错误");
        type(two, R.id.edittext, code);
        // The first try had a valid password and a wrong code; this one has the right code and a
        // seven character password, under the minimum of eight.
        type(two, R.id.password, "secret7");
        click(two, R.id.next);
        toast("密码不能少于8位");
        type(two, R.id.password, "secret88");
        click(two, R.id.next);
        RegistThreeActivity three = after(two, RegistThreeActivity.class);
        click(three, R.id.sex);
        // The server stores item 1 of the gender dialog as gender 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(three, R.id.birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month index is zero-based: the 4 here is saved as month 5, written without a leading
        // zero.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(three, R.id.name, "Bea");
        pickAvatar(three, true);
        click(three, R.id.finish);
        // After finishing, the app returns to AccountActivity, which then opens MainTabActivity.
        Jobs.next(after(three, AccountActivity.class), MainTabActivity.class);
        Server.User u = Server.user("8613800000002");
        assertEquals(0, u.gender);
        assertEquals("1995-5-20", u.p.get("birthday").getAsString());
        assertEquals("Bea", AppRequest.sAccount.nickName);
        // The logo URL points under the server's file/ path, so the cropped picture reached the
        // server.
        assertTrue(u.p.get("userLogo").getAsString().startsWith(Jobs.url + "file/"));
    }

    @Test
    public void aCameraAvatarIsTakenThoughTheCameraAnswersNoData() throws Exception {
        // Opened directly; the test passes only if the icon changes even though the camera
        // answered no data.
        pickAvatar(Robolectric.setupActivity(RegistThreeActivity.class), false);
    }

    @Test
    public void registeringTwiceOrResettingWronglyIsRefused() throws Exception {
        Jobs.register("8613800000008", "secret88", "Fay", "0");
        // Logging out lets the same number go through the register and retrieve screens.
        AppRequest.sAccount.logOut();
        RegistActivity reg = Robolectric.setupActivity(RegistActivity.class);
        type(reg, R.id.EditText, "13800000008");
        // The number is already registered, so the server refuses it with a toast.
        click(reg, R.id.button);
        toast("该手机号已注册");
        RetrieveOneActivity one = Robolectric.setupActivity(RetrieveOneActivity.class);
        // A number that was never registered is refused on the retrieve path.
        type(one, R.id.EditText, "13800000009");
        click(one, R.id.nextPW1);
        toast("该手机号还没有注册");
        String wrong = Server.code("8613800000008").equals("0000") ? "1111" : "0000";
        // Opened directly with the wrong code in its extras, so a password that passes the local
        // checks reaches the server's code check.
        RetrieveThreeActivity three = Robolectric.buildActivity(RetrieveThreeActivity.class, new Intent()
                .putExtra("phone", "13800000008").putExtra("code", wrong).putExtra("country", "86")).setup().get();
        // Each row holds a password, its confirmation and the expected toast: too short, not
        // matching, and finally both fine but with the wrong code.
        String[][] tries = {{"secret7", "secret7", "密码不能少于8位"}, {"secret99", "secret98", "两次输入的密码不一致"},
                {"secret99", "secret99", "验证码错误"}};
        for (String[] t : tries) {
            type(three, R.id.password1PN3, t[0]);
            type(three, R.id.password2PN3, t[1]);
            click(three, R.id.finishPN3);
            toast(t[2]);
        }
        // Jobs.login fails the test on an error answer, so this shows that none of the tries
        // changed the password.
        Jobs.login("8613800000008", "secret88");
    }

    @Test
    public void logInWithTheRightPasswordOnly() throws Exception {
        Jobs.register("8613800000003", "secret88", "Cid", "1");
        AppRequest.sAccount.logOut();
        AccountActivity acc = Robolectric.setupActivity(AccountActivity.class);
        click(acc, R.id.account_login);
        LoginActivity in = Jobs.next(acc, LoginActivity.class);
        type(in, R.id.user, "13800000003");
        type(in, R.id.password, "secret99");
        click(in, R.id.loginbutton);
        toast("密码错误");
        // A refused login starts no screen.
        assertNull(shadowOf(in).peekNextStartedActivity());
        type(in, R.id.password, "secret88");
        click(in, R.id.loginbutton);
        // With the right password the app goes through AccountActivity to MainTabActivity, and the
        // account carries the registered nickname.
        Jobs.next(after(in, AccountActivity.class), MainTabActivity.class);
        assertEquals("Cid", AppRequest.sAccount.nickName);
    }

    @Test
    public void retrievePasswordThenLogInWithTheNewOne() throws Exception {
        Jobs.register("8613800000004", "secret88", "Dan", "1");
        AppRequest.sAccount.logOut();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.missPW);
        RetrieveOneActivity one = Jobs.next(login, RetrieveOneActivity.class);
        type(one, R.id.EditText, "13800000004");
        click(one, R.id.nextPW1);
        RetrieveTwoActivity two = after(one, RetrieveTwoActivity.class);
        type(two, R.id.codePN2, Server.code("8613800000004"));
        click(two, R.id.nextPN2);
        RetrieveThreeActivity three = after(two, RetrieveThreeActivity.class);
        type(three, R.id.password1PN3, "newpass99");
        type(three, R.id.password2PN3, "newpass99");
        click(three, R.id.finishPN3);
        // Setting the new password returns the user to the login screen.
        LoginActivity again = after(three, LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        type(again, R.id.user, "13800000004");
        type(again, R.id.password, "newpass99");
        click(again, R.id.loginbutton);
        after(again, AccountActivity.class);
        assertEquals("Dan", AppRequest.sAccount.nickName);
    }

    @Test
    public void retrieveThePasswordOfANumberOutsideChina() throws Exception {
        Jobs.register("821012345679", "secret88", "Kim", "1");
        AppRequest.sAccount.logOut();
        RetrieveOneActivity one = Robolectric.setupActivity(RetrieveOneActivity.class);
        click(one, R.id.countryView);
        // Fakes the country picker's answer: result code 2 with the country code in numb, the same
        // form CountryActivity returns below.
        shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivity(), 2, new Intent().putExtra("numb", "82"));
        type(one, R.id.EditText, "1012345679");
        click(one, R.id.nextPW1);
        RetrieveTwoActivity two = after(one, RetrieveTwoActivity.class);
        // The chosen country travels to the next screen as an extra.
        assertEquals("82", two.getIntent().getStringExtra("country"));
    }

    @Test
    public void theCountryPickedByItsIndexGoesIntoTheNumber() throws Exception {
        RegistActivity one = Robolectric.setupActivity(RegistActivity.class);
        click(one, R.id.countryView);
        CountryActivity pick = Jobs.next(one, CountryActivity.class);
        View az = pick.findViewById(R.id.azList), x = az.findViewWithTag("H");
        // A touch at the left edge and vertical middle of the letter's view selects that letter.
        az.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x.getLeft(), x.getTop() + x.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = pick.findViewById(R.id.countryList);
        int top = list.getFirstVisiblePosition();
        // Touching the letter scrolls the list; position 4 is expected at the top, and that row is
        // then clicked.
        assertEquals(4, top);
        list.performItemClick(list.getChildAt(0), top, top);
        assertEquals(2, shadowOf(pick).getResultCode());
        // Robolectric does not pass results between these activities, so the picker's result is
        // handed to the register screen by hand.
        shadowOf(one).receiveResult(pick.getIntent(), 2, shadowOf(pick).getResultIntent());
        assertEquals("+82", ((TextView) one.findViewById(R.id.countryView)).getText().toString());
        type(one, R.id.EditText, "1012345678");
        click(one, R.id.button);
        RegistTwoActivity two = after(one, RegistTwoActivity.class);
        // The code is stored under 82 plus the number, so the chosen country replaced 86.
        assertNotNull(Server.code("821012345678"));
        assertTrue(((TextView) two.findViewById(R.id.title)).getText().toString().endsWith("+ 82 1012345678"));
    }

    @Test
    public void theServerAddressSetIsUsedFromThenOnAndAfterARestart() throws Exception {
        // The saved setting and BaseURL both start at another address, so only the edit below can
        // point the app at the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_ip", 0).edit().putString("key_ip", "http://old.example/").commit();
        AppRequest.BaseURL = "http://old.example/";
        AccountActivity acc = Robolectric.setupActivity(AccountActivity.class);
        click(acc, R.id.account_checkip);
        CheckIPActivity ip = Jobs.next(acc, CheckIPActivity.class);
        assertEquals("http://old.example/", ((TextView) ip.findViewById(R.id.ip_edit)).getText().toString());
        type(ip, R.id.ip_edit, Jobs.url);
        click(ip, R.id.ip_finish);
        assertTrue(ip.isFinishing());
        // Jobs.run fails on any error answer, so this answer shows that requests now go to the
        // address typed.
        assertEquals(1, Jobs.run(AccountReq.checkPN("8613800000005")).isRegistered);
        AppRequest.BaseURL = "http://old.example/";
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(Jobs.url, AppRequest.BaseURL);
    }

    @Test
    public void theAgreementPageShowsTheAsset() {
        RegistActivity one = Robolectric.setupActivity(RegistActivity.class);
        click(one, R.id.protocol);
        InformationActivity info = Jobs.next(one, InformationActivity.class);
        WebView web = info.findViewById(R.id.weView);
        // The page loads the agreement from the app's assets.
        assertEquals("file:///android_asset/agreementDetails.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anExpiredSessionLogsOutAndReturnsToLaunch() throws Exception {
        Jobs.register("8613800000007", "secret88", "Eve", "0");
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        // Dropping the server's sessions makes the app's saved session stale.
        Server.sessions.clear();
        // Opening the fourth tab is the action expected to run into the dropped session.
        main.tabHelper.getTabWidget().getChildAt(3).performClick();
        Jobs.waitFor(() -> !AppRequest.sAccount.isLogin());
        // The launch screen is started from the application context, not from the tab screen.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), back.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, back).setup().get();
        Jobs.next(launch, AccountActivity.class);
    }
}
