/*
 * Lets the user swipe through a list of feeds, each shown in its own FeedDetailFragment, with a
 * "current/total" counter in the title. onCreate turns the parallel feed and feedVideo lists from
 * the intent into fragments and hands them to a FragmentPagerAdapter. It then jumps to the
 * one-based position extra. On each page change, the listener stops media on the previous page,
 * starts it on the new one, and records the new page through showPosition, so mCurrent tracks the
 * page last shown.
 */
package gartanix.club.geton.layout.mine.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feeddetail.FeedDetailFragment;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.module.MineReq;

public class ShowUserFeedActivity extends FragmentActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.pager)
    ViewPager pager;

    List<FeedDetailFragment> pages = new ArrayList<>();
    int mTotalCount;
    int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_feed);
        GuiceHelper.bind(this);
        ArrayList<String> feedIds = getIntent().getStringArrayListExtra("feed");
        ArrayList<String> videos = getIntent().getStringArrayListExtra("feedVideo");
        // totalCount only sets the title's denominator and may be larger than the number of pages
        // built here. It defaults to the size of the feed list.
        mTotalCount = getIntent().getIntExtra("totalCount", feedIds.size());
        // feedIds and videos are read at the same index, so the feedVideo list must be at least as
        // long as the feed list.
        for (int i = 0; i < feedIds.size(); i++) {
            MineReq.UserNewFeedsItem item = new MineReq.UserNewFeedsItem();
            item.feedId = feedIds.get(i);
            item.feedVideo = videos.get(i);
            item = Mine.setitem(item);
            item.userId = "dynamic";//FeedDetailFragment.dynamicSetGone: this page has its own title
            Bundle args = new Bundle();
            args.putString("feedDetail", new Gson().toJson(item));
            FeedDetailFragment page = new FeedDetailFragment();
            page.setArguments(args);
            pages.add(page);
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                for (FeedDetailFragment page : pages) {
                    if (page.cell != null) page.dynamicSetGone();
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mCurrent still holds the previous position here, because showPosition runs only
                // after the media switch.
                pages.get(mCurrent).stopMedia(mCurrent);
                pages.get(position).startMedia();
                showPosition(position);
            }
        });
        // The position extra is one-based and defaults to 1. For example, position 3 selects index
        // 2 and the title reads "3/total".
        int position = getIntent().getIntExtra("position", 1) - 1;
        pager.setCurrentItem(position);
        // For index 0 the page is already current, so onPageSelected does not fire. Calling
        // showPosition here sets mCurrent and the title in every case.
        showPosition(position);
    }

    void showPosition(int position) {
        mCurrent = position;
        // For example, position 0 with mTotalCount 12 shows "1/12".
        title.setText((position + 1) + "/" + mTotalCount);
    }
}
