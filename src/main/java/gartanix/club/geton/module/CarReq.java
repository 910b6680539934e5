/*
 * Builds the car-related server requests and holds the response models they are parsed into. Each
 * static factory returns an AppRequest bound to an action path and an ImmutableMap of parameters.
 * The brand and hot-tag lists use CacheRequest, whose onCache hook loads a bundled JSON asset
 * through CacheProvider and may rewrite the parameters before the request goes out. showKey chains
 * an image upload into a key-photo edit. CarDetailResp and UserCarResp each keep a static
 * WeakEventBus: publish posts an instance on it, and register subscribes an object to it.
 */
package gartanix.club.geton.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import com.android.volley.Response;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import expand.gson.DataVerify;
import expand.gson.Optional;
import expand.gson.Strict;
import expand.guava.UpdateItem;
import expand.guava.WeakEventBus;
import expand.guice.provide.CacheProvider;
import expand.volley.StateRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.CacheRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;

public class CarReq {
    //品牌列表
    public static AppRequest<CarBrandResp> carBrand() {
        // The request starts with version 0. onCache may then replace that parameter with the
        // version of the cached brand list.
        return new CacheRequest<CarBrandResp>("car/queryBrandList", ImmutableMap.of("version", 0)) {
            @Override
            public Pair<CarBrandResp, Boolean> onCache(CacheProvider cacheContainer) {
                // The cache is keyed by the request's action, and "json/BrandList.json" is handed
                // to the provider as the bundled fallback file. The pair's second value selects
                // the branch below.
                Pair<CarBrandResp, Boolean> pair = cacheContainer.loadCache(action, CarBrandResp.class, "json/BrandList.json");
                CarBrandResp resp = pair.first;
                // When the flag is false, the version parameter is rebuilt from the cached
                // response: a cached list at version 7 sends version 7, and no cached response
                // sends 0. The pair is returned unchanged in both cases.
                if (!pair.second.booleanValue())
                    setParam(ImmutableMap.of("version", resp == null ? 0 : resp.version));
                return pair;
            }

            @Override
            protected void onSuccess(CarBrandResp response) {
                // An empty brandList does not reach super.onSuccess; the listener is set to null
                // instead. brandList must be non-null here, or size() throws.
                if (response.brandList.size() != 0)
                    super.onSuccess(response);
                else
                    setListener(null);
            }
        };
    }

    //品牌下车型列表
    public static AppRequest<CarTypeResp> carType(final String brandId) {
        return new AppRequest<CarTypeResp>("car/queryCarType", ImmutableMap.of("brandId", brandId)) {};
    }

    //我的车辆标签
    public static AppRequest<TagResp> carSearchTag(String tagname) {
        return new AppRequest<TagResp>("car/searchTag", ImmutableMap.of("tagName", tagname)) {};
    }

    //个人车库
    public static AppRequest<UserCarResp> userCarList(String userId) {
        return new AppRequest<UserCarResp>("car/userCarList", ImmutableMap.of("userId", userId)) {};
    }

    //车详情
    public static AppRequest<CarDetailResp> carDetail(String carId) {
        // Reads the user id from the static AppRequest.sAccount, so an account must be set before
        // this is called. ImmutableMap.of throws NullPointerException on a null carId or userId.
        return new AppRequest<CarDetailResp>("car/carDetails", ImmutableMap.of("carId", carId, "userId", AppRequest.sAccount.userId)) {
        };
    }

    //车内评论列表
    public static AppRequest<CarGetCommentResp> getCarComment(String carId, int currentPage) {
        int pageSize = 20;
        // The page size is fixed at 20, so currentPage selects which block of 20 comments is
        // returned.
        return new AppRequest<CarGetCommentResp>("car/carComments", ImmutableMap.of("carId", carId,"pageSize", pageSize, "currentPage", currentPage)) {};
    }

    //车内评论
    public static AppRequest<AppRequest.RespResult> carComment(String carId, String comment, String replyUserId) {
        // ImmutableMap rejects null values, so replyUserId must be a non-null string even for a
        // top-level comment.
        return new AppRequest<AppRequest.RespResult>("car/comment", ImmutableMap.of("userId",AppRequest.sAccount.userId,"carId",carId,"comment", comment, "replyUserId", replyUserId)) {};
    }

    //车认证
    public static AppRequest<CertfyCarResp> certfyCar(String userId, String carId, String moveCertPhoto, String carNo) {
        return new AppRequest<CertfyCarResp>("car/certfyCar", ImmutableMap.of("userId", userId, "carId", carId, "moveCertPhoto", moveCertPhoto, "carNo", carNo)) {
            @Override
            protected void onSuccess(CertfyCarResp response) {
                super.onSuccess(response);
            }
        };
    }


    //添加车库
    public static AppRequest<CertfyCarResp> newCar(String userId, CarDetailResp carData, List<String> imgURL, List<TagReq.TagItem> tagList) {
        // The shared car fields come first. userId is added last, and it cannot collide with any
        // key initCarDataBuilder writes, so build() does not hit a duplicate key.
        ImmutableMap.Builder<Object, Object> builder = initCarDataBuilder(carData, imgURL, tagList);
        builder.put("userId", userId);
        return new AppRequest<CertfyCarResp>("car/newCar", builder.build()) {};
    }

    //修改车辆信息
    public static AppRequest<AppRequest.RespResult> editCar(String carId, CarDetailResp carData, List<String> imgURL, List<TagReq.TagItem> tagList) {
        ImmutableMap.Builder<Object, Object> builder = initCarDataBuilder(carData, imgURL, tagList);
        // carId is likewise absent from the keys initCarDataBuilder puts, so the edit map stays
        // free of duplicates.
        builder.put("carId", carId);
        return new AppRequest<AppRequest.RespResult>("car/editCar", builder.build()) {};
    }

    //设置默认
    public static AppRequest<AppRequest.RespResult> setDefault(String carId, int setDefault) {
        // Uses the same car/editCar action as editCar but sends only carId and the flag, with the
        // int turned into a string (1 becomes "1").
        return new AppRequest<AppRequest.RespResult>("car/editCar",
                ImmutableMap.of("carId", carId, "setDefault", ""+setDefault)) {};
    }

    //交车钥匙
    public static AppRequest<CarKeyPhoto> showKeyPhoto(String carId, String carKeyPhoto) {
        // A third use of car/editCar, carrying only the key photo URL. The response is read as
        // CarKeyPhoto, whose fileUrl showKey overwrites.
        return new AppRequest<CarKeyPhoto>("car/editCar",
                ImmutableMap.of("carId", carId, "carKeyPhoto", carKeyPhoto)) {};
    }

    //赞
    public static AppRequest<AppRequest.RespResult> carLike(String carId, int like) {
        return new AppRequest<AppRequest.RespResult>("car/carLikes",
                ImmutableMap.of("userId", AppRequest.sAccount.userId, "carId", carId, "like",like)) {
        };
    }

    /**
     * fileUrl is set by showKey to the URL it uploaded, whatever the edit response carried.
     */
    public static class CarKeyPhoto extends AppRequest.RespResult {
        public String fileUrl;
    }

    /**
     * Runs two requests in a fixed order: the bitmap upload first, then the car/editCar call,
     * which needs the upload's URL. Both are run on the same mQueue and report to the same state
     * listener.
     */
    public static StateRequest<CarKeyPhoto> showKey(final String carId, final Bitmap bmp) {
        return new StateRequest<CarKeyPhoto>() {
            @Override
            public void startReq() {
                first();
            }

            private void first() {
                // The second request is started only from this response listener, so a failed
                // upload never reaches next().
                UploadImg req = new UploadImg(bmp);
                req.run(mQueue, new Response.Listener<UploadResq>() {
                    @Override
                    public void onResponse(UploadResq response) {
                        String fileUrl = response.fileUrl;
                        // The uploaded file URL from UploadResq becomes the carKeyPhoto parameter
                        // of the edit request.
                        next(fileUrl);
                    }
                }).addStateListener(state);
            }

            private void next(final String url) {
                // Built through showKeyPhoto, so this step sends carId and the new URL to
                // car/editCar.
                AppRequest<CarKeyPhoto> req = showKeyPhoto(carId, url);
                req.run(mQueue, new Response.Listener<CarKeyPhoto>() {
                    @Override
                    public void onResponse(CarKeyPhoto response) {
                        // The response's fileUrl is replaced with the URL sent, before it goes to
                        // deliverResponse.
                        response.fileUrl = url;
                        deliverResponse(response);
                    }
                }).addStateListener(state);
            }
        };
    }

    //标签列表
    public static AppRequest<TagResp> carGetTag() {
        // Cached counterpart of carGetLabel. It uses the same action and isHot "1", but parses
        // into TagResp with the bundled "json/CarTag.json" as fallback.
        return new CacheRequest<TagResp>("car/getTags", ImmutableMap.of("isHot", "1")) {
            @Override
            public Pair<TagResp, Boolean> onCache(CacheProvider cacheContainer) {
                Pair<TagResp, Boolean> pair = cacheContainer.loadCache(action, TagResp.class, "json/CarTag.json");
                // When the flag is false, the parameter is set back to isHot "1", which is the
                // value the request already holds.
                if (!pair.second.booleanValue())
                    setParam(ImmutableMap.of("isHot", "1"));
                return pair;
            }

            @Override
            protected void onSuccess(TagResp response) {
                // tagList is @Optional and may be absent, so null is checked before size(). A null
                // or empty list sets the listener to null instead of calling super.onSuccess.
                if (response.tagList != null && response.tagList.size() != 0)
                    super.onSuccess(response);
                else
                    setListener(null);
            }
        };
    }

    @Strict
    static public class TagResp {
        @Optional
        @Expose
        public List<TagReq.TagItem> tagList;
    }

    //删除车库
    public static AppRequest<AppRequest.RespResult> delectCar(String userId, String carId) {
        return new AppRequest<AppRequest.RespResult>("car/delCar", ImmutableMap.of("userId", userId, "carId", carId)){};
    }

    /**
     * Turns a CarDetailResp into request parameters for newCar and editCar. Null fields are left
     * out, because ImmutableMap.Builder rejects null values. imgURL and tagList must be non-null,
     * though they may be empty.
     */
    static ImmutableMap.Builder<Object, Object> initCarDataBuilder(CarDetailResp carData, List<String> imgURL, List<TagReq.TagItem> tagList) {
        Map<String, String> map = new HashMap<>();
        // Only these nine fields are sent. Fields such as mileage or configuration are never
        // copied, even when set.
        if (carData.carName != null)
            map.put("carName", carData.carName);
        if (carData.brandId != null)
            map.put("brandId", carData.brandId);
        if (carData.carTypeId != null)
            map.put("carTypeId", carData.carTypeId);
        if (carData.carDescription != null)
            map.put("carDescription", carData.carDescription);
        if (carData.color != null)
            map.put("color", carData.color);
        if (carData.transmission != null)
            map.put("transmission", carData.transmission);
        if (carData.displacement != null)
            map.put("displacement", carData.displacement);
        if (carData.buyTime != null)
            map.put("buyTime", carData.buyTime);
        if (carData.carKeyPhoto != null)
            map.put("carKeyPhoto", carData.carKeyPhoto);

        // The string map is copied into the builder, so the photo and tag lists can be added under
        // their own keys with Object values.
        ImmutableMap.Builder<Object, Object> builder = ImmutableMap.builder();
        builder.putAll(map);
        List<PhotoList> photoLists = new ArrayList<>();
        // Each URL becomes a PhotoList whose serialNo is its list position as a string. For three
        // URLs the serials are "0", "1" and "2", in input order.
        for (int i = 0; i < imgURL.size(); i++) {
            PhotoList photo = new CarReq.PhotoList();
            photo.url = imgURL.get(i);
            photo.serialNo = ""+i;
            photoLists.add(photo);
        }
        // Empty photo or tag lists are left out of the parameters instead of being sent as empty
        // lists.
        if (photoLists.size() != 0)
            builder.put("photoList", photoLists);
        if (tagList.size() != 0)
            builder.put("tagList", tagList);
        return builder;
    }

    @Strict
    static public class CarBrandResp extends AppRequest.RespResult {
        @Expose
        public List<CarBrandItem> brandList;
        @Expose
        public int version;
    }

    @Strict
    static public class CarBrandItem {
        @Expose
        public String abbreviation;
        @Expose
        public String brandId;
        @Expose
        public String brandLogo;
        @Expose
        public String brandName;
        @Expose
        public boolean tag;
    }

    @Strict
    static public class CertfyCarResp {
        @Expose
        public String carId;
    }

    @Strict
    static public class CarTypeResp extends AppRequest.RespResult {
        @Expose
        public List<CarTypeItem> carTypeList;
    }

    @Strict
    static public class CarTypeItem {
        @Expose
        public String typeId;
        @Expose
        public String typeName;
        @Expose
        public String typeLogo;

        public String brandId;
        public String logo;

        /**
         * Reads the JSON string stored by toIntent under "CarTypeItem". Any Throwable thrown while
         * parsing yields a blank item instead of propagating.
         */
        public static CarTypeItem fromIntent(Intent i){
            CarTypeItem item;
            try {
                item = new Gson().fromJson(i.getStringExtra("CarTypeItem"), CarTypeItem.class);
            }catch (Throwable e){
                item = new CarTypeItem();
            }
            return item;
        }

        public Intent toIntent(Intent i){
            // A plain new Gson() ignores @Expose, so brandId and logo are serialized as well and
            // come back through fromIntent.
            i.putExtra("CarTypeItem", new Gson().toJson(this));
            return i;
        }

        /**
         * Returns this, so it can be chained with toIntent, for example item.setBrand(id,
         * logo).toIntent(intent).
         */
        public CarTypeItem setBrand(String brandId, String logo){
            this.brandId = brandId;
            this.logo = logo;
            return this;
        }

    }

    @Strict
    static public class PhotoList {
        @Expose
        public String url;
        @Expose
        public String serialNo;
    }

    //个人车辆资料
    @Strict
    static public class UserCarResp extends AppRequest.RespResult implements UpdateItem<UserCarResp> {
        @Expose
        @Optional
        public String userId;
        @Expose
        public List<UserCarItem> carList;

        /**
         * Not exposed, so it is never filled from the response. It stays false until set in code.
         */
        public boolean meOrOther;//是否是自己的车库

        /**
         * Static, so every UserCarResp shares one bus, separate from the bus in CarDetailResp.
         */
        static WeakEventBus updateBus = new WeakEventBus("UserCarResp");

        public static void register(Object object) {
            updateBus.register(object);
        }

        public void publish() {
            updateBus.post(this);
        }

        @Override
        public boolean update(UserCarResp userCarResp) {
            return true;
        }

    }
    //个人车辆资料列表项
    @Strict
    static public class UserCarItem {
        @Expose
        public String carId;
        @Expose
        public String carTypeName;
        @Expose
        public String brandLogo;
        @Expose
        public String carTypeLogo;
        @Expose
        public String brandName;
        @Expose
        public int identStatus;//车认证  1 认证中 2认证通过 3失败
    }

    //车详情
    @Strict
    static public class CarDetailResp extends AppRequest.RespResult implements UpdateItem<CarDetailResp>, DataVerify {

        @Expose
        public String carId;
        @Expose
        public String carName;
        @Expose
        public String brandId;
        @Expose
        public String brandName;
        @Expose
        public String brandLogo;
        @Expose
        public String carTypeId;
        @Expose
        public String carTypeName;
        @Expose
        public String carTypeLogo;
        @Expose
        public String carDescription;
        @Expose
        public String mileage;
        @Expose
        public String buyTime;
        @Expose
        public String configuration;
        @Expose
        public String color;
        @Expose
        public String transmission;
        @Expose
        public String displacement;
        @Expose
        public String nickName;
        @Expose
        public String userId;
        @Expose
        public String userLogo;
        @Expose
        @Optional
        public String carKeyPhoto;
        @Expose
        public int iLike; //1是，0否
        @Expose
        public int likes;
        @Expose
        public String carCommentCount;
        @Expose
        public int identStatus;//车认证  1 认证中 2认证通过 3失败
        @Expose
        public int setDefault;// 是否设置为默认车辆 1是 2否
        @Expose
        public int carStatus;//状态 1正常 2删除
        @Expose
        @Optional
        public List<SearchReq.CarPhotoItem> photoList;
        @Expose
        @Optional
        public List<TagReq.TagItem> tagList;

        public List<String> getPhotoUrls(){
            ArrayList<String> ret = new ArrayList<>();
            if (photoList == null)
                return ret;
            for (SearchReq.CarPhotoItem item : photoList) {
                ret.add(item.url);
            }
            return ret;
        }

        static WeakEventBus updateBus = new WeakEventBus("CarDetailResp");

        public static void register(Object object) {
            updateBus.register(object);
        }

        public void publish() {
            updateBus.post(this);
        }

        @Override
        public boolean update(CarDetailResp carDetailResp) {
            // This car's carId must be non-null. A different carId returns false with nothing
            // changed. Only iLike, likes and carCommentCount are copied, and a self-update copies
            // nothing.
            if (!carId.equals(carDetailResp.carId))
                return false;
            if (carDetailResp != this){
                      iLike = carDetailResp.iLike;
                        likes = carDetailResp.likes;
                        carCommentCount = carDetailResp.carCommentCount;
            }
            return true;
        }

        public boolean isChange;
        @Override
        public boolean verify() {
            // When the user has liked the car (iLike 1), likes drops by one: a parsed 5 becomes 4.
            // Each further call subtracts again.
            if (iLike == 1)
                likes --;
            isChange = true;
            // An empty count becomes "0", so the check that follows is true whenever
            // carCommentCount is non-null. A null count throws NullPointerException from equals.
            carCommentCount = carCommentCount.equals("")? "0":carCommentCount;
            return !carCommentCount.equals("");
        }
    }

    //标签及搜索列表
    @Strict
    static public class LabelResp extends AppRequest.RespResult {
        @Expose
        public List<LebalItem> tagList;
    }

    @Strict
    static public class LebalItem extends TagReq.TagItem{
        @Expose
        public String type;
        @Expose
        public String tagId;
        @Expose
        public String tagName;
    }

    //车评论
    @Strict
    static public class CarGetCommentResp extends AppRequest.RespResult {
        @Expose
        public String totalCount;
        @Expose
        public List<FeedReq.FeedCommentItem> carCommentsList;
    }

    /**
     * Same action and parameter as carGetTag, but without the cache, and parsed into
     * TagReq.TagListResp.
     */
    static public AppRequest<TagReq.TagListResp> carGetLabel() {
        return new AppRequest<TagReq.TagListResp>("car/getTags", ImmutableMap.of("isHot", String.valueOf(1))){};
    }

    static public AppRequest<TagReq.TagListResp> carSearchLabel(String tagname) {
        return new AppRequest<TagReq.TagListResp>("car/searchTag", ImmutableMap.of("tagName", tagname)){};
    }

    static public AppRequest<AppRequest.RespResult> carDelComment(String cpmmentId) {
        return new AppRequest<AppRequest.RespResult>("car/delComments", ImmutableMap.of("commentId",cpmmentId)){};
    }


    /**
     * Pages through 18 results at a time. The user id comes from AppRequest.sAccount, and the
     * built map is passed through LocationDevice.locat before it becomes the request's parameters.
     */
    static public AppRequest<CarSearchResp> carSearch(String tagName, int currentPage) {
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", AppRequest.sAccount.userId);
        builder.put("tagName", tagName);
        builder.put("pageSize", 18);
        builder.put("currentPage", currentPage);
        return new AppRequest<CarSearchResp>("car/searchTagName",
                LocationDevice.locat(builder.build())) {
        };
    }

    //搜索车结果
    static public class CarSearchResp {
        @Expose
        public int totalCount;
        @Expose
        public List<CarSearchItem> carList;
    }

    @Strict
    static public class CarSearchItem {
        @Expose
        public String carId;
        @Expose
        public String carName;
        @Expose
        public String brandLogo;
        @Expose
        public String carTypeLogo;
        @Expose
        public String nickName;
        @Expose
        public String distance;
        @Expose
        public String userLogo;
        @Expose
        public String userId;
        @Expose
        public String carTypeName;
        @Expose
        public int identStatus;// 车认证  1 认证中 2认证通过 3失败
        @Expose
        public int userStatus;// 被背封号 1 正常 2已封
    }
}
