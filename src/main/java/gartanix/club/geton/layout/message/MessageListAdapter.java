/*
 * Feeds a RecyclerView with chat messages plus one extra row at the last position that shows a
 * progress bar. System notices get a plain text row, while image, voice and all other message
 * types share one row layout into which a per-type content layout is inflated. bindMessage lays
 * out the shared parts of a row (time, status, bubble side and margins) and then hands the message
 * to the holder's own bindMessage. Message holders subscribe to event buses for user-info and
 * voice-playback updates, and they are kept in a set so onDestroy can unsubscribe them.
 */
package gartanix.club.geton.layout.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.RequestQueue;
import com.google.common.eventbus.Subscribe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import expand.guice.GuiceHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.layout.mine.subedit.ImageDetailActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.emoji.AnalysisEmoji;
import gartanix.club.geton.utils.im.IMGlobal;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.utils.im.InfoManager;
import gartanix.club.geton.utils.im.InfoQueryResult;
import gartanix.club.geton.utils.im.MessageVoicePlayedEvent;
import gartanix.club.geton.view.RoundImageView;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    RequestQueue mQueue;
    Account mAccount;

    /**
     * Callbacks for row actions; each receives the adapter position and the message found at that
     * position when the action happened.
     */
    public static interface Listener {
        void onItemLongClick(int position, IMMessage msg);

        void onFailedBtn(int position, IMMessage msg);

        /**
         * bplay is the opposite of whether the row currently shows playback, so it is the state
         * being asked for.
         */
        void onPlayingSound(int position, IMMessage msg, boolean bplay);
    }

    /**
     * Ten minutes in milliseconds (600,000); a larger gap to the neighbouring message makes a row
     * show its time.
     */
    private final static long SHOW_TIME_DURATION = 60 * 1000 * 10;//10 minute
    /**
     * Type of the last row; onCreateViewHolder checks it before any message type.
     */
    private static int VIEW_TYPE_PROGRESS = -1;

    private final List<IMMessage> mMessages;
    private boolean mShowTopProgress = true;
    private Listener mListener;
    /**
     * Every message holder created, kept so onDestroy can unregister each one from the event
     * buses.
     */
    private Set<MessageViewHolder> mViewHolders = new HashSet<>();

    /**
     * The list is kept by reference, so callers that change it must notify the adapter themselves.
     */
    public MessageListAdapter(List<IMMessage> messages, RequestQueue rq, Account ins) {
        mMessages = messages;
        GuiceHelper.bind(this);
        mQueue = rq;
        mAccount = ins;
    }

    /**
     * Call when the screen goes away: each message holder leaves InfoManager's bus, and voice
     * holders also leave IMGlobal's bus, matching the registrations in their constructors.
     */
    public void onDestroy (){
        for (MessageViewHolder holder: mViewHolders){
            InfoManager.eventBus.unregister(holder);
            if (holder instanceof VoiceMessageViewHolder){
                IMGlobal.eventBus.unregister(holder);
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Refreshes only the last row, and only when the flag actually changes, so repeated calls with
     * the same value cause no redraw.
     */
    public void showTopProgress(boolean show) {
        if (mShowTopProgress != show) {
            mShowTopProgress = show;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public boolean isShowTopProgress() {
        return mShowTopProgress;
    }

    /**
     * The last position always maps to the progress row. For example, with 3 messages, positions 0
     * to 2 use each message's type and position 3 is VIEW_TYPE_PROGRESS.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == getItemCount() - 1) {
            type = VIEW_TYPE_PROGRESS;
        } else {
            IMMessage msg = getItemMessage(position);
            type = msg.getType();
        }

        return type;
    }

    /**
     * Only message holders go into mViewHolders, since progress and notice holders register with
     * no bus. Any type other than image or voice, text included, falls to TextMessageViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == VIEW_TYPE_PROGRESS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_progress_circle, parent, false
            );
            holder = new ProgressViewHolder(v);
        } else if (viewType == IMMessage.TypeSystemInfo) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_message_system_notice, parent, false
            );
            holder = new SystemNoticeViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_message_list, parent, false
            );
            switch (viewType) {
                case IMMessage.TypeImage:
                    holder = new ImageMessageViewHolder(v);
                    break;
                case IMMessage.TypeVoice:
                    holder = new VoiceMessageViewHolder(v);
                    break;
                default:
                    holder = new TextMessageViewHolder(v);
                    break;
            }

            mViewHolders.add((MessageViewHolder) holder);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            bindMessage((MessageViewHolder) holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            bindProgress((ProgressViewHolder) holder);
        } else if (holder instanceof SystemNoticeViewHolder) {
            bindSystemNotice((SystemNoticeViewHolder) holder, position);
        }
    }

    private void bindSystemNotice(SystemNoticeViewHolder holder, int position) {
        IMMessage msg = getItemMessage(position);
        holder.mSystemNoticeTV.setText(msg.getContent());
    }

    private void bindProgress(ProgressViewHolder holder) {
        holder.mProgress.setVisibility(mShowTopProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Lays out the parts every message row shares, then calls the holder's bindMessage for the
     * content.
     */
    private void bindMessage(MessageViewHolder holder, int position) {
        IMMessage msg = getItemMessage(position);
        int timeVisibility = View.GONE;
        // The last message has no neighbour at position + 1, so it always shows its time; every
        // other message compares its timestamp with the one at position + 1.
        if (position == mMessages.size() - 1) {
            timeVisibility = View.VISIBLE;
        } else {
            IMMessage lastMsg = getItemMessage(position + 1);
            // For example, timestamps 1,000,000 and 300,000 differ by 700,000 ms, which is above
            // 600,000, so the time shows; a gap of exactly 600,000 hides it.
            if (msg.getTimestamp() - lastMsg.getTimestamp() > SHOW_TIME_DURATION) {
                timeVisibility = View.VISIBLE;
            }
        }

        // Text is set only when shown, but visibility is set on every bind because holders are
        // reused for other positions.
        if (timeVisibility == View.VISIBLE) {
            holder.mTimeTV.setText(IMHelper.messageTimeStr(msg.getTimestamp()));
        }
        holder.mTimeTV.setVisibility(timeVisibility);

        // Messages not yet sent or still sending show a spinner; failed ones show the retry button
        // instead.
        boolean showProgress = msg.getStatus() == IMMessage.StatusNone ||
                msg.getStatus() == IMMessage.StatusSending;
        holder.mProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);

        boolean showErr = msg.getStatus() == IMMessage.StatusFailed;
        holder.mFailedBtn.setVisibility(showErr ? View.VISIBLE : View.GONE);

        // Duration shows only for voice messages that were sent or received. The content is
        // printed followed by two apostrophes, so content "5" reads 5''.
        boolean showDuration = msg.getType() == IMMessage.TypeVoice
                && (msg.getStatus() == IMMessage.StatusSucceed
                || msg.getStatus() == IMMessage.StatusReceived);
        if (showDuration) {
            holder.mVoiceDurationTV.setVisibility(View.VISIBLE);
            holder.mVoiceDurationTV.setText(msg.getContent() + "''");
            holder.mVoiceDurationTV.setGravity(msg.isFromMe()
                    ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
                    : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            holder.mVoiceDurationTV.setVisibility(View.GONE);
            holder.mVoiceDurationTV.setText(null);
        }

        // The action area holds the spinner, retry button or duration; when none of them applies,
        // the bubble takes over its room.
        boolean showAction = showProgress || showErr || showDuration;

        RelativeLayout.LayoutParams actionParams = (RelativeLayout.LayoutParams) holder.mActionLayout.getLayoutParams();
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.mContentView.getLayoutParams();
        int space = holder.mContentView.getContext().getResources().getDimensionPixelSize(R.dimen.im_message_space_width);
        int actionWidth = holder.mContentView.getContext().getResources().getDimensionPixelSize(R.dimen.im_message_action_width);
        // Without an action, the bubble gets a margin of space plus the action width, so it
        // reserves the same room as a row with one. For example, space 8 and width 40 give 48 px;
        // with an action the margin is 0.
        int contentMargin = showAction ? 0 : space + actionWidth;
        int portraitAlign, contentAlign, bubbleBG;
        // Own messages put the portrait on the right, with the bubble and action to its left and
        // margins on their left sides; received messages mirror this.
        if (msg.isFromMe()) {
            portraitAlign = RelativeLayout.ALIGN_PARENT_RIGHT;
            contentAlign = RelativeLayout.LEFT_OF;
            bubbleBG = R.drawable.bg_bubble_sending;
            contentParams.setMargins(contentMargin, 0, 0, 0);
            actionParams.setMargins(space, 0, 0, 0);
        } else {
            portraitAlign = RelativeLayout.ALIGN_PARENT_LEFT;
            contentAlign = RelativeLayout.RIGHT_OF;
            bubbleBG = R.drawable.bg_bubble_receiving;
            contentParams.setMargins(0, 0, contentMargin, 0);
            actionParams.setMargins(0, 0, space, 0);
        }

        // content
        holder.mContentView.setBackgroundResource(bubbleBG);

        // The portrait is given -1 as anchor because it aligns to the parent; the bubble is
        // anchored to the portrait and the action area to the bubble.
        IMHelper.setRelationLayuotHorAlign(holder.mPortraitImageView, portraitAlign, -1);
        IMHelper.setRelationLayuotHorAlign(holder.mContentView, contentAlign, R.id.img_portrait);
        IMHelper.setRelationLayuotHorAlign(holder.mActionLayout, contentAlign, R.id.view_message_content);

        // Action margins are applied only when the action area is used, while the bubble's params
        // are set again on every bind so its new margin takes effect.
        if (showAction) {
            holder.mActionLayout.setLayoutParams(actionParams);
        }
        holder.mContentView.setLayoutParams(contentParams);

        holder.bindMessage(msg);
    }

    /**
     * One more than the message count for the progress row, so an empty list still yields one row.
     */
    @Override
    public int getItemCount() {
        int count = mMessages.size();
        return count + 1;// for top progress
    }

    /**
     * Valid only below mMessages.size(); the progress row's position has no message, which is why
     * callers check for it first.
     */
    private IMMessage getItemMessage(int position) {
        return mMessages.get(position);
    }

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
            ButterKnife.bind(this, itemView);
        }
    }

    public class SystemNoticeViewHolder extends ViewHolder {
        @Bind(R.id.tv_system_notice)
        TextView mSystemNoticeTV;

        public SystemNoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Base for rows built from the shared message layout. Each subclass supplies the layout for
     * the bubble's content and fills it in bindMessage.
     */
    public abstract class MessageViewHolder extends ViewHolder {
        @Bind(R.id.img_portrait)
        RoundImageView mPortraitImageView;

        @Bind(R.id.view_message_content)
        View mContentView;

        @Bind(R.id.tv_time)
        TextView mTimeTV;

        @Bind(R.id.tv_voice_duration)
        TextView mVoiceDurationTV;

        @Bind(R.id.fl_action)
        ViewGroup mActionLayout;

        @Bind(R.id.progress)
        ProgressBar mProgress;

        @Bind(R.id.btn_failed)
        ImageView mFailedBtn;

        /**
         * Set by bindMessage; the click handlers and onInfoUpdated read it, so they rely on the
         * holder having been bound.
         */
        IMMessage mMessage;

        /**
         * Logo URL last loaded into the portrait, used to skip loading the same image again.
         */
        private String userLogo;

        public MessageViewHolder(View itemView, int layout) {
            super(itemView);

            // The content layout must be inflated into the stub before ButterKnife.bind, since
            // fields such as tv_message_text are looked up in itemView.
            ViewStub stub = ButterKnife.findById(itemView, R.id.stub_message);
            stub.setLayoutResource(layout);
            stub.inflate();

            ButterKnife.bind(this, itemView);

            // Registers for InfoQueryResult events; the adapter's onDestroy unregisters it.
            InfoManager.eventBus.register(this);
        }

        /**
         * Reads the message at the holder's current adapter position rather than mMessage; returns
         * true, consuming the long click, only when a listener exists.
         */
        @OnLongClick(R.id.view_message_content)
        public boolean onLongClickContent() {
            if (mListener != null) {
                int position = getAdapterPosition();
                IMMessage msg = getItemMessage(position);
                mListener.onItemLongClick(position, msg);
            }

            return mListener != null;
        }

        /**
         * Opens the profile of the message's sender: the account's own user id for outgoing
         * messages, otherwise the message's user id. Nothing happens when no Activity is found for
         * the view.
         */
        @OnClick(R.id.img_portrait)
        public void onClickPortrait() {
            Activity context = Util.getActivity(mContentView);
            if (context != null) {
                String userId = mMessage.isFromMe() ? mAccount.userId : mMessage.getUserId();
                Intent intent = new Intent(context, UserInfoActivity.class)
                        .putExtra("userId", userId);
                context.startActivity(intent);
            }
        }

        @OnClick(R.id.btn_failed)
        public void onRetryFailed() {
            if (mListener != null) {
                int position = getAdapterPosition();
                IMMessage msg = getItemMessage(position);
                mListener.onFailedBtn(position, msg);
            }
        }

        /**
         * Subclasses call this first so mMessage is set before they use it.
         */
        @CallSuper
        public void bindMessage(IMMessage message) {
            mMessage = message;

            String userId = message.isFromMe() ? mAccount.userId : message.getUserId();
            String[] params = new String[1];
            params[0] = userId;
            // A null result shows the default icon; the portrait picture itself is set when an
            // InfoQueryResult reaches onInfoUpdated.
            List<UserInfo> result = InfoManager.ins().queryInfo(UserInfo.class, params);
            if (result == null) {
                mPortraitImageView.setImageResource(R.drawable.default_icon_user);
            }

        }

        /**
         * Every registered holder receives each result, so each one filters the list for its own
         * sender.
         */
        @Subscribe
        public void onInfoUpdated(InfoQueryResult ev) {
            if (ev.infoList == null || ev.infoList.size() == 0) {
                return;
            }

            for (InfoManager.BaseInfo info : ev.infoList) {
                if (info instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) info;
                    // Matches the message's user id for received messages and the account's id for
                    // own messages, mirroring bindMessage.
                    if (!mMessage.isFromMe() && TextUtils.equals(mMessage.getUserId(), userInfo.getId())
                            || mMessage.isFromMe() && TextUtils.equals(mAccount.userId, userInfo.getId())) {

                        // Loads the logo only when its URL differs from the last one loaded, so
                        // repeated events for the same user do not reload the image.
                        if (!TextUtils.equals(userInfo.userLogo, userLogo)) {
                            UIL.displayImage(userInfo.userLogo, 3, mPortraitImageView, mQueue, R.drawable.default_icon_user);
                            userLogo = userInfo.userLogo;
                        }

                        // Shows the VIP mark when photoIdentStatus is "1"; the loop stops at the
                        // first matching entry.
                        mPortraitImageView.setShowVIP(TextUtils.equals(userInfo.photoIdentStatus, "1"));
                        break;
                    }
                }
            }
        }
    }

    public class TextMessageViewHolder extends MessageViewHolder {
        @Bind(R.id.tv_message_text)
        TextView mContentTextView;

        public TextMessageViewHolder(View v) {
            super(v, R.layout.view_message_text);
        }

        @Override
        public void bindMessage(IMMessage message) {
            super.bindMessage(message);

            // Content goes through AnalysisEmoji before display.
            CharSequence text = AnalysisEmoji.analysisText(mContentView.getContext(), message.getContent(), null);

            mContentTextView.setText(text);
        }
    }

    /**
     * The bubble's content view is the image itself, so mImageView is mContentView cast to
     * ImageView.
     */
    public class ImageMessageViewHolder extends MessageViewHolder {
        ImageView mImageView;

        @OnClick(R.id.view_message_content)
        public void onClickImage() {
            Activity act = Util.getActivity(mContentView);
            if (act != null) {
                String url = null;
                if (!TextUtils.isEmpty(mMessage.getFreeUse2())) {
                    url = "file://" + mMessage.getFreeUse2();
                } else if (!TextUtils.isEmpty(mMessage.getFreeUse1())) {
                    url = Util.thumb(mMessage.getFreeUse1(), 1);
                }

                Intent intent = new Intent(act, ImageDetailActivity.class)
                        .putExtra("img", url)
                        .putExtra("canDown", true);
                act.startActivity(intent);
            }
        }

        public ImageMessageViewHolder(View v) {
            super(v, R.layout.view_message_image);
            mImageView = (ImageView) mContentView;
        }

        @Override
        public void bindMessage(IMMessage message) {
            super.bindMessage(message);

            message.getImageSize();
            // A FreeUse2 path is shown through ImageLoader with disk caching off; otherwise a
            // FreeUse1 thumbnail is loaded through UIL with the request queue.
            if (!TextUtils.isEmpty(message.getFreeUse2())) {
                String url = message.getFreeUse2();
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).build();
                ImageLoader.getInstance().displayImage("file://" + url, mImageView, options);
            } else if (!TextUtils.isEmpty(message.getFreeUse1())) {
                String url = Util.thumb(message.getFreeUse1(), 3);
                UIL.displayImage(url, mImageView, mQueue);
            }
        }
    }

    /**
     * Also listens on IMGlobal's bus for playback events; mPlaying tracks whether this row shows
     * the playing animation.
     */
    public class VoiceMessageViewHolder extends MessageViewHolder {
        ImageView mVoiceImageView;
        private boolean mPlaying;

        public VoiceMessageViewHolder(View v) {
            super(v, R.layout.view_message_voice);

            mVoiceImageView = (ImageView) mContentView;
            IMGlobal.eventBus.register(this);
        }

        @Override
        public void bindMessage(IMMessage message) {
            IMMessage old = mMessage;
            super.bindMessage(message);
            // Playback state carries over only when the same message is bound again; a different
            // message, or the first bind when old is null, resets it.
            if (!message.equals(old)) {
                mPlaying = false;
            }
            actionWithState();
            int minw = mVoiceImageView.getMinimumWidth();
            int maxw = mVoiceImageView.getMaxWidth();
            int w = minw;
            int duration = message.getDuration();
            // Width grows from the minimum by duration out of 60. For example, min 100, max 400
            // and duration 30 give 100 + 300*30*1000/60000 = 250; duration 120 gives 700, beyond
            // maxw, since nothing clamps it.
            if (duration > 0) {
                w += (maxw - minw) * duration * 1000 / (60 * 1000);
            }
            ViewGroup.LayoutParams params = mVoiceImageView.getLayoutParams();
            // Params are set again only when the width changes, so an unchanged row requests no
            // new layout.
            if (params.width != w) {
                params.width = w;
                mVoiceImageView.setLayoutParams(params);
            }
        }

        /**
         * Every voice holder gets every playback event. One for another message stops this row's
         * animation if it is running; one for this message takes its state from ev.playing.
         */
        @Subscribe
        public void onVoicePlaying(MessageVoicePlayedEvent ev) {
            if (!ev.message.equals(mMessage)) {
                if (mPlaying) {
                    mPlaying = false;
                    actionWithState();
                }

                return;
            }
            mPlaying = ev.playing;
            actionWithState();
        }

        private void actionWithState() {
            if (mPlaying) {
                showAnimation();
            } else {
                showDefaultIcon();
            }
        }

        /**
         * Asks the listener to start or stop playback by passing the opposite of the current
         * state; the icon then changes through onVoicePlaying.
         */
        @OnClick(R.id.view_message_content)
        public void onCLickVoice() {
            if (mListener != null) {
                int position = getAdapterPosition();
                IMMessage msg = getItemMessage(position);
                mListener.onPlayingSound(position, msg, !mPlaying);
            }
        }

        /**
         * Picks the animation for the bubble's side; the drawable must be an AnimationDrawable for
         * the cast to succeed.
         */
        private void showAnimation() {
            int image = mMessage.isFromMe() ? R.drawable.playing_sound_right : R.drawable.playing_sound_left;
            mVoiceImageView.setImageResource(image);
            AnimationDrawable ad = (AnimationDrawable) mVoiceImageView.getDrawable();
            ad.start();
            mPlaying = true;
        }

        /**
         * Static icon for the bubble's side; also clears mPlaying.
         */
        private void showDefaultIcon() {
            int image = mMessage.isFromMe() ? R.drawable.message_voice_right : R.drawable.message_voice_left;
            mVoiceImageView.setImageResource(image);
            mPlaying = false;
        }
    }
}
