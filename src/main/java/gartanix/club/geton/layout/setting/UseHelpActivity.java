/*
 * Shows the static use-help page; onCreate only sets its layout, with no data or handlers.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.os.Bundle;

import gartanix.club.geton.R;

public class UseHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_use_help);
    }
}
