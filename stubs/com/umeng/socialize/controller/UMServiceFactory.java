// Stand-in for Umeng's UMServiceFactory.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
