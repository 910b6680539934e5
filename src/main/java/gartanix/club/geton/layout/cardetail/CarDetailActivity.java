/*
 * Shows one car's details as a list header, with its comments as a pull-to-refresh list below, and
 * lets the user post, reply to and delete comments. onCreate builds the header and the adapter,
 * wires the refresh, scroll, click and text listeners, then starts loading the header data and the
 * first comment page. Clicking a comment stores it in mSelComment, which send and deletion then
 * read and clear on success. Posting or deleting changes the comment count in the header's
 * response locally and republishes it, rather than reloading the details.
 */
package gartanix.club.geton.layout.cardetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.car.AppendCarActivity;
import gartanix.club.geton.layout.feeddetail.CommentViewHolder;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.view.EmojiInput;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class CarDetailActivity extends Activity {
    @Bind(R.id.list)
    PullToRefreshListView list;
    @Bind(R.id.input)
    EmojiInput input;
    @Inject
    StateListener.ReqState mState;

    @Inject
    Account mAccount;

    @Inject
    RequestQueue mQueue;

    @Bind(R.id.operate1)
    TextView operate;

    /**
     * Header holder built in onCreate; its mResp holds the detail response that the comment count
     * edits change.
     */
    CarDetailViewHolder cell;

    ViewAdapter<FeedReq.FeedCommentItem> adapter;
    /**
     * Comment last clicked; send uses it as the reply target until a send or delete succeeds.
     */
    FeedReq.FeedCommentItem mSelComment;

    String mCarId = "";
    /**
     * Stays empty until the detail response arrives, so before that a click never takes the owner
     * branch in selectComment.
     */
    String mUserId = "";
    /**
     * Read from the "photoIdent" extra, default 0, and handed to the header before its view is
     * created.
     */
    int photoIdentStatues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_search_detail);
        // Must come before the lines below, which read list, input and mQueue.
        GuiceHelper.bind(this);
        mCarId = getIntent().getStringExtra("carId");
        photoIdentStatues = getIntent().getIntExtra("photoIdent", 0);

        cell = new CarDetailViewHolder(this, mQueue);
        cell.photoIdentStatues=photoIdentStatues;
        // The car details become the first header row of the list, ahead of the comment rows.
        list.getRefreshableView().addHeaderView(cell.createView());

        adapter = new ViewAdapter<FeedReq.FeedCommentItem>(this, R.layout.comment_cell) {
            @Override
            protected ViewHolder<FeedReq.FeedCommentItem> obtainHolder() {
                return new CommentViewHolder(mQueue, CarDetailActivity.this);
            }
        };
        list.setAdapter(adapter);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshData();
            }
        });
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                loadMore();

            }
        });
        list.setOnItemClickListener(getOnItemClickListener());

        input.setOnTextInputListener(new EmojiInput.OnTextInputListener() {
            @Override
            public void onText(String text) {
                send(text);
            }
        });

        // The detail and comment requests run side by side, and their responses may arrive in
        // either order.
        loadHeadData(mCarId);
        refreshData();


    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    /**
     * Three cases follow. If the viewer owns the car and the comment is someone else's, the owner
     * menu opens. If the comment is their own, the delete menu opens and the hint is reset. In
     * every other case the input opens as a reply to the comment's author. mSelComment stays set
     * in each case.
     */
    private void selectComment(int position) {
        mSelComment = adapter.getData(position);

        if (mAccount.isMine(mUserId)
                && !mAccount.isMine(mSelComment.fromUserId)) {
            showOwnerPop(mSelComment);
        }else if (mAccount.isMine(mSelComment.fromUserId)) {
            showDeletePopup(mSelComment);
            input.setHint(getString(R.string.add_comment));
        } else {
            input.setHint(getString(R.string.reply) + ":" + mSelComment.nickName);
            input.show();
        }
    }

    /**
     * The owner menu offers delete or reply; reply builds its hint from mSelComment, which
     * selectComment set to the same item.
     */
    void showOwnerPop(final FeedReq.FeedCommentItem item){
        new PopMenu(this, R.menu.menu_feeddetail_delete_owner, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.delete) {
                    OnDeleteComment(item);
                }else if (menuItem.getItemId() == R.id.reply) {
                    input.setHint(getString(R.string.reply) + ":" + mSelComment.nickName);
                    input.show();
                }
                return false;
            }
        }).show();
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // skip the two header rows before the comments
                if (position - 2 >= 0) {
                    // For example, a click at position 2 selects comment 0, and positions 0 and 1
                    // select nothing.
                    selectComment(position - 2);
                }
            }
        };
    }

    private void showDeletePopup(final FeedReq.FeedCommentItem item) {
        new PopMenu(this, R.menu.menu_feeddetail_delete, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {
                if (menu.getItemId() == R.id.delete) {
                    OnDeleteComment(item);
                }
                return false;
            }
        }).show();
    }

    /**
     * On success the code removes mSelComment, not item, from the list, and the count drops only
     * if that removal found it; for example, "5" becomes "4". mSelComment is cleared either way.
     */
    private void OnDeleteComment(FeedReq.FeedCommentItem item) {
        CarReq.carDelComment(item.commentId).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult respResult) {
                if (adapter.getList().remove(mSelComment)) {
                    cell.mResp.carCommentCount = ""
                            + (Integer.parseInt(cell.mResp.carCommentCount) - 1);
                    adapter.notifyDataSetChanged();
                    cell.mResp.publish();
                }
                mSelComment = null;
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }

    /**
     * Records the car owner's id. For the owner it shows an edit button that opens
     * AppendCarActivity with request code 1, which onActivityResult checks. For anyone else it
     * hides the button, then loads the response into the header.
     */
    void  loadHeadData(String carId){
        CarReq.carDetail(carId).run(mQueue, new Response.Listener<CarReq.CarDetailResp>() {
            @Override
            public void onResponse(final CarReq.CarDetailResp response) {
                mUserId = response.userId;
                if (mAccount.isMine(response.userId)) {
                    operate.setVisibility(View.VISIBLE);
                    operate.setText(R.string.edit);
                    operate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(
                                    new Intent(CarDetailActivity.this
                                            , AppendCarActivity.class)
                                            .putExtra("carId", response.carId)
                                            .putExtra("isMine", true)
                                    , 1);
                        }
                    });
                }else {
                    operate.setVisibility(View.GONE);
                }
                cell.load(0, response);
            }
        }).addStateListener(new WaitingDlg(this, "", "", true));
    }

    /**
     * Asks for page 1 and replaces all rows. The shared state, the list and a waiting dialog all
     * receive the request's state changes.
     */
    void refreshData() {
        CarReq.getCarComment(mCarId, 1).run(mQueue, new Response.Listener<CarReq.CarGetCommentResp>() {
            @Override
            public void onResponse(CarReq.CarGetCommentResp respResult) {
                adapter.resetData(respResult.carCommentsList);
            }
        }).addListener(mState, list, new WaitingDlg(this, "", "", true));
    }

    void loadMore() {
        // A page value of 0 becomes page 1; otherwise the adapter's current page is requested, and
        // its rows are appended.
        CarReq.getCarComment(mCarId, adapter.getPage() == 0 ? 1 : adapter.getPage())
                .run(mQueue, new Response.Listener<CarReq.CarGetCommentResp>() {
                    @Override
                    public void onResponse(CarReq.CarGetCommentResp respResult) {
                        adapter.addonData(respResult.carCommentsList);
                    }
                }).addListener(mState);
    }

    void send(String text) {
        // The reply target stays empty when no comment is selected or the selected comment is the
        // viewer's own; otherwise it is the comment author's id.
        String replyUserId = "";
        if (mSelComment!= null) {
            if (mAccount.isMine(mSelComment.fromUserId)) {
                replyUserId = "";
            }else {
                replyUserId = mSelComment.fromUserId;
            }
        }
        CarReq.carComment(mCarId, text,replyUserId)
                .run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult respResult) {
                        // The count text is parsed, incremented and stored back as a string, so
                        // "3" becomes "4".
                        cell.mResp.carCommentCount = ""
                                + (Integer.parseInt(cell.mResp.carCommentCount) + 1);
                        cell.mResp.publish();
                        // Reloads page 1 so the new comment appears, then clears the input, the
                        // selection and the reply hint.
                        refreshData();
                        input.clear();
                        mSelComment = null;
                        input.setHint(getString(R.string.add_comment));
                    }
                }).addStateListener(new WaitingDlg(this, "", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the edit screen other than a cancel is passed back with result code 1,
        // and this screen closes.
        if (resultCode != Activity.RESULT_CANCELED && requestCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one in onActivityResult, fades this screen out.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
