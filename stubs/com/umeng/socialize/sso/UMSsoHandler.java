// Stand-in for Umeng's UMSsoHandler (single sign-on result handler).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
