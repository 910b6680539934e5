/*
 * Shows a static explanation screen for the photo step, opened from AuthPhotoActivity's title
 * view.
 */
package gartanix.club.geton.layout.mine.home;

import android.app.Activity;
import android.os.Bundle;

import gartanix.club.geton.R;

public class AuthPhotoExplainActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_user_photo_explain);
    }
}
