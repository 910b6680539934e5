/*
 * Checks where LaunchActivity sends the user, with the server started and the app pointed at it
 * before each test. No session leads to AccountActivity, and a session saved by registering leads
 * to MainTabActivity with four tabs. A reload intent delivered to a running launch screen is
 * forwarded to AccountActivity with its reload flag.
 */
package gartanix.club.geton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import gartanix.club.geton.layout.LaunchActivity;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.account.AccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Jobs.start();
    }

    @Test
    public void nobodyLoggedInLandsOnTheAccountPage() {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        // Advancing the main looper's clock by 1.5 seconds runs the launch screen's delayed steps
        // before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSavedSessionLandsOnTheMainScreen() throws Exception {
        // Registering leaves the app logged in, which is the saved session the launch screen
        // finds.
        Jobs.register("8613800000001", "secret88", "Ann", "0");
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainTabActivity main = Jobs.next(launch, MainTabActivity.class);
        assertEquals(4, main.tabHelper.getTabWidget().getTabCount());
    }

    @Test
    public void aReloadDeliveredToTheRunningLaunchScreenIsFollowed() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // newIntent reaches the activity already created, not a new one.
        launch.newIntent(new Intent(launch.get(), LaunchActivity.class).putExtra("reload", true));
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("reload", false));
    }
}
