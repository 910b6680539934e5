/*
 * Builds tag-list requests for feeds, groups and cars. The three "get" factories use CacheRequest:
 * onCache loads a cached TagListResp for the action, with "json/BrandList.json" named as the
 * fallback asset. When the second element of the loaded pair is false, the parameters are replaced
 * with isHot set to the string "1". On success an empty tag list is not passed to super.onSuccess;
 * the listener is set to null instead. The search and hotTag factories are plain AppRequests with
 * no cache handling.
 */
package gartanix.club.geton.module;

import android.support.v4.util.Pair;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.gson.Optional;
import expand.guice.provide.CacheProvider;

import java.util.List;

import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.CacheRequest;

public class TagReq {
  /**
   * The caller's isHot is sent as an int, but the cache fallback replaces it with the string "1".
   * So getFeedTag(0) can end up asking for hot tags.
   */
  public static AppRequest<TagListResp> getFeedTag(int isHot) {
    return new CacheRequest<TagListResp>("feeds/getTags", ImmutableMap.of("isHot", isHot)) {

      @Override
      public Pair<TagListResp, Boolean> onCache(CacheProvider cacheContainer) {
        Pair<TagListResp, Boolean> loaded = cacheContainer.loadCache(action, TagListResp.class,
            "json/BrandList.json");
        // Rewrites the request parameters before the network call, and the loaded pair is still
        // returned unchanged.
        if (!loaded.second) {
          setParam(ImmutableMap.of("isHot", "1"));
        }
        return loaded;
      }

      @Override
      protected void onSuccess(TagListResp data) {
        // tagList must be non-null here, because size() is called on it. An empty list never
        // reaches super.onSuccess.
        if (data.tagList.size() != 0)
          super.onSuccess(data);
        else
          setListener(null);
      }
    };
  }

  /**
   * Same cache and empty-list handling as getFeedTag, but it calls the group tag endpoint.
   */
  public static AppRequest<TagListResp> getGroupTag(int isHot) {
    return new CacheRequest<TagListResp>("group/getTags", ImmutableMap.of("isHot", isHot)) {
      @Override
      public Pair<TagListResp, Boolean> onCache(CacheProvider cacheContainer) {
        Pair<TagListResp, Boolean> loaded = cacheContainer.loadCache(action, TagListResp.class, "json/BrandList.json");
        if (!loaded.second) {
          setParam(ImmutableMap.of("isHot", "1"));
        }
        return loaded;
      }

      @Override
      protected void onSuccess(TagListResp data) {
        if (data.tagList.size() != 0)
          super.onSuccess(data);
        else
          setListener(null);
      }
    };
  }

  public static class TagListResp extends AppRequest.RespResult {
    @Expose
    public List<TagItem> tagList;
  }

  public static class TagItem {
    @Expose
    public String tagId;
    @Expose
    public String tagName;
    @Expose
    @Optional
    public String photoUrl;
    @Expose
    public String type;
  }

  /**
   * Takes no argument and always starts with the int 1. The cache fallback may swap that for the
   * string "1".
   */
  public static AppRequest<TagListResp> carGetLabel() {
    return new CacheRequest<TagListResp>("car/getTags", ImmutableMap.of("isHot", 1)) {
      @Override
      public Pair<TagListResp, Boolean> onCache(CacheProvider cacheContainer) {
        Pair<TagListResp, Boolean> loaded = cacheContainer.loadCache(action, TagListResp.class,
                "json/BrandList.json");
        if (!loaded.second) {
          setParam(ImmutableMap.of("isHot", "1"));
        }
        return loaded;
      }

      @Override
      protected void onSuccess(TagListResp data) {
        if (data.tagList.size() != 0)
          super.onSuccess(data);
        else
          setListener(null);
      }
    };
  }

  /**
   * Of the three tag searches, only the group one also sends the userId. The car and feed searches
   * send just tagName.
   */
  public static AppRequest<TagListResp> searchGroupTag(String s) {
    return new AppRequest<TagListResp>("group/searchTag", ImmutableMap.of("userId", AppRequest.sAccount.userId,
        "tagName", s)) {
    };
  }
  public static AppRequest<TagListResp> carSearchLabel(String search) {
    return new AppRequest<TagListResp>("car/searchTag", ImmutableMap.of("tagName", search)) {
    };
  }

  public static AppRequest<TagListResp> searchTag(String s) {
    return new AppRequest<TagListResp>("feeds/searchTag", ImmutableMap.of("tagName",
        s)) {
    };
  }

    /**
     * Sends only the current userId and gets the feed main tags back in a TagListResp.
     */
    public static AppRequest<TagListResp> hotTag() {
        return new AppRequest<TagListResp>("feeds/queryMainTag", ImmutableMap.of("userId",
                AppRequest.sAccount.userId)) {
        };
    }

}
