/*
 * Initializes the app's third-party services once per process and exposes two of the resulting
 * clients statically. onCreate sets up analytics and crash reporting, the image loader, a Guice
 * injector binding StateListener.StateWrapper to StateWrapperExt, the request base URL, IM, the
 * cache table, the IWXAPI and the share service, then LoadingData. getWXApi and getUMController
 * return null until onCreate has run.
 */
package gartanix.club.geton;

import android.support.multidex.MultiDexApplication;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.google.inject.AbstractModule;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import expand.guice.GuiceHelper;
import expand.guice.provide.CacheProvider;
import expand.guice.provide.DBProvider;
import expand.imageloader.UIL;
import expand.volley.StateListener;

import gartanix.club.geton.module.LoadingData;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.StateWrapperExt;
import gartanix.club.geton.utils.im.IMHelper;

public class App extends MultiDexApplication {
    static IWXAPI mApi;
    static UMSocialService mController;
    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.setDebugMode(true);

        AVOSCloud.initialize(this, "YOUR_AVOS_APP_ID", "YOUR_AVOS_APP_KEY");
        AVAnalytics.enableCrashReport(this, true);

        UIL.init(this);

        // guice 扩展
        GuiceHelper.init(this, new AbstractModule() {
            @Override
            public void configure() {
                bind(StateListener.StateWrapper.class).toInstance(new StateWrapperExt());
            }
        });

        // A value saved under key_ip in the sp_ip preferences replaces the base URL; without one,
        // the existing AppRequest.BaseURL stays.
        AppRequest.BaseURL = getSharedPreferences("sp_ip", MODE_PRIVATE).getString("key_ip", AppRequest.BaseURL);
        // 第三方组件
        IMHelper.init(this);
        // Needs GuiceHelper.init above to have run, because the provider is fetched through it.
        GuiceHelper.instance(DBProvider.class).addTable(CacheProvider.CacheItem.class);
        // The IWXAPI is created and then registered with the same app id.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mApi.registerApp("YOUR_WX_APP_ID");
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        LoadingData.init();
    }

    public static IWXAPI getWXApi() {
        return mApi;
    }

    public static UMSocialService getUMController() {
        return mController;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
