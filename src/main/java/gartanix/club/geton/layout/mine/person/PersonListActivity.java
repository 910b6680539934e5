/*
 * Base screen for a paged list of people. It binds the views, builds an adapter of
 * QueryMyFollowItem rows, adds a count footer and opens a user's profile when a row is tapped.
 * Subclasses supply onResetData, which runs at creation and on each pull-to-refresh. They also
 * supply onLoadMore, which runs when the last row is visible and the adapter holds fewer rows than
 * mCount. mCount starts at 0, so loading more stays off until a subclass stores a total.
 */
package gartanix.club.geton.layout.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.AddFriendsActivity;
import gartanix.club.geton.layout.mine.MineFollowsViewHolder;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.QueryReq;

public abstract class PersonListActivity extends Activity {

    @Bind(R.id.topname)
    protected TextView topname;
    @Bind(R.id.operate)
    ImageView operate;

    @Bind(R.id.query_refreshlistview)
    PullToRefreshListView listview;

    @Inject
    protected RequestQueue mRequestQueue;

    @Inject
    Account mAccount;

    /**
     * Created in init. Subclasses write into it from their onCreate and from each reset response.
     */
    protected TextView footText;
    /**
     * Paging limit compared with adapter.getCount().
     */
    protected int mCount;

    ViewAdapter<QueryReq.QueryMyFollowItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_follows);
        // Binding must come before the next line, which uses operate.
        GuiceHelper.bind(this);
        operate.setImageResource(R.mipmap.top_add_friends);
        operate.setVisibility(View.VISIBLE);
        adapter = new ViewAdapter<QueryReq.QueryMyFollowItem>(this, R.layout.activity_atfriend_cell, MineFollowsViewHolder.class);
        // init adds the footer and starts the first reset before setAdapter. Subclasses set
        // topname only after this method returns.
        init();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the row after the last item is the count footer
                if (position != adapter.getCount() + 1) {
                    // Positions are offset by one, so the tapped item is position - 1. For
                    // example, position 1 opens item 0 and sends its userId.
                    startActivity(new Intent(PersonListActivity.this, UserInfoActivity.class).putExtra("userId", adapter.getData(position - 1).userId));
                }
            }
        });
    }

    void init() {
        View footView = LayoutInflater.from(this).inflate(R.layout.item_mine_my_footview, null);
        footText = (TextView) footView.findViewById(R.id.numb);
        listview.getRefreshableView().addFooterView(footView);
        onResetData(listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase pullToRefreshBase) {
                onResetData(listview);
            }
        });
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With mCount 25 and 20 rows loaded, reaching the end loads more; at 25 rows it
                // stops. Load-more responses do not update mCount, so the limit is the total from
                // the last reset.
                if (adapter.getCount() < mCount) {
                    onLoadMore();
                }
            }
        });
    }


    @OnClick(R.id.operate)
    void addFriends() {
        startActivity(new Intent(this, AddFriendsActivity.class));
    }

    /**
     * Must fetch the first page, replace the adapter rows and set mCount. It also runs on every
     * pull-to-refresh.
     */
    protected abstract void onResetData(PullToRefreshListView listview);

    /**
     * Must fetch the next page and append it. It is only called while the adapter holds fewer than
     * mCount rows.
     */
    protected abstract void onLoadMore();

}
