// Stand-in for WeChat's IWXAPI.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
