/*
 * Shows the bundled agreementDetails.html page from the app's assets in a WebView with JavaScript
 * enabled.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;

public class InformationActivity extends Activity {

    @Bind(R.id.weView)
    WebView wView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounr_information);
        GuiceHelper.bind(this);


        // These settings are applied before loadUrl so the first load already uses them.
        wView.getSettings().setJavaScriptEnabled(true);
        wView.getSettings().setDefaultTextEncodingName("utf-8");// 设置网页编码格式
        wView.loadUrl("file:///android_asset/agreementDetails.html");

    }
}
