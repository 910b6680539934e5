/*
 * A chat input bar built on EmojiInput that adds a voice-record button, a media pop-up (pick
 * photo, take photo, location) and a send/add button swap driven by the typed text. Three panels
 * compete for the space below the input (emoji, media and record), and setEmojiVisible,
 * setMediaVisible and setRecordVisible each close the others when one opens. Typed text reaches
 * the listener through the inherited text-input callback. Camera or gallery images are saved as
 * JPEG in the message folder before onSendImage is called. The listener has to be set before
 * setAudioHelper, because that call hands the current listener to the audio helper.
 */
package gartanix.club.geton.layout.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.im.AudioHelper;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.view.EmojiInput;

public class IMSendMessageView extends EmojiInput {

    @Bind(R.id.btn_record)        Button       mRecordBtn;
    @Bind(R.id.media_pop)         View         mMediaPopView;
    @Bind(R.id.btn_voice)         View         mVoiceBtn;
    @Bind(R.id.btn_add)           ImageView    mAddImageBtn;

    /**
     * Logical state of the media panel. It flips at once, while the view's visibility may follow
     * up to 250 ms later, so isMediaVisible and isPop can briefly disagree.
     */
    private boolean               mMediaVisible  = false;

    private IMSendMessageListener   mListener;
    private AudioHelper           mAudioHelper;
    private SysCamera             mSysCamera;

    /**
     *  ==================================================初始化===========================================================
     */
    @Override
    protected void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_im_send_message, this);
        // The @Bind fields are filled here from the inflated layout, so any code that touches
        // mRecordBtn, mAddImageBtn or mMediaPopView must run after init.
        GuiceHelper.bind(this, view);
    }

    private OnTextInputListener mOnTextInputListener = new OnTextInputListener() {
        @Override
        public void onText(String text) {
            if (mListener != null) {
                // Whitespace-only text such as "   " has trimmed length 0 and is dropped without
                // clearing the field. Only text that is actually sent clears the input, and
                // nothing happens at all while no listener is set.
                if (TextUtils.getTrimmedLength(text) == 0) {
                    return;
                }
                mListener.onSendText(text);
                etComment.setText(null);
            }
        }
    };

    private TextWatcher         mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // Non-blank text swaps the send button in for the add button. INVISIBLE rather than
            // GONE keeps the slot's space reserved, so the row does not shift as the two buttons
            // trade places.
            if (text != null && TextUtils.getTrimmedLength(text) > 0) {
                send.setVisibility(VISIBLE);
                mAddImageBtn.setVisibility(INVISIBLE);
            } else {
                send.setVisibility(INVISIBLE);
                mAddImageBtn.setVisibility(VISIBLE);
            }
        }
    };

    public IMSendMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMessage();
    }

    public IMSendMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMessage();
    }

    private void initMessage() {
        setOnTextInputListener(mOnTextInputListener);
        etComment.addTextChangedListener(mTextWatcher);
        // mAudioHelper is still null at this point, so no touch handler is attached yet;
        // setAudioHelper attaches the real one later.
        mRecordBtn.setOnTouchListener(mAudioHelper);
        // The camera helper needs an Activity. When the view sits in any other context, mSysCamera
        // stays null and getSysCamera returns null.
        if(getContext() instanceof Activity)
        {
            mSysCamera = new SysCamera((Activity)getContext(), new SysCamera.OnImgSelectorListener() {
                @Override
                public void onImg(Bitmap bmp, File file) {
                    if (mListener != null) {
                        // The bitmap is re-encoded as JPEG at quality 75 under a random UUID name,
                        // so repeated picks never overwrite each other. The saved path, not the
                        // picker's own file, is passed to onSendImage, and then the pop panels
                        // close without animation. If the write fails, a toast is shown and
                        // nothing is sent.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                        String tempName = UUID.randomUUID().toString();
                        String path = IMHelper.getMessageFolderPath() + File.separator + tempName;
                        try {
                            FileUtil.writeByteArrayToFile(new File(path), bos.toByteArray());
                            mListener.onSendImage(bmp, path);
                            hidePop(false);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Util.toastShow(getContext(), "无法保存图片文件");
                        }
                    }
                }
            });
        }
    }

    public void setAudioHelper(AudioHelper helper) {
        mAudioHelper = helper;
        mRecordBtn.setOnTouchListener(mAudioHelper);
        // Hands over whatever listener is set now; a listener set later through
        // setOnMessageListener is not forwarded, so call order matters.
        mAudioHelper.setListener(mListener);
    }

    public void onPause() {
        // Depends on setAudioHelper having been called first.
        mAudioHelper.onPause();
    }

    public SysCamera getSysCamera() {
        return mSysCamera;
    }

    public Button getRecordBtn() {
        return mRecordBtn;
    }
    /**
     *  ==================================================功能===========================================================
     */
    public void hidePop(boolean anim) {
        // Each panel is closed only if it is open, so calling this with nothing shown does
        // nothing.
        if (isMediaVisible()) {
            setMediaVisible(false, anim);
        }
        if (isEmojiVisible()) {
            setEmojiVisible(false, anim);
        }
    }

    public boolean isPop() {
        // Reads the media view's actual visibility rather than mMediaVisible, so during a delayed
        // hide this still reports true until the view becomes GONE.
        return isEmojiVisible() || mMediaPopView.getVisibility() == View.VISIBLE;
    }
    /**
     *  ==================================================表情===========================================================
     */
    @Override
    protected boolean touchEdit() {
        boolean ret = super.touchEdit();
        // The parent handles the touch first; the media panel then closes with animation so the
        // keyboard and text field can take over.
        setMediaVisible(false, true);
        return ret;
    }

    @Override
    protected void emoji() {
        super.emoji();
        etComment.clearFocus();
    }

    @Override
    public void setEmojiVisible(boolean visible, boolean anim) {
        if (visible) {
            // Opening emoji leaves record mode first so the text field is shown again.
            setRecordVisible(false);
        }

        // Switching straight from media to emoji shows emoji without animation and hides media at
        // once, so the panels swap in place instead of collapsing and then reopening.
        if (visible && isMediaVisible()) {
            super.setEmojiVisible(true, false);
            setMediaVisible(false, false);
        } else {
            super.setEmojiVisible(visible, anim);
        }
    }
    /**
     *  ==================================================媒体===========================================================
     */
    @OnClick(R.id.btn_add)
    public void onAddBtn() {
        // Toggles based on the view's current visibility. For example, if the panel is VISIBLE,
        // this calls setMediaVisible(false, true), which hides it 250 ms later.
        boolean visible = mMediaPopView.getVisibility() == View.VISIBLE;
        setMediaVisible(!visible, true);
        etComment.clearFocus();
    }

    public void setMediaVisible(final boolean visible, boolean anim) {
        // Returns without doing anything when the panel is already in the requested state, so
        // repeated calls do not queue extra delayed runnables.
        if (visible != isMediaVisible()) {
            if (visible) {
                setRecordVisible(false);
            }

            mMediaVisible = visible;
            // Emoji-to-media swap: media is shown immediately and emoji closes without animation.
            // That setEmojiVisible(false, ...) call takes its plain branch, so it does not call
            // back into this method.
            if (visible && isEmojiVisible()) {
                mMediaPopView.setVisibility(VISIBLE);
                setEmojiVisible(false, false);
            } else {
                // Otherwise the visibility change is posted, 250 ms later when animating and with
                // no delay otherwise, so even the unanimated case is applied on a later pass of
                // the UI thread.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMediaPopView.setVisibility(visible ? VISIBLE : GONE);
                    }
                }, anim ? 250 : 0);
            }

            if (visible) {
                Util.hideInputManager(getContext());
            }
        }
    }

    public boolean isMediaVisible() {
        return mMediaVisible;
    }

    @OnClick(R.id.item_pick_photo)
    public void onPickPhoto() {
        mSysCamera.startImgSel(false);
    }

    @OnClick(R.id.item_take_photo)
    public void onTakePhoto() {
        mSysCamera.startCamera(false);
    }

    @OnClick(R.id.item_pick_location)
    public void onPickLocation() {
    }
    /**
     *  ==================================================语音===========================================================
     */
    @OnClick(R.id.btn_voice)
    public void onVoiceBtn() {
        // The voice button's selected state serves as the record-mode flag that this call toggles.
        setRecordVisible(!mVoiceBtn.isSelected());
    }

    public void setRecordVisible(boolean visible) {
        // Record mode is judged by the record button's visibility, and mVoiceBtn's selection is
        // kept in step with it.
        if (visible != isRecordBtnVisible()) {
            mVoiceBtn.setSelected(visible);
            mRecordBtn.setVisibility(visible ? VISIBLE : GONE);
            etComment.setVisibility(visible ? GONE : VISIBLE);
            // Entering record mode hides the text field, every open panel and the soft keyboard.
            // Leaving it calls the inherited show() only when neither emoji nor media is open.
            if (visible) {
                hidePop(false);
                Util.hideInputManager(getContext());
            } else if (!isMediaVisible() && !isEmojiVisible()){
                show();
            }
        }
    }

    public boolean isRecordBtnVisible() {
        return mRecordBtn.getVisibility() == VISIBLE;
    }

    public void setOnMessageListener(IMSendMessageListener listener) {
        mListener = listener;
    }
    // interface
    public interface IMSendMessageListener {
        void onSendText(String text);
        /**
         * location is the path of the JPEG that this view saved into the message folder.
         */
        void onSendImage(Bitmap bmp, String location);
        void onSendVoice(String location, int duration);
        void onSendLocation();
    }
}
