/*
 * Attaches an IMSendMessageView's own inner views and click handlers after the parent EmojiInput
 * binder has run, and clears those view fields again on unbind. Each lookup uses findRequiredView,
 * so a layout that lacks any of the six ids fails at bind time instead of leaving a null field.
 * Clicks go through DebouncingOnClickListener, which filters out rapid repeat taps before they
 * reach the target's handler.
 */
package gartanix.club.geton.layout.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;
import gartanix.club.geton.view.EmojiInput$$ViewBinder;

public class IMSendMessageView$$ViewBinder<T extends IMSendMessageView> extends EmojiInput$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so the inherited EmojiInput fields are set before this
        // subclass looks up its own views.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.btn_add, "field 'mAddImageBtn' and method 'onAddBtn'");
        target.mAddImageBtn = finder.castView(view, R.id.btn_add, "field 'mAddImageBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddBtn();
            }
        });

        view = finder.findRequiredView(source, R.id.media_pop, "field 'mMediaPopView'");
        target.mMediaPopView = view;

        view = finder.findRequiredView(source, R.id.btn_voice, "field 'mVoiceBtn' and method 'onVoiceBtn'");
        target.mVoiceBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVoiceBtn();
            }
        });

        view = finder.findRequiredView(source, R.id.btn_record, "field 'mRecordBtn'");
        target.mRecordBtn = finder.castView(view, R.id.btn_record, "field 'mRecordBtn'");

        // The three media-pop items get click handlers only; no field holds them, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.item_pick_photo, "method 'onPickPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickPhoto();
            }
        });

        view = finder.findRequiredView(source, R.id.item_take_photo, "method 'onTakePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTakePhoto();
            }
        });

        view = finder.findRequiredView(source, R.id.item_pick_location, "method 'onPickLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickLocation();
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the four stored fields are nulled; the click listeners stay attached to their
        // views.
        super.unbind(target);
        target.mAddImageBtn = null;
        target.mMediaPopView = null;
        target.mVoiceBtn = null;
        target.mRecordBtn = null;
    }
}
