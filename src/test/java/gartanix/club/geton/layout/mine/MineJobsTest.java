package gartanix.club.geton.layout.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.Server;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.layout.mine.person.*;
import gartanix.club.geton.module.GroupReq;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    String ann, bob;

    @Before
    public void setUp() throws Exception {
        System.out.println(System.currentTimeMillis()%100000+" setup");
        Jobs.start();
        bob = Jobs.register("8613800000002", "secret88", "Bob", "1");
        ann = Jobs.register("8613800000001", "secret88", "Ann", "0");
    }

    MainTabActivity mineTab() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tab_id", Context.MODE_PRIVATE).edit().putString("key_tab_id", "mine").commit();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        return main;
    }

    @Test
    public void mineTabShowsMeAndChangesLogo() throws Exception {
        Server.follows.computeIfAbsent(bob, k -> new java.util.HashSet<>()).add(ann);
        MainTabActivity main = mineTab();
        Jobs.waitFor(() -> Jobs.texts(main.findViewById(R.id.scroll)).contains("Ann"));
        System.out.println(System.currentTimeMillis()%100000+" "+Jobs.texts(main.findViewById(R.id.scroll)));
        main.findViewById(R.id.logo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println(System.currentTimeMillis()%100000+" "+pick);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println(System.currentTimeMillis()%100000+" "+crop);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(photo.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Jobs.waitFor(() -> !Server.user(ann).p.get("userLogo").getAsString().isEmpty());
        System.out.println(System.currentTimeMillis()%100000+" "+Server.user(ann).p);
    }

    @Test
    public void listsAndAddFriends() throws Exception {
        String cid = Jobs.register("8613800000003", "secret88", "Carl", "1");
        Jobs.run(MineReq.follow(ann));
        Jobs.login("8613800000002", "secret88");
        Jobs.run(MineReq.follow(ann));
        Jobs.login("8613800000001", "secret88");
        Jobs.run(MineReq.follow(bob));
        Jobs.run(GroupReq.registeGroup(Jobs.url + "img/ff0000.png", "Club", "d", "a", new java.util.ArrayList<>(), "0", "0", "1"));
        System.out.println(System.currentTimeMillis()%100000+" reqs");
        MainTabActivity main = mineTab();
        System.out.println(System.currentTimeMillis()%100000+" main");
        Jobs.waitFor(() -> Jobs.texts(main.findViewById(R.id.scroll)).contains("Ann"));
        System.out.println(System.currentTimeMillis()%100000+" "+Jobs.texts(main.findViewById(R.id.scroll)));
        for (int q : new int[]{R.id.query_follows, R.id.query_fans, R.id.query_friends}) {
            main.findViewById(q).performClick();
            Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
            View list = a.findViewById(R.id.query_refreshlistview);
            Jobs.waitFor(() -> Jobs.texts(list).size() > 3);
            System.out.println(System.currentTimeMillis()%100000+" "+Jobs.texts(a.getWindow().getDecorView()));
        }
        main.findViewById(R.id.query_group).performClick();
        MineGroupActivity g = Jobs.next(main, MineGroupActivity.class);
        Jobs.waitFor(() -> Jobs.texts(g.findViewById(R.id.list)).contains("Club"));
        System.out.println(System.currentTimeMillis()%100000+" "+Jobs.texts(g.getWindow().getDecorView()));
        android.widget.ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) g.findViewById(R.id.list)).getRefreshableView();
        lv.performItemClick(null, 2, 0);
        lv.performItemClick(null, 1, 0);
        System.out.println(System.currentTimeMillis()%100000+" "+shadowOf(g).getNextStartedActivity());
        main.findViewById(R.id.addfriend).performClick();
        AddFriendsActivity add = Jobs.next(main, AddFriendsActivity.class);
        ((android.widget.EditText) add.findViewById(R.id.scId)).setText("Ca");
        Jobs.waitFor(() -> Jobs.texts(add.findViewById(R.id.list)).contains("Carl"));
        ((android.widget.EditText) add.findViewById(R.id.scId)).setText(bob);
        Jobs.waitFor(() -> Jobs.texts(add.findViewById(R.id.list)).contains("Bob"));
        System.out.println(System.currentTimeMillis()%100000+" "+Jobs.texts(add.getWindow().getDecorView()));
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) add.findViewById(R.id.list)).getRefreshableView().performItemClick(null, 1, 0);
        System.out.println(System.currentTimeMillis()%100000+" "+shadowOf(add).getNextStartedActivity().getExtras());
    }

    static void tap(int id) { org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick(); }
    static void pick(int index) { ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index); }
    static String toast() { return org.robolectric.shadows.ShadowToast.getTextOfLatestToast(); }
    static UserInfoActivity profile(String id) throws Exception {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("userId", id)).setup().get();
        Jobs.waitFor(() -> a.findViewById(R.id.mine_username) != null && ((android.widget.TextView) a.findViewById(R.id.mine_username)).length() > 0);
        return a;
    }

    @Test
    public void otherProfile() throws Exception {
        String carl = Jobs.register("8613800000003", "secret88", "Carl", "1");
        Jobs.login("8613800000001", "secret88");
        MainTabActivity main = mineTab();
        UserInfoActivity p = profile(bob);
        System.out.println(Jobs.texts(p.getWindow().getDecorView()));
        p.findViewById(R.id.follow).performClick();
        Jobs.waitFor(() -> p.findViewById(R.id.follow).getVisibility() == View.GONE);
        System.out.println(Server.follows);
        p.findViewById(R.id.leftbutton).performClick();
        pick(1);
        tap(R.id.positiveButton);
        Jobs.waitFor(() -> p.findViewById(R.id.follow).getVisibility() == View.VISIBLE);
        System.out.println(Server.follows + toast());
        p.findViewById(R.id.talk).performClick();
        android.app.Dialog hi = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) hi.findViewById(R.id.edit)).setText("Hi Bob");
        hi.findViewById(R.id.send).performClick();
        Jobs.waitFor(() -> !hi.isShowing());
        System.out.println(toast());
        p.findViewById(R.id.leftbutton).performClick();
        pick(1);
        tap(R.id.positiveButton);
        Jobs.waitFor(() -> p.isFinishing());
        System.out.println(Server.reports + " " + Server.blacks + toast());
        UserInfoActivity c = profile(carl);
        c.findViewById(R.id.leftbutton).performClick();
        pick(0);
        tap(R.id.positiveButton);
        Jobs.waitFor(() -> c.isFinishing());
        System.out.println(Server.reports + " " + Server.blacks + toast());
        System.out.println(Jobs.texts(main.findViewById(R.id.scroll)));
    }

    /** Taps a row of my profile, runs the edit screen it opens and hands its result back. */
    static void edit(UserInfoActivity p, int row, java.util.function.Consumer<Activity> act) throws Exception {
        p.findViewById(row).performClick();
        Intent i = shadowOf(p).getNextStartedActivityForResult().intent;
        Activity e = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        act.accept(e);
        try { Jobs.waitFor(e::isFinishing); } catch (AssertionError x) { System.out.println("TOAST " + toast()); throw x; }
        shadowOf(p).receiveResult(i, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }
    static void type(Activity a, int id, String text) { ((android.widget.EditText) a.findViewById(id)).setText(text); }
    static void waitQuiet() throws Exception { Jobs.waitFor(() -> true); }

    @Test
    public void homeEdits() throws Exception {
        UserInfoActivity p = profile("");
        System.out.println(Jobs.texts(p.getWindow().getDecorView()));
        edit(p, R.id.mine_geton_numb_linear, e -> { type(e, R.id.changescid_edit, "annOnTheRoad2015"); e.findViewById(R.id.operate1).performClick(); });
        edit(p, R.id.mine_nickname_linear, e -> { type(e, R.id.change_nickname, "Annie"); e.findViewById(R.id.operate1).performClick(); });
        edit(p, R.id.mine_age_linear, e -> {
            e.findViewById(R.id.change_age).performClick();
            android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            d.updateDate(1985, 2, 7);
            d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("AGE " + Jobs.texts(e.getWindow().getDecorView()) + d.isShowing());
            e.findViewById(R.id.operate1).performClick(); });
        edit(p, R.id.mine_userSignStatus_linear, e -> { type(e, R.id.set_sign_status, "On the road"); e.findViewById(R.id.operate1).performClick(); });
        edit(p, R.id.mine_industry_linaer, e -> ((android.widget.ListView) e.findViewById(R.id.list)).performItemClick(null, 2, 2));
        edit(p, R.id.mine_zone_linear, e -> {
            android.widget.ListView l = e.findViewById(R.id.list);
            try { Jobs.waitFor(() -> l.getCount() > 0); } catch (InterruptedException x) {}
            l.performItemClick(null, 1, 1);
            l.performItemClick(null, 0, 0); });
        edit(p, R.id.mine_hobby_linear, e -> { type(e, R.id.set_hobby, "Racing"); e.findViewById(R.id.operate1).performClick(); });
        System.out.println(Jobs.texts(p.getWindow().getDecorView()));
        System.out.println(Server.user(ann).p + " " + Server.user(ann).scId);
        p.findViewById(R.id.mine_geton_numb_linear).performClick();
        System.out.println(shadowOf(p).getNextStartedActivity());
    }

    /** Answers the album pick and the crop the app starts with a small picture. */
    static void album(Activity a) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(photo.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void headerBackground() throws Exception {
        UserInfoActivity p = profile("");
        p.findViewById(R.id.mine_bg).performClick();
        pick(0);
        Intent i = shadowOf(p).getNextStartedActivityForResult().intent;
        DefaultHomeBgActivity d = Robolectric.buildActivity(DefaultHomeBgActivity.class, i).setup().get();
        android.widget.GridView g = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) d.findViewById(R.id.grid)).getRefreshableView();
        Jobs.waitFor(() -> g.getCount() > 2);
        g.performItemClick(null, 1, 1);
        shadowOf(p).receiveResult(i, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        Jobs.waitFor(() -> Server.user(ann).p.has("homeBgImg"));
        System.out.println(Server.user(ann).p);
        p.findViewById(R.id.mine_bg).performClick();
        pick(2);
        album(p);
        Jobs.waitFor(() -> Server.user(ann).p.get("homeBgImg").getAsString().contains("/file/"));
        System.out.println(Server.user(ann).p);
    }

    static android.widget.GridView dynamic(UserInfoActivity p) throws Exception {
        ((expand.widget.tabhost.FragmentTabHelper) p.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(0).performClick();
        Jobs.waitFor(() -> p.findViewById(R.id.mine_dynamic_gridview) != null && ((android.widget.GridView) p.findViewById(R.id.mine_dynamic_gridview)).getCount() > 0);
        return p.findViewById(R.id.mine_dynamic_gridview);
    }

    @Test
    public void dynamicTab() throws Exception {
        for (int k = 1; k <= 3; k++) Jobs.run(gartanix.club.geton.module.FeedReq.uploadFeed("open " + k, Jobs.url + "img/00000" + k + ".png", 0, 0, new java.util.ArrayList<>(), ""));
        Jobs.run(gartanix.club.geton.module.FeedReq.uploadFeed("secret", Jobs.url + "img/000009.png", 1, 0, new java.util.ArrayList<>(), ""));
        UserInfoActivity p = profile("");
        android.widget.GridView g = dynamic(p);
        assertEquals(4, g.getCount());
        assertEquals(1, ((MineReq.UserNewFeedsItem) g.getAdapter().getItem(0)).feedType);
        g.performItemClick(null, 2, 2);
        gartanix.club.geton.layout.mine.feed.ShowUserFeedActivity show = Jobs.next(p, gartanix.club.geton.layout.mine.feed.ShowUserFeedActivity.class);
        Jobs.waitFor(() -> Jobs.texts(show.getWindow().getDecorView()).contains("open 2"));
        System.out.println(Jobs.texts(show.getWindow().getDecorView()));
        g.performItemClick(null, 0, 0);
        gartanix.club.geton.layout.mine.feed.MineSecretFeedActivity sec = Jobs.next(p, gartanix.club.geton.layout.mine.feed.MineSecretFeedActivity.class);
        android.widget.GridView sg = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) sec.findViewById(R.id.gridview)).getRefreshableView();
        Jobs.waitFor(() -> sg.getCount() == 1);
        System.out.println(((MineReq.UserNewFeedsItem) sg.getAdapter().getItem(0)).feedPhoto);
        Jobs.login("8613800000002", "secret88");
        UserInfoActivity q = profile(ann);
        dynamic(q).performItemClick(null, 0, 0);
        System.out.println(shadowOf(q).getNextStartedActivity());
    }
}
