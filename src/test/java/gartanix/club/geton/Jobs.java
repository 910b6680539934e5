package gartanix.club.geton;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.volley.ObjectRequest;

import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.base.AppRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/** Shared by the tests and the launcher: the stand-in server, the server setting, and waiting for the app's answers. */
public class Jobs {
    /**
     * Base URL of the test server, set by start().
     */
    public static String url;

    /** Starts the stand-in server (empty) and points the app's server setting at it. */
    public static void start() throws Exception {
        url = Server.start();
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the setting is on disk before anything reads it; BaseURL
        // is set as well so that requests made from now on use it without a restart.
        app.getSharedPreferences("sp_ip", Context.MODE_PRIVATE).edit().putString("key_ip", url).commit();
        AppRequest.BaseURL = url;
        // Requests act for the account Guice answers.
        AppRequest.sAccount = GuiceHelper.instance(Account.class);
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads, then posts to the main looper),
     *  and a little longer, so that an answer already on its way (the server's state changes before its reply lands) is in too. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms each: about ten seconds before the wait fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                // Four more rounds, about 100 ms, to let answers already in flight land.
                for (int j = 0; j < 4; j++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Runs one of the app's requests on its queue and answers the parsed response (fails on an error answer). */
    public static <T> T run(ObjectRequest<T> req) throws InterruptedException {
        // A single slot the lambdas can write to; a success and an error both land here, so a
        // request whose parsed response is null times out.
        final Object[] out = new Object[1];
        req.run(GuiceHelper.instance(RequestQueue.class), r -> out[0] = r, e -> out[0] = e);
        waitFor(() -> out[0] != null);
        // An Exception in the slot marks an error answer.
        if (out[0] instanceof Exception) fail(req.getUrl() + ": " + out[0]);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** Registers a user through the app's own requests (SMS code, check, new user); the app is then logged in as it. Answers its id. */
    public static String register(String phone, String password, String nickName, String gender) throws InterruptedException {
        run(AccountReq.checkPCode(phone));
        // Server.code gives the code the test server holds for this phone.
        run(AccountReq.isCode(phone, Server.code(phone), null));
        // The birthday is fixed; only the new user's id is returned.
        return run(AccountReq.newUser(phone, password, nickName, gender, "1990-05-20", "")).userId;
    }

    /** Logs the app in through its own login request. */
    public static void login(String phone, String password) throws InterruptedException {
        run(AccountReq.login(phone, password));
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it answers, so each started screen can be
        // taken only once; no intent or the wrong class fails the test.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + cls.getSimpleName() + ", got " + intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finger held on the view at (x, y) for a second, then lifted: a long press as the user makes it. */
    public static void longPress(View v, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time, so together they form a single gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // idleFor advances the looper clock, so the long-press timeout fires while the finger is
        // held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What the user sees of an on/off switch: the colour its background shows now. */
    public static int shade(View v) {
        // getCurrent picks the drawable for the view's current state; a background that is not a
        // ColorDrawable throws here.
        return ((ColorDrawable) v.getBackground().getCurrent()).getColor();
    }

    /** The texts on a screen, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view hides its whole subtree; empty texts are skipped, and the rest are
        // listed depth first.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
