/*
 * Shows one feed item with its comment thread: the feed is parsed from JSON in the arguments or
 * the host activity's intent, drawn as a list header, then refreshed from the server along with
 * page one of comments. Pull-to-refresh reloads both, reaching the last row appends the next
 * comment page, and the emoji input posts a comment and reloads. Taps, long presses and the top
 * operate button open pop menus to reply, delete a comment, delete the feed or report it. The
 * injected ReqState is shared by the loads so a new load is dropped while one runs.
 */
package gartanix.club.geton.layout.feeddetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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
import gartanix.club.geton.layout.feed.FeedItemViewHolder;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.EmojiInput;
import gartanix.club.geton.view.TitleBar;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class FeedDetailFragment extends Fragment {

    /**
     * Cached inflated view: onCreateView returns it when non-null so inflation, binding and
     * listener setup happen once per instance; onDestroy clears it.
     */
    View root = null;
    /**
     * Header holder for the feed itself; its player is used by startMedia, stopMedia and onPause,
     * and it is set to null in onDestroy, which loadHeadData's callback checks for.
     */
    public FeedItemViewHolder cell;

    @Inject
    StateListener.ReqState state;
    @Bind(R.id.head_feed_detail_back)
    TitleBar titleBar;
    @Bind(R.id.operate)
    ImageView operate;
    @Bind(R.id.input)
    EmojiInput input;
    @Bind(R.id.lv_feeddetail)
    PullToRefreshListView list;

    ViewAdapter<FeedReq.FeedCommentItem> adapter;
    @Inject
    Account account;
    @Inject
    RequestQueue mQueue;
    /**
     * Comment last tapped in the list; send uses it to decide whether the new comment is a reply.
     */
    FeedReq.FeedCommentItem mSelComment;
    boolean mIsGroupDetail = false;//群动态详情
    /**
     * Stays -1 unless the intent carries a group role; a value of 1 or more gives the same menu
     * rights as the feed's author in selectComment and clickSetting.
     */
    int mGroupRoleId = -1;

    FeedItem mDetailInfo;
    String feedDetailJson;

    boolean isCreated = false;

    public FeedDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.fragment_feed_detail, null);
        // operate, list, input, account, mQueue and state are all read right after this, so the
        // binding must happen first.
        GuiceHelper.bind(this, root);
        operate.setVisibility(View.VISIBLE);

        // Arguments take precedence over the intent; the group role is read only from the intent,
        // so with arguments mIsGroupDetail stays false.
        Bundle b = getArguments();
        if (b == null) {
            feedDetailJson = getActivity().getIntent().getStringExtra("feedDetail");
            //从小组群动态跳过来的
            mGroupRoleId = getActivity().getIntent().getIntExtra("groupRoleId", -1);
            mIsGroupDetail = mGroupRoleId != -1;
        } else {
            feedDetailJson = b.getString("feedDetail");
        }
        // This parsed copy feeds the header and every request until loadHeadData replaces it with
        // the server's version.
        mDetailInfo = Util.parseObject(feedDetailJson, FeedItem.class);
        cell = new FeedItemViewHolder(mQueue, getActivity(), true);
        isCreated = true;
        cell.mIsGroupDetail = mIsGroupDetail;
        // The header is added before setAdapter, which older ListView versions require.
        list.getRefreshableView().addHeaderView(cell.createView());
        cell.load(0, mDetailInfo);

        adapter = new ViewAdapter<FeedReq.FeedCommentItem>(getActivity(), R.layout.comment_cell) {

            @Override
            protected ViewHolder<FeedReq.FeedCommentItem> obtainHolder() {
                return new CommentViewHolder(mQueue, getActivity());
            }
        };

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows, so with one header a tap at position 1 gives i = 0,
                // the first comment, and a tap on the header gives -1 and is ignored.
                int i = position - list.getRefreshableView().getHeaderViewsCount();
                if (i >= 0) {
                    selectComment(i);
                }
            }
        });
        //动态评论长按显示删除菜单
        if (mDetailInfo.userId.equals(account.userId)) {
            list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    int i = position - list.getRefreshableView().getHeaderViewsCount();
                    if (i >= 0) {
                        FeedReq.FeedCommentItem feedCommentItem = adapter.getData(i);
                        showDeletePopup(feedCommentItem);
                    }
                    // Returning true consumes the long press so the item click does not also fire.
                    return true;
                }
            });
        }
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });


        input.setOnTextInputListener(new EmojiInput.OnTextInputListener() {
            @Override
            public void onText(String text) {
                send(text);
            }
        });

        // Initial load of the header and the first comment page.
        loadData();


        return root;
    }


    /**
     * Replaces mDetailInfo with the server copy and redraws the header at position 0; a null
     * response or a destroyed fragment (cell null) leaves everything as is.
     */
    void loadHeadData() {//load the feed title data
        AppRequest<FeedItem> req = FeedReq.feedDetail(mDetailInfo.feedId);

        req.run(mQueue, new Response.Listener<FeedItem>() {
            @Override
            public void onResponse(FeedItem response) {
                if (response == null || cell == null) return;
                mDetailInfo = response;
                cell.load(0, response);
            }
        }).addStateListener(state);
    }

    /**
     * only dynamic feed has media file, only play it need
     */
    public void startMedia() {
        // Plays only when the header built a player and feed data is present.
        if (cell != null && cell.mPlayer != null && mDetailInfo != null) {
            cell.mPlayer.playUrl(mDetailInfo.feedVideo);
        }
    }

    /**
     * only dynamic feed has media file, only play it need
     */
    public void stopMedia(int position) {
        // The position is only logged; pausing does not depend on it.
        Log.i("FeedDetailFragment", "======position:" + position);
        if (cell != null && cell.mPlayer != null && mDetailInfo != null) {
            cell.mPlayer.pause();
        }
    }

    public void dynamicSetGone() {
        // Hides the title bar only when the feed's userId is the literal "dynamic".
        if (mDetailInfo.userId.equals("dynamic")) {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Shared with loadMore, so a refresh and a page load never overlap.
        if (state.isRunning()) {
            return;
        }
        loadHeadData();

        // Page 1 replaces the adapter's rows through resetData and shows a waiting dialog while
        // loading.
        AppRequest<FeedReq.FeedCommentListResp> req = FeedReq.feedGetComment(mDetailInfo.feedId, 1);
        req.runSilence(mQueue, new Response.Listener<FeedReq.FeedCommentListResp>() {
            @Override
            public void onResponse(FeedReq.FeedCommentListResp response) {
                adapter.resetData(response.feedCommentsList);
                list.onRefreshComplete();
            }
        }).addListener(state, list, new WaitingDlg(getActivity(), "", "", true));
    }

    public void loadMore() {
        if (state.isRunning()) {
            return;
        }

        // The page number comes from the adapter, and addonData appends the result to the rows
        // already shown.
        AppRequest<FeedReq.FeedCommentListResp> req = FeedReq.feedGetComment(mDetailInfo.feedId, adapter.getPage());
        req.runSilence(mQueue, new Response.Listener<FeedReq.FeedCommentListResp>() {
            @Override
            public void onResponse(FeedReq.FeedCommentListResp response) {
                adapter.addonData(response.feedCommentsList);
                list.onRefreshComplete();

            }
        }).addListener(state, list);

    }


    void send(String text) {
        // An empty id posts a top-level comment; replying to one's own comment also sends an empty
        // id.
        String replyUserId = "";
        if (mSelComment != null) {
            if (account.isMine(mSelComment.fromUserId)) {
                //自己
                replyUserId = "";
            } else {
                replyUserId = mSelComment.fromUserId;
            }
        }

        AppRequest<AppRequest.RespResult> req = FeedReq.feedAddComment(mDetailInfo.feedId, replyUserId, text);
        req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                // After a successful post the list shows its refresh indicator, reloads the thread
                // and clears the input.
                list.setRefreshing();
                loadData();
                input.clear();
            }
        }).addStateListener(new WaitingDlg(getActivity(), "", ""));
    }


    private void selectComment(int position) {
        mSelComment = adapter.getData(position);
        // Uses non-short-circuit &, which gives the same result as && here. A feed author or a
        // group member with role 1 or more tapping someone else's comment gets the delete-or-reply
        // menu and stops here.
        if (account.isMine(mDetailInfo.userId) || (mIsGroupDetail & mGroupRoleId >= 1)) {//自己发布的动态弹出对话框，是否删除回复
            if (!account.isMine(mSelComment.fromUserId)) {//不是自己的回复
                showOwnerPop(mSelComment);//弹出对话框
                return;
            }
        }
        // A normal viewer tapping someone else's comment is set up to reply; every other case,
        // such as tapping one's own comment or an admin tapping their own, shows the delete menu
        // and restores the plain comment hint.
        if (!account.isMine(mSelComment.fromUserId) && !(mIsGroupDetail & mGroupRoleId >= 1)) {//不是自己的回复,普通成员
            input.setHint(getString(R.string.reply) + ":" + mSelComment.nickName);
            input.show();
        } else {//是自己的回复
            showDeletePopup(mSelComment);
            input.setHint(getString(R.string.add_comment));
        }

    }

    /**
     * 动态评论菜单:删除、回复
     */
    void showOwnerPop(final FeedReq.FeedCommentItem item) {
        PopMenu popMenu = new PopMenu(getActivity(), R.menu.menu_feeddetail_delete_owner, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.delete) {
                    OnDeleteComment(item);
                } else if (menuItem.getItemId() == R.id.reply) {
                    // mSelComment is the same comment as item here, because selectComment passes
                    // mSelComment in.
                    input.setHint(getString(R.string.reply) + ":" + mSelComment.nickName);
                    input.show();
                }
                // Returning false leaves closing the menu to the framework's default handling.
                return false;
            }
        });
        popMenu.show();
    }


    /**
     * 动态评论长按菜单
     */
    private void showDeletePopup(final FeedReq.FeedCommentItem item) {

        PopMenu popMenu = new PopMenu(getActivity(), R.menu.menu_feeddetail_delete, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {
                if (menu.getItemId() == R.id.delete) {//删除
                    OnDeleteComment(item);
                }
                return false;
            }
        });
        popMenu.show();
    }

    /**
     * 删除动态评论
     */
    private void OnDeleteComment(final FeedReq.FeedCommentItem item) {
        AppRequest<AppRequest.RespResult> req = FeedReq.feedDeleteComment(item.commentId);
        req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {

                // The local row and count change only if the item was still in the list; for
                // example comments 5 becomes 4 and publish is then called on the feed object.
                if (adapter.getList().remove(item)) {
                    adapter.notifyDataSetChanged();
                    mDetailInfo.comments--;
                    mDetailInfo.publish();
                }


            }
        });
    }


    @OnClick(R.id.operate)
    void clickSetting() {
        if (account.isMine(mDetailInfo.userId) || (mIsGroupDetail & mGroupRoleId >= 1)) {
            PopMenu popMenu = new PopMenu(getActivity(), R.menu.menu_feeddetail_top_delete, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    onDeleteFeedMenu(menuItem);
                    return false;
                }
            });
            popMenu.show();
        } else {

            PopMenu popMenu = new PopMenu(getActivity(), R.menu.menu_feeddetail_top_report, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onReportFeedMenu(item);
                    return false;
                }
            });
            popMenu.show();
        }
    }

    /**
     * 举报动态
     */
    public void onReportFeedMenu(MenuItem item) {
        // Each report menu item maps to a type code from 1 to 4; any other item leaves type empty
        // and the request is still sent.
        String type = "";
        switch (item.getItemId()) {
            case R.id.harass:
                type = "1";
                break;
            case R.id.porn:
                type = "2";
                break;
            case R.id.message:
                type = "3";
                break;
            case R.id.rubbish:
                type = "4";
                break;
        }
        // The report is sent with kind "2" and this feed's id.
        AppRequest<AppRequest.RespResult> req = FeedReq.reportUser("2", mDetailInfo.feedId, type);
        req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Util.toastShow(getActivity(), getString(R.string.already_report_feed));
            }
        });
    }

    /**
     * 动态详情删除操作
     */
    void onDeleteFeedMenu(MenuItem item) {
        if (item.getItemId() == R.id.delete_feed) {
            AppRequest<AppRequest.RespResult> req = FeedReq.deleteFeed(mDetailInfo.feedId);
            req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {
                    Util.toastShow(getActivity(), getString(R.string.feed_already_deleted));
                    // Returns result code 3 with the deleted feedId to the launching activity,
                    // then closes it.
                    getActivity().setResult(3, new Intent().putExtra("feedId", mDetailInfo.feedId));//3代表删除动态
                    getActivity().finish();
                }
            }).addListener(new WaitingDlg(getActivity(), "", "", true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground; cell is still set here because
        // onDestroy runs after onPause.
        if (cell.mPlayer != null) {
            cell.mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Dropping root means a later onCreateView inflates and binds from scratch.
        root = null;
        cell = null;
        adapter.clearData();
        super.onDestroy();
    }
}
