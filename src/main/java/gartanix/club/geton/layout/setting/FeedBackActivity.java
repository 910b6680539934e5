/*
 * Displays the feedback layout and nothing else; it has no fields, bindings or requests.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.os.Bundle;

import gartanix.club.geton.R;

public class FeedBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_feed_back);
    }
}
