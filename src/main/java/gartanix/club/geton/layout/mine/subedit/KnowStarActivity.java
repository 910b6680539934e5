/*
 * Displays the activity_mine_know_star layout. It binds no views and has no logic beyond setting
 * the content.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.app.Activity;
import android.os.Bundle;

import gartanix.club.geton.R;

public class KnowStarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_know_star);
    }
}
