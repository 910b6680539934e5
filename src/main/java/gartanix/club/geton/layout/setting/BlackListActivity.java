/*
 * Shows the user's blacklist in a pull-to-refresh list. onCreate builds a ViewAdapter that renders
 * each entry through BlackListViewHolder, attaches the refresh, scroll-to-end, tap and long-press
 * handlers, then loads page one. Pulling down reloads page one and replaces the adapter's data,
 * and reaching the last row appends the page the adapter reports. A tap opens that user's profile,
 * and a long press offers removal. Every handler uses the adapter as the single copy of the loaded
 * items, and every request goes through the injected Volley queue.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.QueryReq;
import gartanix.club.geton.module.SettingReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class BlackListActivity extends Activity {
    @Inject   RequestQueue mQueue;
    @Bind(R.id.blacklist) PullToRefreshListView blackList;
     /**
      * Holds the loaded entries, and every handler turns list positions into items through it. It
      * is assigned before any handler is attached.
      */
     ViewAdapter<QueryReq.QueryMyFollowItem> adapter;

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_blacklist);
        GuiceHelper.bind(this);
        adapter=new ViewAdapter<QueryReq.QueryMyFollowItem>(this,R.layout.activity_atfriend_cell,BlackListViewHolder.class);
        setListener();
        blackList.setAdapter(adapter);
        blackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // List positions sit one above the adapter's data index, so pos 1 reads item 0.
                // The chosen user's id is passed as the userId extra.
                startActivity(new Intent(BlackListActivity.this, UserInfoActivity.class)
                            .putExtra("userId",adapter.getData(pos-1).userId));
            }
        });
        setRemoveblack();
        getDate();
    }

    void setListener(){
        blackList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getDate();
            }
        });
        blackList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
    }

    void setRemoveblack(){
        // The listener goes on the inner ListView returned by getRefreshableView. Returning true
        // below consumes the long press, so the tap handler does not also open the profile.
        blackList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new PopMenu(BlackListActivity.this, R.menu.menu_setting_removeblack,new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                      if(item.getItemId()==R.id.removeblack){
                            SettingReq req=new SettingReq();
                            // position is final so the menu callback, which runs later, can still
                            // read it. The same minus-one offset maps it to the data index.
                            req.removeBlack(adapter.getData(position-1).userId).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                                @Override
                                public void onResponse(AppRequest.RespResult respResult) {
                                    Util.toastShow(BlackListActivity.this, getString(R.string.removeblack));
                                    // The row is removed locally only after the server replies, so
                                    // a failed request leaves the list unchanged.
                                    adapter.getList().remove(position-1);
                                    adapter.notifyDataSetChanged();
                                }
                            }).addStateListener(new WaitingDlg(BlackListActivity.this,"",""));
                      }
                        return false;
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * Always asks for page "1" and replaces the adapter contents, so a pull-to-refresh discards
     * any pages that loadMore appended.
     */
    void getDate(){
        SettingReq req=new SettingReq();
        req.queryMyBlack("1").run(mQueue, new Response.Listener<SettingReq.MyBlackList>() {
            @Override
            public void onResponse(SettingReq.MyBlackList respResult) {
                adapter.resetData(respResult.blackList);
            }
        }).addListener(blackList);
    }

    /**
     * Sends the page number the adapter reports as a string and appends the result. For example, a
     * getPage() of 2 sends "2".
     */
    void loadMore(){
        SettingReq req=new SettingReq();
        req.queryMyBlack(adapter.getPage()+"").run(mQueue, new Response.Listener<SettingReq.MyBlackList>() {
            @Override
            public void onResponse(SettingReq.MyBlackList respResult) {
                adapter.addonData(respResult.blackList);
            }
        });
    }
}
