/*
 * Press-and-hold voice recording and voice-message playback for chat. As a touch listener it
 * starts an AMR recorder on press and stops it on release. Clips of at least one second go to the
 * IMSendMessageListener; shorter or cancelled ones are deleted. play picks a local file, a cached
 * download or the URL, and posts MessageVoicePlayedEvent on IMGlobal.eventBus when playback starts
 * and stops. onPause stops both, discarding any recording in progress.
 */
package gartanix.club.geton.utils.im;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import gartanix.club.geton.layout.message.IMSendMessageView;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.utils.Util;

/** 按住录音, 松开发送(不足1秒不发, 最长60秒); 语音消息的播放(发出MessageVoicePlayedEvent) */
public class AudioHelper implements View.OnTouchListener {
    private static final int MAX_DURATION = 60_000;

    private final Context mContext;
    private IMSendMessageView.IMSendMessageListener mListener;
    private MediaRecorder mRecorder;
    private String mRecordPath;
    private long mRecordStart;
    private MediaPlayer mPlayer;
    private IMMessage mPlaying;

    public AudioHelper(Context context) {
        mContext = context;
    }

    public void setListener(IMSendMessageView.IMSendMessageListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                // A release sends the clip, while a cancel discards it.
                stopRecord(event.getAction() == MotionEvent.ACTION_UP);
                break;
        }
        // Returning true claims the gesture so the UP or CANCEL that ends it reaches this
        // listener.
        return true;
    }

    private void startRecord() {
        // Stops any playing voice first, so recording and playback never run at once.
        stopPlaying();
        // A random UUID name gives each recording its own file in the message folder.
        mRecordPath = IMHelper.getMessageFolderPath() + File.separator + UUID.randomUUID() + ".amr";
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.setMaxDuration(MAX_DURATION);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // At the 60-second cap the clip is sent as if released; the later real release
                    // then finds mRecorder null and does nothing.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stopRecord(true);
                }
            });
            mRecorder.prepare();
            mRecorder.start();
            mRecordStart = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // On any setup or start failure the recorder is released and cleared, so the next
            // release is ignored by stopRecord.
            mRecorder.release();
            mRecorder = null;
            Util.toastShow(mContext, "无法录音");
        }
    }

    private void stopRecord(boolean send) {
        if (mRecorder == null) return;
        // Length is measured from the start timestamp before stop is called.
        long ms = SystemClock.elapsedRealtime() - mRecordStart;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing usable was recorded; that clip is then deleted without a
            // toast.
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        if (send && ms >= 1000 && mListener != null) {
            // Adding 500 ms rounds to the nearest second, and the result is capped at 60. Example:
            // 1400 ms gives 1900/1000 = 1, 1600 ms gives 2100/1000 = 2, and 61000 ms gives 60.
            mListener.onSendVoice(mRecordPath, (int) Math.min(MAX_DURATION, ms + 500) / 1000);
        } else {
            // Cancelled, failed and short clips are removed; the too-short toast shows only when
            // sending was still requested.
            new File(mRecordPath).delete();
            if (send) Util.toastShow(mContext, "说话时间太短");
        }
    }

    /** 本地文件(未上传), 已取到的缓存, 或云端url */
    public void play(IMMessage msg) {
        stopPlaying();
        // A downloaded copy is looked up under freeUse1, the same key AVFileEx uses for the remote
        // URL.
        File cached = msg.getFreeUse1() != null ? AVFileEx.localFile(msg.getFreeUse1()) : null;
        // Preference order: a non-empty freeUse2 path, then an existing downloaded copy, then
        // freeUse1 itself as the streaming source.
        String source = !TextUtils.isEmpty(msg.getFreeUse2()) ? msg.getFreeUse2()
                : cached != null && cached.exists() ? cached.getPath() : msg.getFreeUse1();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(source);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only when asynchronous preparation completes.
                    mp.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Finishing releases the player and posts the stopped event for this message.
                    stopPlaying();
                }
            });
            mPlayer.prepareAsync();
            mPlaying = msg;
            // The started event is posted right after prepareAsync, before sound actually begins.
            IMGlobal.eventBus.post(new MessageVoicePlayedEvent(msg, true));
        } catch (IOException | RuntimeException e) {
            mPlayer.release();
            mPlayer = null;
            Util.toastShow(mContext, "无法播放语音");
        }
    }

    public void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            // The stopped event names the message that was playing, and it is posted only when a
            // player existed.
            IMGlobal.eventBus.post(new MessageVoicePlayedEvent(mPlaying, false));
            mPlaying = null;
        }
    }

    public void onPause() {
        // Passing false discards any recording in progress instead of sending it.
        stopRecord(false);
        stopPlaying();
    }
}
