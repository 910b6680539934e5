/*
 * Lists the signed-in user's groups in a pull-to-refresh list with a count footer, and opens a
 * group's details when a row is tapped. init builds the adapter, wires the refresh and last-item
 * listeners, loads page 1 and adds the footer. refershData and loadMore share one injected
 * ReqState, and each sends nothing while it reports a request running. The build button checks the
 * account's star level, gender and identity statuses, then either opens AddGroupActivity or shows
 * a prompt.
 */
package gartanix.club.geton.layout.mine.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.group.AddGroupActivity;
import gartanix.club.geton.layout.group.GroupDetailActivity;
import gartanix.club.geton.layout.nearby.GroupViewHolder;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.NearByReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.view.dlg.PromptDialog;

public class MineGroupActivity extends FragmentActivity {


    /**
     * Read by buildGroup and showHint. The footer's starting count comes from AppRequest.sAccount
     * instead.
     */
    @Inject
    Account mAccount;

    TextView footText;


    /**
     * Rows are replaced on refresh and appended on load-more.
     */
    ViewAdapter<NearByReq.GroupItem> mAdapter;

    @Inject
    RequestQueue mQueue;
    /**
     * Busy flag shared by both loaders: a refresh while it reports running is closed at once, and
     * a load-more is skipped.
     */
    @Inject
    StateListener.ReqState state;

    @Bind(R.id.operate1)
    TextView newGroup;
    @Bind(R.id.list)
    PullToRefreshListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_group);
        // newGroup is read on the next line and the other bound and injected fields are read in
        // init, so this call must come first.
        GuiceHelper.bind(this);
        newGroup.setText(getString(R.string.build));
        Bundle bundle = new Bundle();
        bundle.putString("userId",AppRequest.sAccount.userId);
        init();
    }

    void init() {
        // Each row gets a GroupViewHolder that shares the injected request queue.
        mAdapter = new ViewAdapter<NearByReq.GroupItem>(this, R.layout.fragment_nearby_group_cell) {
            @Override
            protected ViewHolder<NearByReq.GroupItem> obtainHolder() {
                return new GroupViewHolder(mQueue);
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(getOnItemClickListener());
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refershData();
            }
        });
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        // The first load starts before footText is assigned below. Volley delivers the response on
        // a later main-thread pass, so footText is set by the time the callback writes to it.
        refershData();
        View footView = LayoutInflater.from(this).inflate(R.layout.item_mine_my_footview, null);
        footText = (TextView) footView.findViewById(R.id.numb);
        // Until the first response arrives, the footer shows the cached groupCount from the global
        // account.
        footText.setText(AppRequest.sAccount.groupCount + getString(R.string.groupnumb));
        list.getRefreshableView().addFooterView(footView);
    }

    void refershData() {
        if (state.isRunning()) {
            // Ends the pull gesture right away so the spinner does not stay up while another
            // request is in flight.
            list.onRefreshComplete();
        } else {
            // A refresh always restarts at page 1 and replaces the adapter data.
            MineReq.getGroup(1).run(mQueue, new Response.Listener<NearByReq.NearByGroupResp>() {
                @Override
                public void onResponse(NearByReq.NearByGroupResp response) {
                    // A null response or null list keeps the old rows, but the spinner is still
                    // stopped after this check.
                    if (response != null && response.groupList != null)
                        mAdapter.resetData(response.groupList);
                    list.onRefreshComplete();
                    if (response != null)
                        footText.setText(response.totalCount + getString(R.string.groupnumb));
                }
            }).addListener(state, list);
        }
    }

    void loadMore() {
        if (!state.isRunning()) {
            // Asks for the page given by mAdapter.getPage() and appends it. Unlike the person
            // lists, no total is compared here, so each last-item event sends a request unless one
            // is running.
            MineReq.getGroup(mAdapter.getPage()).run(mQueue, new Response.Listener<NearByReq.NearByGroupResp>() {
                @Override
                public void onResponse(NearByReq.NearByGroupResp response) {
                    if (response != null) mAdapter.addonData(response.groupList);
                }
            }).addStateListener(state);
        }
    }

    /**
     * Rows are mapped to data index position - 1. For example, tapping the first group gives
     * position 1 and opens item 0.
     */
    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mAdapter.getCount();
                // A tap at position count + 2 opens nothing. Every other position opens
                // GroupDetailActivity with that item's groupId and distance.
                if (position != mAdapter.getCount() + 2)
                    startActivity(new Intent(MineGroupActivity.this, GroupDetailActivity.class)
                            .putExtra("groupId", mAdapter.getData(position-1).groupId)
                            .putExtra("distance",mAdapter.getData(position-1).distance));
            }
        };
    }

    /**
     * Below two stars the hint always shows. At exactly two stars, gender 1 needs carIdentStatus 1
     * and gender 0 needs carIdentStatus or photoIdentStatus equal to 1; any other gender goes
     * through. Above two stars AddGroupActivity always opens. Example: starLevel 2, gender 0,
     * carIdentStatus 0, photoIdentStatus 1 fails the third test and opens AddGroupActivity.
     */
    @OnClick(R.id.operate1)
    void buildGroup() {
        if (mAccount.starLevel < 2) {
            showHint();
        } else if (mAccount.starLevel == 2 && mAccount.gender == 1 && mAccount.carIdentStatus != 1) {
            showHint();
        } else if (mAccount.starLevel == 2 && mAccount.gender == 0 && mAccount.carIdentStatus != 1 && mAccount.photoIdentStatus != 1) {
            showHint();
        } else if (mAccount.starLevel >= 2) {
            startActivity(new Intent(MineGroupActivity.this, AddGroupActivity.class));
        }
    }

    /**
     * Gender 1 gets the authcar_threestar text and every other value gets authcar_woman. Both
     * dialogs just dismiss on click.
     */
    void showHint() {
        if (mAccount.gender == 1) {
            PromptDialog dialog = new PromptDialog(this, R.string.prompt, R.string.authcar_threestar);
            dialog.show(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        } else {
            PromptDialog dialog = new PromptDialog(this, R.string.prompt, R.string.authcar_woman);
            dialog.show(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
    }
}
