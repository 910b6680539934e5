/*
 * Fills one row of up to three photos held in the LinearLayout show. Each child of show is a
 * FrameLayout whose first child is the image and whose second child is a video marker. load fills
 * slot 0 when its entry is present and hides slots 1 and 2 when their entries are null. Clicking
 * an image opens FeedDetailActivity with a JSON FeedItem that getDetailJson builds from the
 * photo's id, URL and video.
 */
package gartanix.club.geton.layout.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.UIL;

public class PhotoItemViewHolder implements ViewHolder<SearchReq.SearchPhotoItem[]> {

    private RequestQueue mQueue;
    private Context mContext;

    @Bind(R.id.linear)
    LinearLayout show;

    public PhotoItemViewHolder(RequestQueue mQueue, Context mContext) {
        this.mQueue = mQueue;
        this.mContext = mContext;
    }

    @Override
    public void onCreate(View parent, ViewAdapter<SearchReq.SearchPhotoItem[]> adapter) {
        GuiceHelper.bind(this, parent);
    }

    @Override
    public void load(int position, SearchReq.SearchPhotoItem[] data) {
        // data must hold at least three entries, since indices 0 to 2 are read whenever data is
        // non-null.
        if (null != data) {
            if (null != data[0])
                setImage(0, data[0]);
            if (null != data[1]) {
                // Both branches set the visibility, so a slot hidden for one row shows again if
                // this holder later loads a row with a photo in that slot.
                show.getChildAt(1).setVisibility(View.VISIBLE);
                setImage(1, data[1]);
            } else {
                show.getChildAt(1).setVisibility(View.GONE);
            }
            if (null != data[2]) {
                show.getChildAt(2).setVisibility(View.VISIBLE);
                setImage(2, data[2]);
            } else {
                show.getChildAt(2).setVisibility(View.GONE);
            }

        }
    }

    void setImage(int position, final SearchReq.SearchPhotoItem item) {
        // The casts rely on the layout's structure: show's child at this index is a FrameLayout,
        // and its children 0 and 1 are ImageViews.
        FrameLayout fram = (FrameLayout) show.getChildAt(position);
        ImageView iv = (ImageView) fram.getChildAt(0);
        ImageView video = (ImageView) fram.getChildAt(1);

        UIL.displayImage(item.feedPhoto, 3, iv, mQueue, R.color.gray);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, FeedDetailActivity.class).putExtra("feedDetail", getDetailJson(item)));
            }
        });

        // The video marker shows only when feedVideo is non-null and non-empty; for example, null
        // or "" hides it.
        video.setVisibility(null == item.feedVideo || item.feedVideo.equals("") ? View.GONE : View.VISIBLE);
    }

    public static String getDetailJson(SearchReq.SearchPhotoItem data) {
        FeedItem feedItem = new FeedItem();
        feedItem.feedPhoto = data.feedPhoto;
        feedItem.feedId = data.feedId;
        feedItem.userId = "";
        feedItem.nickName = "";
        feedItem.gender = 0;
        feedItem.userLogo = "";
        feedItem.feedContent = "";
        feedItem.iLike = "";
        feedItem.likes = 0;
        feedItem.comments = 0;
        feedItem.distance = "";
        feedItem.birthday = "";
        feedItem.photoIdentStatus = "";
        feedItem.createdTime = "";
        feedItem.identCarLogo = "";
        feedItem.carIdentStatus = "";
        feedItem.newsFeedId = "";
        feedItem.feedVideo = data.feedVideo;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).excludeFieldsWithoutExposeAnnotation().create();
        gson.toJson(feedItem);
        return gson.toJson(feedItem);
    }
}
