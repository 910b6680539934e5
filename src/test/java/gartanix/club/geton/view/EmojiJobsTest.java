/*
 * Tests the comment input's emoji panel on a feed detail page end to end. A feed mentioning Bob
 * and a tag is uploaded and its detail page opened; the test then types with the emoji grid, sends
 * the comment and reopens the page to read back what the server kept. Emoji go in as bracketed
 * tokens drawn by ImageSpans, and the grid's last cell deletes one whole token. The feed text's
 * mention and tag become ClickableSpans that open the user and tag pages. The helpers advance the
 * main looper by fake time, collect a TextView's spans and build a list row from its adapter.
 */
package gartanix.club.geton.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.layout.search.TagDetailActivity;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class EmojiJobsTest {
    @Before
    public void setUp() throws Exception {
        Jobs.start();
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The view's text must be a Spanned, or the cast fails; the whole text range is searched, so
     * every span of that kind is returned.
     */
    static <T> T[] spans(TextView t, Class<T> kind) {
        Spanned s = (Spanned) t.getText();
        return s.getSpans(0, s.length(), kind);
    }

    /**
     * getView gets no view to reuse, so it builds a fresh row from the current data instead of
     * reading the one on screen. An index past the count gives null, which lets waitFor poll until
     * the row exists. For a ListView with headers, getAdapter returns a wrapper whose positions
     * include the header rows.
     */
    static TextView row(ListView list, int i, int id) {
        return i < list.getAdapter().getCount() ? list.getAdapter().getView(i, null, list).findViewById(id) : null;
    }

    @Test
    public void emojiPanelInsertsAndDeletesWholeTokensThatShowAsImagesAndLinksOpenUserAndTag() throws Exception {
        Jobs.register("8613800000141", "secret88", "Amy", "0");
        // The mention is written with Bob's scId, not his user id; the user page opened from it
        // must still receive his id.
        String bob = Server.user(Jobs.register("8613800000142", "secret88", "Bob", "1")).scId;
        String feedId = Jobs.run(FeedReq.uploadFeed("Hi @" + bob + ", see #Cars: now", Jobs.url + "file/x.jpg", 0, 0,
                new ArrayList<>(), "")).newsFeedId;
        // The detail JSON built from the server's answer is passed under feedDetail, which is
        // where the page reads its feed.
        String json = Util.getDetailJson(Jobs.run(FeedReq.feedDetail(feedId)));
        FeedDetailActivity a = Robolectric.buildActivity(FeedDetailActivity.class, new Intent().putExtra("feedDetail", json)).setup().get();
        // idle(0) runs what is already queued on the main looper without moving the clock.
        idle(0);

        EmojiInput input = a.findViewById(R.id.input);
        assertTrue(input.emoji.getWidth() > 0); // the button can be seen and tapped
        input.emoji.performClick();
        // 300 ms of looper time lets the panel finish opening before its visibility and size are
        // read.
        idle(300);
        assertEquals(View.VISIBLE, input.emojiContainer.getVisibility());
        assertTrue(input.emojiContainer.getHeight() < a.findViewById(R.id.lv_feeddetail).getHeight()); // the comments keep their room
        // The panel's first child is a ViewPager, and that pager's first child is taken as the
        // first grid page of emoji.
        GridView page = (GridView) ((ViewPager) ((ViewGroup) input.emojiContainer).getChildAt(0)).getChildAt(0);
        input.etComment.setText("ok");
        // With the cursor at 2, the end of "ok", both taps insert their tokens there, one after
        // the other.
        input.etComment.setSelection(2);
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 1);
        // The expected shape is "ok" followed by two bracketed tokens of CJK characters, each
        // drawn as one ImageSpan.
        String two = input.getText();
        assertTrue(two, two.matches("ok\\[[\\u4e00-\\u9fa5]+\\]\\[[\\u4e00-\\u9fa5]+\\]"));
        assertEquals(2, spans(input.etComment, ImageSpan.class).length);
        // The grid's last cell deletes a whole token: from ok[A][B] it removes all of [B], which
        // is what cutting at the last "[" gives.
        page.performItemClick(null, page.getCount() - 1, 0);
        String one = two.substring(0, two.lastIndexOf('['));
        assertEquals(one, input.getText());
        input.send.performClick();
        // Sending is confirmed on the server side, by any stored comment with exactly that text.
        Jobs.waitFor(() -> Server.comments.values().stream().anyMatch(c -> one.equals(c.text)));

        // Reusing the first intent opens the same feed in a fresh activity, so the listed comment
        // must come from the server.
        FeedDetailActivity again = Robolectric.buildActivity(FeedDetailActivity.class, a.getIntent()).setup().get(); // opened again: the comment is listed
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.lv_feeddetail)).getRefreshableView();
        // The first comment sits right after the header rows.
        Jobs.waitFor(() -> row(list, list.getHeaderViewsCount(), R.id.content) != null);
        TextView comment = row(list, list.getHeaderViewsCount(), R.id.content);
        assertEquals(one, comment.getText().toString());
        // One token is left, so the row shows one ImageSpan.
        assertEquals(1, spans(comment, ImageSpan.class).length);

        TextView content = null;
        // The feed text lives in one of the header rows; the loop takes the first row that has
        // tv_item_follow_content, and content stays null if none does.
        for (int i = 0; content == null && i < list.getHeaderViewsCount(); i++) content = row(list, i, R.id.tv_item_follow_content);
        ClickableSpan[] links = spans(content, ClickableSpan.class);
        // One link is expected for the mention and one for the tag, in text order.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Jobs.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent user = shadowOf(again).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        // Server.user is looked up here by Bob's scId, and the user page must receive his id.
        assertEquals(Server.user(bob).id, user.getStringExtra("userId"));
        links[1].onClick(content);
        Intent tag = shadowOf(again).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        // The tag name stops before the colon, so "#Cars:" gives Cars.
        assertEquals("Cars", tag.getStringExtra("tagName"));

        // Each case ends in "]" with the cursor at the end, and delete must remove only that
        // character: "1]" becomes "1" and "[a]1]" becomes "[a]1".
        for (String typed : new String[]{"1]", "[a]1]"}) { // a "]" typed alone goes alone with the delete key
            input.etComment.setText(typed);
            input.etComment.setSelection(typed.length());
            page.performItemClick(null, page.getCount() - 1, 0);
            assertEquals(typed.substring(0, typed.length() - 1), input.getText());
        }
    }
}
