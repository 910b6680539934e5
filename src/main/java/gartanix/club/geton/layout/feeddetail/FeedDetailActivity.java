/*
 * Hosts the feed detail fragment declared in its layout. Activity results are offered first to the
 * UMSsoHandler registered for the request code. Back goes to the fragment's input view first and
 * closes the screen only when the input does not consume it.
 */
package gartanix.club.geton.layout.feeddetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.socialize.sso.UMSsoHandler;

import gartanix.club.geton.App;
import gartanix.club.geton.R;

public class FeedDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = App.getUMController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // super still runs so that fragments also receive the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        FeedDetailFragment f = (FeedDetailFragment) getSupportFragmentManager().findFragmentById(R.id.feed_detail);
        if (!f.input.onBackPressed()) super.onBackPressed();
    }
}
