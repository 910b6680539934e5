/*
 * Shows interaction message groups in a RecyclerView with one extra footer row holding a progress
 * spinner, so the count is always the list size plus one and the last position is always the
 * footer. bindItem fills a row from the group's message and its chat info. That covers the
 * summary, any say-hi text, portrait, gender and age, car image, the action button and the time.
 * Row clicks, long clicks and button clicks are sent to the optional Listener with the adapter
 * position, while a portrait tap opens the user's profile directly. setProgressShow switches the
 * footer spinner and rebinds only that row.
 */
package gartanix.club.geton.layout.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.IMMessageGroup;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.emoji.AnalysisEmoji;
import gartanix.club.geton.view.RoundImageView;

public class InteractionMessageListAdapter extends RecyclerView.Adapter<InteractionMessageListAdapter.ViewHolder> {
    private static final int VIEW_TYPE_MESSAGE_GROUP = 1;
    /**
     * Any value unlike VIEW_TYPE_MESSAGE_GROUP works, since only these two types exist.
     */
    private static int VIEW_TYPE_PROGRESS = -1;
    /**
     * The caller's list is stored by reference, so the caller must send notify calls after
     * changing it.
     */
    private List<IMMessageGroup> mItems;
    /**
     * Taken from GuiceHelper once and handed to every UIL image load.
     */
    RequestQueue mQueue;

    private Listener mListener;
    /**
     * Starts true, so the footer spinner is visible until told otherwise.
     */
    private boolean mProgressShow = true;

    public interface Listener {
        void onItemClick(int position, IMMessageGroup item);
        void onAgreeBtnClick(int position, IMMessageGroup item);
        void onItemLongClick(int position, IMMessageGroup item);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setProgressShow(boolean show) {
        // Rebinds only on a real change. With 5 groups the count is 6, so position 5, the footer,
        // is refreshed.
        if (mProgressShow != show) {
            mProgressShow = show;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public boolean isProgressShow() {
        return mProgressShow;
    }

    public InteractionMessageListAdapter(List<IMMessageGroup> items) {
        mItems = items;
        mQueue = GuiceHelper.instance(RequestQueue.class);
    }

    @Override
    public int getItemViewType(int position) {
        // Even an empty list yields one row: count 1, and position 0 is the footer.
        return (position == getItemCount() - 1) ? VIEW_TYPE_PROGRESS : VIEW_TYPE_MESSAGE_GROUP;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == VIEW_TYPE_PROGRESS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progress_circle, parent, false);
            holder = new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_interaction, parent, false);
            holder = new MessageGroupViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Dispatches on the holder's class, which follows the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof ProgressViewHolder) {
            bindProgress((ProgressViewHolder) holder);
        } else {
            bindItem((MessageGroupViewHolder) holder, position);
        }
    }

    private void bindProgress(ProgressViewHolder holder) {
        holder.mProgress.setVisibility(mProgressShow ? View.VISIBLE : View.GONE);
    }

    private void bindItem(MessageGroupViewHolder holder, int position) {
        // Never reached for the footer, so position is below mItems.size().
        IMMessageGroup item = getItem(position);
        IMMessage msg = item.getMessage();
        UserInfo user = (UserInfo) item.getChatInfo();
        
        String userName = msg.getUserName();
        CharSequence content;
        // With a 3-character user name, the text is that name, a space and the summary, and
        // characters 0 to 3 are drawn black. An empty or null name shows the summary alone.
        if (!TextUtils.isEmpty(userName)) {
            content = new SpannableString(userName + " " + msg.getSummary());
            ((SpannableString) content).setSpan(
                    new ForegroundColorSpan(Color.BLACK),
                    0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            content = msg.getSummary();
        }
        holder.mSummaryTV.setText(content);

        // Other types clear and hide the say-hi text, so a recycled row does not keep an earlier
        // greeting.
        if (msg.getType() == IMMessage.TypeInteractionSayHi) {
            content = AnalysisEmoji.analysisText(holder.mView.getContext(),
                                                        msg.getContent(), null);
            holder.mSayHiTV.setText(content);
            holder.mSayHiTV.setVisibility(View.VISIBLE);
        } else {
            holder.mSayHiTV.setText(null);
            holder.mSayHiTV.setVisibility(View.GONE);
        }

        // Every user view is set in both branches because holders are reused between rows.
        if (user != null) {
            UIL.displayImage(user.userLogo, 3, holder.mPortraitImg, mQueue, R.drawable.default_icon_user);
            holder.mPortraitImg.setShowVIP(TextUtils.equals(user.photoIdentStatus, "1"));
            // Gender 0 gets the female background, and any other value gets the male one.
            if (user.gender == 0) holder.mGenderAgeTV.setBackgroundResource(R.drawable.top_gender_female);
            else  holder.mGenderAgeTV.setBackgroundResource(R.drawable.top_gender_male);
            holder.mGenderAgeTV.setText(Util.getAge(user.birthday));
            UIL.displayImage(user.identCarPhoto, holder.mCarBrandImg, mQueue, R.color.white);
            // The car image is half transparent when carIdentStatus is "0" and opaque otherwise.
            holder.mCarBrandImg.setAlpha(user.carIdentStatus.equals("0")?0.5f:1f);
        } else {
            holder.mPortraitImg.setImageResource(R.drawable.default_icon_user);
            holder.mPortraitImg.setShowVIP(false);
            holder.mGenderAgeTV.setBackgroundResource(0);
            holder.mGenderAgeTV.setText(null);
            UIL.displayImage(null, holder.mCarBrandImg, mQueue);
        }

        boolean followed = false;
        boolean reply = false;
        boolean enable = true;
        boolean visible;
        // SayHi shows an enabled "reply" button. InviteAgreed and ApplyAgreed fall through and
        // show a disabled "agreed" button. Invite and Apply show an enabled "agree" button, and
        // any other type hides it.
        switch (msg.getType()) {
            case IMMessage.TypeInteractionSayHi:
                visible = true;
                reply = true;
                break;
            case IMMessage.TypeGroupInteractionInviteAgreed:
            case IMMessage.TypeGroupInteractionApplyAgreed:
                enable = false;
                // falls through
            case IMMessage.TypeGroupInteractionInvite:
            case IMMessage.TypeGroupInteractionApply:
                visible = true;
                break;
            default:
                visible = false;
                break;
        }

        // The label is picked by priority: followed, then reply, then enabled, and otherwise
        // agreed.
        int recId = followed ? R.string.followed : reply ? R.string.reply : enable ? R.string.agree : R.string.agreed;
        holder.mAgreeBtn.setText(holder.mView.getResources().getString(recId));
        holder.mAgreeBtn.setEnabled(enable);
        holder.mAgreeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The timestamp is treated as milliseconds for Date, formatted into this pattern, and then
        // handed to Util.getDate for display.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        holder.mTimeTV.setText(Util.getDate(sf.format(new Date(msg.getTimestamp())), holder.mView.getContext()));
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer returned by getItemViewType for the last position.
        return mItems.size() + 1; // show pull-up progress bar
    }

    private IMMessageGroup getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Common base so one adapter type covers both the footer and message rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProgressViewHolder extends ViewHolder {

        @Bind(R.id.progress)
        ProgressBar mProgress;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            // Fills mProgress through the matching binder.
            ButterKnife.bind(this, itemView);
        }
    }

    public class MessageGroupViewHolder extends ViewHolder {

        @Bind(R.id.view)
        View mView;
        @Bind(R.id.img_portrait)
        RoundImageView mPortraitImg;
        @Bind(R.id.tv_time)
        TextView mTimeTV;
        @Bind(R.id.tv_summary)
        TextView mSummaryTV;
        @Bind(R.id.tv_say_hi)
        TextView mSayHiTV;
        @Bind(R.id.btn_agree)
        Button mAgreeBtn;
        @Bind(R.id.img_brand)
        ImageView mCarBrandImg;
        @Bind(R.id.tv_age)
        TextView mGenderAgeTV;

        public MessageGroupViewHolder(View itemView) {
            super(itemView);
            // Sets all eight fields and the click handlers through the matching binder.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.view)
        public void onMessageClick() {
            // The position is read when clicked rather than stored at bind time, so it follows
            // inserts and removals.
            int position = getAdapterPosition();
            IMMessageGroup item = getItem(position);
            if (mListener != null) {
                mListener.onItemClick(position, item);
            }
        }

        @OnLongClick(R.id.view)
        public boolean onLongClick() {
            // Stays false without a listener, so the long press is left to the system.
            boolean ret = false;
            if (mListener != null) {
                int position = getAdapterPosition();
                IMMessageGroup item = getItem(position);
                mListener.onItemLongClick(position, item);
                ret = true;
            }
            return ret;
        }

        @OnClick(R.id.btn_agree)
        public void onAgreeClick() {
            int position = getAdapterPosition();
            IMMessageGroup item = getItem(position);
            if (mListener != null) {
                mListener.onAgreeBtnClick(position, item);
            }
        }

        @OnClick(R.id.img_portrait)
        public void onClickPortrait() {

            // When no activity is found for the row's view, the tap does nothing.
            Activity activity = Util.getActivity(mView);

            if (activity != null) {
                int position = getAdapterPosition();
                IMMessageGroup item = getItem(position);
                IMMessage msg = item.getMessage();
                // Passes the message's user id under the key "userId" to UserInfoActivity.
                activity.startActivity(new Intent(activity, UserInfoActivity.class)
                        .putExtra("userId", msg.getUserId()));
            }
        }
    }
}
