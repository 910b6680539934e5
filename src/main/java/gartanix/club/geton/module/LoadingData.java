/*
 * Starts the app's startup data loading: when an account is logged in, it reports the user's
 * location and fetches car tags, car brands, feed and group tags, car labels and the province and
 * city data. All requests go through runSilence on the shared Volley queue taken from GuiceHelper,
 * and each listener ignores its response.
 */
package gartanix.club.geton.module;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import expand.guice.GuiceHelper;

import gartanix.club.geton.module.base.AppRequest;

public class LoadingData {
    /**
     * Checks login first; loadingData itself does not check, so it can be called directly.
     */
    public static void init() {
        if (AppRequest.sAccount.isLogin()) {
            loadingData();
        }
    }

    public static void loadingData() {
        // Every request below goes on this one queue instance, so they all run independently and
        // in no guaranteed order.
        RequestQueue queue = GuiceHelper.instance(RequestQueue.class);
        //上传位置
        MineReq.upLocate(AppRequest.sAccount.userId).runSilence(queue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {

            }
        });
        //车标签
        CarReq.carGetTag().runSilence(queue, new Response.Listener<CarReq.TagResp>() {
            @Override
            public void onResponse(CarReq.TagResp response) {

            }
        });
        //车品牌
        CarReq.carBrand().runSilence(queue, new Response.Listener<CarReq.CarBrandResp>() {
            @Override
            public void onResponse(CarReq.CarBrandResp response) {

            }
        });
        //获取话题标签
        TagReq.getFeedTag(1).runSilence(queue, new Response.Listener<TagReq.TagListResp>() {
            @Override
            public void onResponse(TagReq.TagListResp response) {

            }
        });
        TagReq.getGroupTag(1).runSilence(queue, new Response.Listener<TagReq.TagListResp>() {
            @Override
            public void onResponse(TagReq.TagListResp response) {

            }
        });
        //获取车标签
        TagReq.carGetLabel().runSilence(queue, new Response.Listener<TagReq.TagListResp>() {
            @Override
            public void onResponse(TagReq.TagListResp response) {

            }
        });
        //获取省市地区数据
        MineReq.getCitise().runSilence(queue, new Response.Listener<MineReq.AllCityResp>() {
            @Override
            public void onResponse(MineReq.AllCityResp response) {

            }
        });
    }
}
