package gartanix.club.geton.layout.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Cache;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.volley.DiskCache;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.module.MineReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    String me;

    @Before
    public void setUp() throws Exception {
        Jobs.start();
        me = Jobs.register("8613800000001", "secret88", "Ann", "0");
    }

    static List<String> texts(Activity a) {
        return Jobs.texts(a.getWindow().getDecorView());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void settingsShowMaskedPhoneCacheAndVersionAndClearTheCache() {
        DiskCache cache = GuiceHelper.instance(DiskCache.class);
        cache.initialize();
        Cache.Entry e = new Cache.Entry();
        e.data = new byte[3 << 20];
        e.responseHeaders = Collections.emptyMap();
        cache.put("img", e);
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(texts(s).toString(), texts(s).containsAll(List.of("138****0001", "3.00M", "1.2")));
        click(s, R.id.setting_cleancache);
        confirm();
        assertEquals("0.00M", s.cachetext.getText().toString());
    }

    @Test
    public void blacklistListsAndLongPressRemoves() throws Exception {
        String bob = Jobs.register("8613800000002", "secret88", "Bob", "1");
        String cat = Jobs.register("8613800000003", "secret88", "Cat", "0");
        Jobs.login("8613800000001", "secret88");
        Jobs.run(MineReq.addBlacjList(bob));
        Jobs.run(MineReq.addBlacjList(cat));
        BlackListActivity b = Robolectric.setupActivity(BlackListActivity.class);
        Jobs.waitFor(() -> texts(b).contains("Cat"));
        assertTrue(texts(b).contains("Bob"));
        ListView lv = ((PullToRefreshListView) b.findViewById(R.id.blacklist)).getRefreshableView();
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Jobs.waitFor(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(b).contains("Bob"));
        assertTrue(texts(b).contains("Cat"));
        assertEquals(Set.of(cat), Server.blacks.get(me));
    }
}
