// Stand-in for AMap's PoiSearch: searches a short list of places around Zhongguancun, Beijing, by distance from the bound's
// centre, the query's keyword (in the title) and category (type codes separated by "|"); answers on the main looper, rCode 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class PoiSearch {
    private static final PoiItem[] PLACES = {
            new PoiItem("中关村大厦", "海淀区中关村大街27号", new LatLonPoint(39.9837, 116.3155), "120201"),
            new PoiItem("海龙大厦", "海淀区中关村大街1号", new LatLonPoint(39.9826, 116.3160), "120201"),
            new PoiItem("中关村创业大街", "海淀区海淀西大街", new LatLonPoint(39.9839, 116.3098), "061000"),
            new PoiItem("知春里小区", "海淀区知春路", new LatLonPoint(39.9772, 116.3338), "120302"),
            new PoiItem("双榆树北里", "海淀区双榆树", new LatLonPoint(39.9727, 116.3265), "120302"),
            new PoiItem("蓝旗营小区", "海淀区成府路", new LatLonPoint(39.9935, 116.3290), "120302"),
            new PoiItem("北京大学", "海淀区颐和园路5号", new LatLonPoint(39.9920, 116.3057), "141200"),
            new PoiItem("中国人民大学", "海淀区中关村大街59号", new LatLonPoint(39.9702, 116.3179), "141200"),
    };

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    private float distance(PoiItem item) {
        float[] result = new float[1];
        Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), result);
        return result[0];
    }

    /**
     * The search and paging run on the calling thread before this returns and only the callback is
     * posted, whereas AMap's searchPOIAsyn runs the request in the background.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PLACES) {
            if ((bound == null || distance(item) <= bound.radius) && item.getTitle().contains(query.keyword)
                    && (query.category.isEmpty() || Arrays.asList(query.category.split("\\|")).contains(item.getTypeCode()))) {
                found.add(item);
            }
        }
        if (bound != null && bound.distanceSort) found.sort(Comparator.comparingDouble(this::distance));
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        final PoiResult result = new PoiResult(query,
                new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, 0));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        /**
         * city is stored but never used in the search, while AMap uses it to choose the city
         * searched.
         */
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
