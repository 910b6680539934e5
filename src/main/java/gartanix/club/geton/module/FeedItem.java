/*
 * Holds one feed entry as parsed from the server, plus the logic that keeps copies of the same
 * entry in step. verify normalizes a freshly parsed item: it adjusts likes and fills either id
 * from the other. update copies like and comment counts from another instance with the same
 * feedId. A static WeakEventBus carries instances from publish to objects that called register.
 */
package gartanix.club.geton.module;

import com.google.gson.annotations.Expose;

import expand.gson.DataVerify;
import expand.gson.Optional;
import expand.gson.Strict;
import expand.guava.UpdateItem;
import expand.guava.WeakEventBus;

/**
 * 动态内容
 */

@Strict
public class FeedItem implements UpdateItem<FeedItem>, DataVerify {

    @Optional
    @Expose
    public String newsFeedId;
    @Expose
    @Optional
    public String feedId;
    /**
     * Static, so every FeedItem shares one bus.
     */
    static WeakEventBus updateBus = new WeakEventBus("FeedItem");

    public static void register(Object object) {
        updateBus.register(object);
    }

    public void publish() {
        updateBus.post(this);
    }

    @Expose
    public String carIdentStatus;
    @Expose
    public String photoIdentStatus;
    @Expose
    public String userId;
    @Expose
    public String nickName;
    @Expose
    public String distance;
    @Expose
    public String birthday;
    @Expose
    public int gender;
    @Expose
    public String userLogo;
    @Expose
    public String feedContent;
    @Expose
    public String feedPhoto;
    @Expose
    public int likes;
    @Expose
    public String iLike;
    @Expose
    public int comments;
    @Expose
    public String createdTime;
    @Expose
    public String identCarLogo;
    @Expose
    @Optional
    public String feedVideo;


    @Override
    public boolean update(FeedItem feedItem) {
        // feedId must be non-null on this instance. A successful verify ensures that. A different
        // id returns false and changes nothing.
        if (!feedId.equals(feedItem.feedId))
            return false;
        if (feedItem != this) {
                iLike = feedItem.iLike;
                likes = feedItem.likes;
                comments = feedItem.comments;
        }
        return true;
    }

    public boolean hasChanged;
    @Override
    public boolean verify() {
        // A null iLike makes verify return false with nothing changed.
        if (iLike != null) {
            // iLike "1" lowers likes by one: a parsed 10 becomes 9.
            if (iLike.equals("1"))
                likes--;
            hasChanged = true;
            // Each id fills in for the other when it is null. newsFeedId "a" with feedId null
            // leaves both "a" and returns true. When both are null, verify returns false.
            feedId = feedId!=null?feedId:newsFeedId;
            newsFeedId = newsFeedId!=null?newsFeedId:feedId;
            return feedId != null;
        }
        return false;
    }
}
