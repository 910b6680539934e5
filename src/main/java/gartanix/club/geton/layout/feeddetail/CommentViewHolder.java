/*
 * Shows one comment in a list row. onCreate binds the row's views once, and load fills them for
 * each item and remembers it. A tap on the avatar opens UserInfoActivity for that comment's
 * author. The remembered item links load and userInfo.
 */
package gartanix.club.geton.layout.feeddetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.emoji.AnalysisEmoji;
import gartanix.club.geton.view.RoundImageView;

public class CommentViewHolder implements ViewHolder<FeedReq.FeedCommentItem> {
    @Bind(R.id.userlogo)
    RoundImageView userIcon;
    @Bind(R.id.icon_ident)
    ImageView iconIdent;
    @Bind(R.id.username)
    TextView userName;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.time)
    TextView time;

    private RequestQueue mRequestQueue;
    private Context mContext;
    /**
     * Updated on every load, because the holder's views are reused for different comments;
     * userInfo reads the latest one.
     */
    FeedReq.FeedCommentItem item;

    public CommentViewHolder(RequestQueue requestQueue, Context context) {
        mRequestQueue = requestQueue;
        mContext = context;
    }

    @Override
    public void onCreate(View view, ViewAdapter<FeedReq.FeedCommentItem> adapter) {
        GuiceHelper.bind(this, view);
    }

    @Override
    public void load(int i, FeedReq.FeedCommentItem d) {
        item = d;

        // The user's logo is loaded into the round avatar, with a default user icon as fallback.
        UIL.displayImage(d.userLogo, 4, userIcon,
                mRequestQueue, R.drawable.default_icon_user);
        userName.setText(d.nickName);
        time.setText(Util.getDate(d.createdTime, mContext));
        // The badge shows only when photoIdentStatus is 1; any other value hides it.
        iconIdent.setVisibility(d.photoIdentStatus == 1 ? View.VISIBLE : View.GONE);
        // The reply nickname goes to the emoji parser together with the comment text.
        content.setText(AnalysisEmoji.analysisText(mContext, d.commentContent, d.replyUserNickName));
    }

    @OnClick(R.id.userlogo)
    void userInfo() {
        // Opens the profile of the author of the comment last loaded into this row.
        mContext.startActivity(new Intent(mContext, UserInfoActivity.class)
                .putExtra("userId", item.fromUserId));
    }

}
