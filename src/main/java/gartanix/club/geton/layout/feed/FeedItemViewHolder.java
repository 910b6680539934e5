/*
 * Fills one feed row, or a feed detail page, from a FeedItem and reacts to taps on it. createView
 * or the adapter calls onCreate once to bind views and register this holder for FeedItem updates,
 * then load runs for each item shown and stores the item that the click handlers, doubleTap and
 * updateLike read. Likes are sent to the server through FeedReq; on success iLike flips and the
 * item is published, so registered holders redraw counts through onItemUpdate when item.update
 * accepts the change. In detail mode with a video, the inner Player plays the clip on the
 * SurfaceView once its surface exists, and the voice toggle sets the music stream volume.
 */
package gartanix.club.geton.layout.feed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.io.IOException;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.emoji.AnalysisEmoji;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.SquareView;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class FeedItemViewHolder implements ViewHolder<FeedItem> {
    private RequestQueue mRequestQueue;
    /**
     * When true, load hides the distance text.
     */
    public boolean mIsGroupDetail;
    /**
     * Selects detail behaviour: video playback, clickable links in content, the share bar, and
     * newsFeedId instead of feedId as the id sent for likes.
     */
    boolean mIsDetail;
    @Bind(R.id.head_userinfo_userLogo)
    RoundImageView userIcon;
    @Bind(R.id.head_userinfo_nickName)
    TextView userName;
    @Bind(R.id.gender)
    ImageView gender;
    @Bind(R.id.age_bg)
    View ageBg;
    @Bind(R.id.age)
    TextView age;
    @Bind(R.id.tv_head_userinfo_time)
    TextView tvTime;
    @Bind(R.id.iv_head_userinfo_carlogo)
    ImageView carlogo;
    @Bind(R.id.tv_item_follow_content)
    public TextView content;
    @Bind(R.id.photo)
    SquareView photo;
    @Bind(R.id.tv_foot_distance)
    TextView tvArea;
    @Bind(R.id.share_container)
    View shareContainer;
    @Bind(R.id.share)
    ImageView share;
    @Bind(R.id.like_tx)
    TextView like;
    @Bind(R.id.comment_tx)
    TextView comment;
    @Bind(R.id.certify)
    ImageView certify;
    @Bind(R.id.video)
    SurfaceView video;
    /**
     * Created lazily by initVideo on the first detail load that has a video, then kept and reused.
     */
    public Player mPlayer;
    @Bind(R.id.voice)
    ImageView voice;
    AudioManager audioManager;
    /**
     * Music stream volume read in initVideo at the moment the video is set up.
     */
    int mCurrentMusic;
    private Context mContext;
    /**
     * Last item passed to load; it stays null until the first load, which onItemUpdate checks for.
     */
    FeedItem item;

    /**
     * Inflates the cell with no parent and runs onCreate with a null adapter, so the holder is
     * usable without an adapter.
     */
    public View createView() {
        View convertView = GuiceHelper.instance(LayoutInflater.class).inflate(R.layout.fragment_feed_follow_cell, null);
        onCreate(convertView, null);
        return convertView;
    }

    /**
     * The constructor does not touch views; onCreate, directly or through createView, must run
     * before load.
     */
    public FeedItemViewHolder(RequestQueue mRequestQueue, Context context, boolean isDetail) {
        this.mRequestQueue = mRequestQueue;
        mContext = context;
        mIsDetail = isDetail;
    }

    @Override
    public void onCreate(View convertView, ViewAdapter<FeedItem> adapter) {
        // Views are bound before registering, so any update delivered to onItemUpdate finds the
        // fields set.
        GuiceHelper.bind(this, convertView);
        FeedItem.register(this);
    }

    @Override
    public void load(int postion, FeedItem feed) {
        item = feed;
        // The hasChanged flag on the item makes verify run once per FeedItem object, however many
        // times a row is rebound to it.
        if (!feed.hasChanged) {
            item.verify();
            item.hasChanged = true;
        }

        // The photo becomes a square as wide as the screen, for example 1080 by 1080 pixels on a
        // 1080-pixel-wide display; the same params object is also handed to video in detail mode.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)photo.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        params.height = params.width;
        // Three cases: detail with a video sizes the surface and prepares the player; a list row
        // with a video shows the voice view as a video badge; no video hides the voice view. The
        // video surface is hidden in both of the last two cases.
        if (mIsDetail && feed.feedVideo !=null && !"".equals(feed.feedVideo))
        {
            video.setLayoutParams(params);
            initVideo();
        }  else{
            if (!mIsDetail && feed.feedVideo != null && !"".equals(feed.feedVideo))
            {
                voice.setVisibility(View.VISIBLE);
                voice.setImageResource(R.mipmap.fragment_feed_follow_video);
            } else
            voice.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
        }

        UIL.displayImage(feed.feedPhoto, 1, photo, mRequestQueue);
        UIL.displayImage(feed.userLogo, 4, userIcon, mRequestQueue, R.drawable.default_icon_user);
        if (mIsGroupDetail) tvArea.setVisibility(View.GONE);
        // feedContent, carIdentStatus and photoIdentStatus are dereferenced directly, so load
        // expects them to be non-null.
        if (feed.carIdentStatus.equals("1")) {
            carlogo.setVisibility(View.VISIBLE);
            UIL.displayImage(feed.identCarLogo, carlogo, mRequestQueue);
        } else {
            carlogo.setVisibility(View.GONE);
        }

        userName.setText(feed.nickName);
        tvTime.setText(Util.getDate(feed.createdTime, mContext));

        if (feed.feedContent.length() > 0) {
            content.setVisibility(View.VISIBLE);
            content.setText(AnalysisEmoji.analysisTag(mContext, feed.feedContent, mRequestQueue));

        }
        else
            content.setVisibility(View.GONE);

        // Only on the detail page do link spans in the content respond to taps.
        if(mIsDetail)content.setMovementMethod(LinkMovementMethod.getInstance());  //添加点击事件
        // A gender of 0 gets the female styling; any other value gets the male styling.
        if (feed.gender == 0) {
            ageBg.setBackgroundResource(R.drawable.global_bg_female_pink);
            gender.setImageResource(R.mipmap.global_gender_female);
        } else {
            ageBg.setBackgroundResource(R.drawable.global_bg_male_blue);
            gender.setImageResource(R.mipmap.global_gender_male);
        }

        age.setText(Util.getAge(feed.birthday));
        certify.setVisibility(feed.photoIdentStatus.equals("1") ? View.VISIBLE : View.GONE);
        if (mIsDetail) shareContainer.setVisibility(View.VISIBLE);    //只有详情页面才有该功能
        else shareContainer.setVisibility(View.GONE);
        // A distance of 3.2 is shown as " 3.2 km".
        tvArea.setText(" " + feed.distance + " km");

        // Normalising a null or empty iLike to "0" lets updateLike and the like handlers call
        // equals on it and treat it as not liked.
        if(feed.iLike == null || feed.iLike.equals("")) feed.iLike = "0";

        updateLike();
    }

    /**
     * Sets the voice toggle to unselected, which means muted; the actual playback starts from
     * Player.surfaceCreated once the surface is ready.
     */
    void initVideo() {
        if (mPlayer == null)
            mPlayer = new Player(video);
        if (audioManager == null) audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        voice.setSelected(false);
        mCurrentMusic = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @OnClick(R.id.head_userinfo_userLogo)
    void userInfo() {
        mContext.startActivity(new Intent(mContext,
                UserInfoActivity.class).putExtra("userId", item.userId));
    }

    @OnClick(R.id.voice)
    void voice() {
        boolean selected = voice.isSelected();
        voice.setSelected(!selected);
        if (audioManager == null) audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (!selected) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 28, AudioManager.FLAG_PLAY_SOUND);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @OnClick(R.id.share)
    void onShare() {
        Util.share(mContext, item);
    }

    //处理双击事件
    public void doubleTap() {
        Log.i("FeedItemViewHolder", "======double tap");
        if (item.iLike.equals("0")) {
            // The detail page identifies the feed by newsFeedId, and a list row uses feedId.
            FeedReq.feedLike(mIsDetail ? item.newsFeedId : item.feedId, item.iLike.equals("1") ? "0" : "1").run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {
                    item.iLike = item.iLike.equals("1") ? "0" : "1";
                    item.publish();
                    share.animate().alpha(0).scaleX(1.5f).scaleY(1.5f).setDuration(2000)
                            .setListener(null);
                }
            }).addListener(new WaitingDlg(mContext, "", "", true));
        }
    }

    @OnClick(R.id.like)
    void onLike() {
        FeedReq.feedLike(mIsDetail ? item.newsFeedId : item.feedId, item.iLike.equals("1") ? "0" : "1").run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                item.iLike = item.iLike.equals("1") ? "0" : "1";
                // Publishing reaches registered holders, including this one, through onItemUpdate,
                // which redraws the counts.
                item.publish();
            }
        }).addListener(new WaitingDlg(mContext, "", "", true));
    }

    @Subscribe
    public void onItemUpdate(FeedItem feed) {
        if (item == null) return;

        if(item.update(feed))
            updateLike();
    }

    /**
     * An empty comment count shows nothing; otherwise two spaces are put before the number.
     */
    public void updateLike() {
        comment.setText(item.comments == 0 ? "" : "  " + item.comments);
        // The shown count is likes plus one when iLike is "1": likes 4 with iLike "1" gives "  5"
        // and a selected button, while likes 0 with iLike "0" gives an empty label.
        int n = item.iLike.equals("1") ? 1 : 0;
        like.setSelected(n == 1);
        n += item.likes;
        like.setText(n == 0 ? "" : "  " + n);
    }

    /**
     * Ties a MediaPlayer to the SurfaceView's surface. The player is created in surfaceCreated and
     * released in surfaceDestroyed, so mediaPlayer is null whenever no surface exists. Playback
     * flows from surfaceCreated to playUrl, prepareAsync and then onPrepared, which starts it.
     */
    public class Player implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
        private int videoWidth;
        private int videoHeight;
        private SurfaceHolder surfaceHolder;
        public MediaPlayer mediaPlayer;
        String videoUrl;

        public Player(SurfaceView surfaceView) {
            this.surfaceHolder = surfaceView.getHolder();
            this.surfaceHolder.addCallback(this);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        /**
         * Needs mediaPlayer to exist, which holds when it is called from surfaceCreated. Errors
         * are printed and swallowed, which leaves the player unprepared.
         */
        public void playUrl(String videoUrl) {
            try {
                this.videoUrl = videoUrl;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.prepareAsync();//缓冲，好了在onPrepared里播放
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                // Restarting on completion makes the clip loop; this listener takes the place of
                // Player's own onCompletion, so that method is not the one called.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Playback begins muted, matching the unselected voice toggle set in initVideo.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                mPlayer.playUrl(item.feedVideo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void pause() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause(); //还在缓冲时不能pause
        }

        /**
         * Resumes playback and reapplies the volume from the toggle: 28 when voice is selected, 0
         * otherwise.
         */
        public void start() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice.isSelected() ? 28 : 0, AudioManager.FLAG_PLAY_SOUND);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stopping, releasing and nulling the player turns pause and start into no-ops until
            // the next surface is created.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        /**
         * 通过onPrepared播放
         */
        @Override
        public void onPrepared(MediaPlayer arg0) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // A zero width or height, such as in an audio-only source, leaves the player prepared
            // but not started.
            if (videoHeight != 0 && videoWidth != 0) {
                arg0.start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        }
    }
}
