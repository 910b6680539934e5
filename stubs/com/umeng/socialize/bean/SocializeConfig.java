// Stand-in for Umeng's SocializeConfig: no SSO handlers are set up, so none answers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
